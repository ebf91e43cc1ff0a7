/*
 * Supplies one of two ViewModel inputs from a ComponentHost, chosen by kind. Kind 1 returns the
 * host's default ViewModelProvider factory, and every other kind returns the host's
 * ViewModelStore, whichever nested branch runs. Nothing is cached, so each invoke asks the host
 * again and returns what it holds at that moment.
 */
package app.screens;

import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import host.ComponentHost;
import kotlin.jvm.internal.Lambda;

public final class OwnerProvider extends Lambda implements Function0 {
    public final int kind;
    public final ComponentHost owner;

    public OwnerProvider(ComponentHost componentHost, int i) {
        super(0);
        this.kind = i;
        this.owner = componentHost;
    }

    @Override
    public final Object invoke() {
        ComponentHost owner = this.owner;
        int kind = this.kind;
        // Kinds other than 0 and 1 fall into the default branch and behave exactly like kind 0.
        switch (kind) {
            case 0:
                {
                    ViewModelStore store;
                    switch (kind) {
                        case 0:
                            store = owner.getViewModelStore();
                            break;
                        default:
                            store = owner.getViewModelStore();
                            break;
                    }
                    return store;
                }
            case 1:
                return owner.getDefaultViewModelProviderFactory();
            default:
                {
                    ViewModelStore store;
                    switch (kind) {
                        case 0:
                            store = owner.getViewModelStore();
                            break;
                        default:
                            store = owner.getViewModelStore();
                            break;
                    }
                    return store;
                }
        }
    }
}
