package app.screens;

import androidx.lifecycle.ViewModel;

import core.LazyValue;
import disposables.DisposableBag;

public class ResettableViewModel extends ViewModel {
    public final LazyValue lazyState = new LazyValue(ServiceFactory.httpStateFactory);

    /**
     * Disposes the httpStateFactory bag when the ViewModel is cleared.
     */
    @Override
    public final void onCleared() {
        ((DisposableBag) this.lazyState.getValue()).dispose();
    }
}
