// Stand-in for the owner side of androidx.activity ComponentActivity: an activity that owns a lifecycle,
// a ViewModelStore, a default view model factory and creation extras.
package host;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import viewmodel.ViewModelExtras;

public interface ComponentHost extends LifecycleOwner, ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
	@Override
	ViewModelExtras getDefaultViewModelCreationExtras();
}
