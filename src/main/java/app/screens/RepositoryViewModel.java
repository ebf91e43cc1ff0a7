package app.screens;

import data.AppRepository;
import kotlin.jvm.internal.Intrinsics;

public final class RepositoryViewModel extends ResettableViewModel {
    public final AppRepository repository;

    /**
     * Rejects a null repository; the error names it shopRepository.
     */
    public RepositoryViewModel(AppRepository ekcmRepository) {
        Intrinsics.checkNotNullParameter(ekcmRepository, "shopRepository");
        this.repository = ekcmRepository;
    }
}
