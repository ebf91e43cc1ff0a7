/*
 * A ViewModel that holds the app repository and starts the push-agreement request, whose
 * subscription lives in the inherited disposable bag.
 */
package app.screens;

import app.repository.ResponseMapper;
import co.kr.syletix.ekcmapp.data.LoginData;
import data.AppRepository;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.internal.Intrinsics;

public final class RepositoryViewModel extends ResettableViewModel {
    public final AppRepository repository;

    public RepositoryViewModel(AppRepository ekcmRepository) {
        // A null repository is rejected here with an exception that names the parameter
        // shopRepository.
        Intrinsics.checkNotNullParameter(ekcmRepository, "shopRepository");
        this.repository = ekcmRepository;
    }

    /** Asks the app API for the member's push agreement; AgreeCallback hands it to the SDK. */
    public final void loadAgreeInfo(LoginData login) {
        ((CompositeDisposable) lazyState.getValue()).add(repository.api.getAgreeInfo(login)
                .map(ResponseMapper.INSTANCE).onErrorReturn(ResponseMapper.INSTANCE).subscribe(new AgreeCallback(this)));
    }
}
