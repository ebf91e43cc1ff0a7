/*
 * Supplies a ComponentHost's default ViewModel creation extras. invoke forwards to
 * provideRepository for every kind, and that method returns the host's extras for every kind, so
 * kind never changes the result. provideRepository returns extras, not a repository.
 */
package app.screens;

import kotlin.jvm.functions.Function0;
import host.ComponentHost;
import kotlin.jvm.internal.Lambda;
import viewmodel.ViewModelExtras;

public final class RepositoryProvider extends Lambda implements Function0 {
    public final int kind;
    public final ComponentHost owner;

    public RepositoryProvider(ComponentHost componentHost, int i) {
        super(0);
        this.kind = i;
        this.owner = componentHost;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return provideRepository();
            default:
                return provideRepository();
        }
    }

    public final ViewModelExtras provideRepository() {
        int kind = this.kind;
        ComponentHost owner = this.owner;
        switch (kind) {
            case 0:
                return owner.getDefaultViewModelCreationExtras();
            default:
                return owner.getDefaultViewModelCreationExtras();
        }
    }
}
