/*
 * A base ViewModel that owns a lazily created CompositeDisposable. Subclasses add subscriptions to
 * it, and onCleared disposes all of them when the ViewModel is cleared.
 */
package app.screens;

import androidx.lifecycle.ViewModel;

import core.LazyValue;
import io.reactivex.disposables.CompositeDisposable;

public class ResettableViewModel extends ViewModel {
    public final LazyValue lazyState = new LazyValue(ServiceFactory.httpStateFactory);

    @Override
    public final void onCleared() {
        ((CompositeDisposable) this.lazyState.getValue()).dispose();
    }
}
