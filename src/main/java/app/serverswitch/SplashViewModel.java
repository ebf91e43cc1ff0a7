/*
 * Holds splashState, which SplashActivity observes and sets to TRUE when no splash URL is given.
 */
package app.serverswitch;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class SplashViewModel extends ViewModel {
    public final MutableLiveData splashState;

    public SplashViewModel() {
        super();
        this.splashState = new MutableLiveData();
    }
}
