// Stand-in for androidx.activity ComponentActivity: an Activity with a LifecycleRegistry driven from the
// activity's own callbacks (as the library's ReportFragment does), a ViewModelStore kept across
// configuration changes, the default view model factory/extras, an OnBackPressedDispatcher that
// onBackPressed routes through, and registerForActivityResult, whose launchers really call
// startActivityForResult/requestPermissions and get their results from onActivityResult/
// onRequestPermissionsResult.
package androidx.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import host.ComponentHost;
import result.RegisteredLauncher;
import viewmodel.ViewModelExtras;

public class ComponentActivity extends Activity implements ComponentHost, RegisteredLauncher.Host {
	private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
	private ViewModelStore viewModelStore;
	private ViewModelProvider.Factory defaultFactory;
	private final OnBackPressedDispatcher onBackPressedDispatcher = new OnBackPressedDispatcher(() -> super.onBackPressed());
	private final Map<Integer, Registration<?, ?>> registrations = new HashMap<>();
	private final Map<Integer, ActivityResult> pendingResults = new LinkedHashMap<>();
	/**
	 * In this stub, request codes count up from 0x10000, one per registration. In androidx, the
	 * ActivityResultRegistry instead picks a random unused code at or above 0x10000.
	 */
	private int nextRequestCode = 0x10000;
	private boolean lifecycleFromCallbacks;

	private static final class Registration<I, O> {
		final ActivityResultContract<I, O> contract;
		final ActivityResultCallback<O> callback;

		Registration(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
			this.contract = contract;
			this.callback = callback;
		}

		void deliver(int resultCode, Intent data) {
			callback.onActivityResult(contract.parseResult(resultCode, data));
		}
	}

	private static final class NonConfigurationInstances {
		final ViewModelStore viewModelStore;

		NonConfigurationInstances(ViewModelStore viewModelStore) {
			this.viewModelStore = viewModelStore;
		}
	}

	public ComponentActivity() {
		lifecycleRegistry.addObserver((LifecycleEventObserver) (source, event) -> {
			if (event == Lifecycle.Event.ON_START) {
				deliverPendingResults();
			} else if (event == Lifecycle.Event.ON_DESTROY && !isChangingConfigurations()) {
				getViewModelStore().clear();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProcessLifecycleOwner.get();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			lifecycleFromCallbacks = true;
			registerActivityLifecycleCallbacks(new LifecycleCallbacks());
		}
	}

	// API 29+: the library's ReportFragment.LifecycleCallbacks timing.
	private final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
			lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
		}

		@Override
		public void onActivityPostStarted(Activity activity) {
			lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
		}

		@Override
		public void onActivityPostResumed(Activity activity) {
			lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
		}

		@Override
		public void onActivityPrePaused(Activity activity) {
			lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
		}

		@Override
		public void onActivityPreStopped(Activity activity) {
			lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
		}

		@Override
		public void onActivityPreDestroyed(Activity activity) {
			lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}

	// Before API 29 the events come from the activity's own callbacks.
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (!lifecycleFromCallbacks) {
			lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!lifecycleFromCallbacks) {
			lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (!lifecycleFromCallbacks) {
			lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
		}
	}

	@Override
	protected void onPause() {
		if (!lifecycleFromCallbacks) {
			lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		if (!lifecycleFromCallbacks) {
			lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (!lifecycleFromCallbacks) {
			lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
			lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public Lifecycle getLifecycle() {
		return lifecycleRegistry;
	}

	// ---- view models ----

	@Override
	public ViewModelStore getViewModelStore() {
		if (getApplication() == null) {
			throw new IllegalStateException("Your activity is not yet attached to the Application instance. You can't request ViewModel before onCreate call.");
		}
		if (viewModelStore == null) {
			Object last = getLastNonConfigurationInstance();
			if (last instanceof NonConfigurationInstances) {
				viewModelStore = ((NonConfigurationInstances) last).viewModelStore;
			}
			if (viewModelStore == null) {
				viewModelStore = new ViewModelStore();
			}
		}
		return viewModelStore;
	}

	@Override
	public final Object onRetainNonConfigurationInstance() {
		ViewModelStore store = viewModelStore;
		if (store == null) {
			Object last = getLastNonConfigurationInstance();
			if (last instanceof NonConfigurationInstances) {
				store = ((NonConfigurationInstances) last).viewModelStore;
			}
		}
		return store == null ? null : new NonConfigurationInstances(store);
	}

	/**
	 * This stub's default factory only calls a public (Application) constructor or a no-argument
	 * one. androidx returns a SavedStateViewModelFactory, which can also supply a
	 * SavedStateHandle.
	 */
	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		if (defaultFactory == null) {
			final Application application = getApplication();
			defaultFactory = new ViewModelProvider.NewInstanceFactory() {
				@Override
				public <T extends ViewModel> T create(Class<T> modelClass) {
					try {
						return modelClass.getConstructor(Application.class).newInstance(application);
					} catch (NoSuchMethodException e) {
						return super.create(modelClass);
					} catch (ReflectiveOperationException e) {
						throw new RuntimeException("Cannot create an instance of " + modelClass, e);
					}
				}
			};
		}
		return defaultFactory;
	}

	@Override
	public ViewModelExtras getDefaultViewModelCreationExtras() {
		// The extras are always empty in this stub. In androidx, the default extras hold the
		// Application, the activity as saved-state and view-model-store owner, and the intent's
		// extras as default arguments.
		return new ViewModelExtras();
	}

	// ---- back ----

	public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
		return onBackPressedDispatcher;
	}

	@Override
	public void onBackPressed() {
		onBackPressedDispatcher.onBackPressed();
	}

	// ---- activity results ----

	public final <I, O> RegisteredLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
		if (lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
			throw new IllegalStateException("LifecycleOwner " + this + " is attempting to register while current state is "
					+ lifecycleRegistry.getCurrentState() + ". LifecycleOwners must call register before they are STARTED.");
		}
		int requestCode = nextRequestCode++;
		registrations.put(requestCode, new Registration<>(contract, callback));
		return new RegisteredLauncher<>(requestCode, contract, callback, this);
	}

	@Override
	public Context getLaunchContext() {
		return this;
	}

	@Override
	public void startRequest(int requestCode, Intent intent) {
		if (ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
			String[] permissions = intent.getStringArrayExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS);
			requestPermissions(permissions != null ? permissions : new String[0], requestCode);
			return;
		}
		// An IntentSenderRequest is not handled separately here and goes to
		// startActivityForResult. androidx sends it with startIntentSenderForResult instead.
		Bundle options = null;
		if (intent.hasExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE)) {
			options = intent.getBundleExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE);
			intent.removeExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE);
		}
		startActivityForResult(intent, requestCode, options);
	}

	@Override
	public void unregister(int requestCode) {
		registrations.remove(requestCode);
		pendingResults.remove(requestCode);
	}

	private boolean dispatchResult(int requestCode, int resultCode, Intent data) {
		Registration<?, ?> registration = registrations.get(requestCode);
		if (registration == null) {
			return false;
		}
		if (lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
			registration.deliver(resultCode, data);
		} else {
			pendingResults.put(requestCode, new ActivityResult(resultCode, data));
		}
		return true;
	}

	private void deliverPendingResults() {
		if (pendingResults.isEmpty()) {
			return;
		}
		Map<Integer, ActivityResult> pending = new LinkedHashMap<>(pendingResults);
		pendingResults.clear();
		for (Map.Entry<Integer, ActivityResult> entry : pending.entrySet()) {
			Registration<?, ?> registration = registrations.get(entry.getKey());
			if (registration != null) {
				registration.deliver(entry.getValue().getResultCode(), entry.getValue().getData());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!dispatchResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Intent data = new Intent()
				.putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS, permissions)
				.putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS, grantResults);
		if (!dispatchResult(requestCode, Activity.RESULT_OK, data)) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
