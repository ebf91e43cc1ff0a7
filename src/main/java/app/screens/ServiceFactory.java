/*
 * Shared no-argument factories, one per kind, used as initializers for lazy values. Each invoke
 * builds a new object: kinds 0 and 1 a CompositeDisposable, kind 2 an AppRepository with a fixed
 * string, kind 3 an ErrorCodeSet and any other kind a WebClientHandler. Objects are reused only
 * through the LazyValue that calls the factory, as in ResettableViewModel and WebClientHandler,
 * which each hold one per instance.
 */
package app.screens;

import co.kr.syletix.ekcmapp.App;

import data.AppRepository;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.webview.ErrorCodeSet;

public final class ServiceFactory extends Lambda implements Function0 {
    /**
     * These static instances are built once when the class loads, so the references are shared,
     * but the objects they produce are not.
     */
    public static final ServiceFactory httpStateFactory = new ServiceFactory(0);
    public static final ServiceFactory sessionFactory = new ServiceFactory(1);
    public static final ServiceFactory repositoryFactory = new ServiceFactory(2);
    public static final ServiceFactory webStateFactory = new ServiceFactory(3);
    public static final ServiceFactory webClientFactory = new ServiceFactory(4);
    public final int kind;

    public ServiceFactory(int i) {
        super(0);
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        switch (kind) {
            // Kinds 0 and 1 both return a fresh CompositeDisposable. Both inner branches build the same
            // thing.
            case 0:
                {
                    CompositeDisposable bag;
                    switch (kind) {
                        case 0:
                            bag = new CompositeDisposable();
                            break;
                        default:
                            bag = new CompositeDisposable();
                            break;
                    }
                    return bag;
                }
            case 1:
                {
                    CompositeDisposable bag;
                    switch (kind) {
                        case 0:
                            bag = new CompositeDisposable();
                            break;
                        default:
                            bag = new CompositeDisposable();
                            break;
                    }
                    return bag;
                }
            case 2:
                {
                    App appContext = App.instance;
                    return new AppRepository("webapp/1.0.1");
                }
            case 3:
                return new ErrorCodeSet();
            // default covers kind 4 and any unknown kind alike.
            default:
                return new WebClientHandler();
        }
    }
}
