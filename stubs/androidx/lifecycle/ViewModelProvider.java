// Stand-in for androidx.lifecycle:lifecycle-viewmodel ViewModelProvider: returns the store's view model
// for a class, creating it with the factory (given the creation extras) the first time.
package androidx.lifecycle;

import androidx.lifecycle.viewmodel.CreationExtras;

public class ViewModelProvider {
	private static final String DEFAULT_KEY = "androidx.lifecycle.ViewModelProvider.DefaultKey";

	public interface Factory {
		default <T extends ViewModel> T create(Class<T> modelClass) {
			throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
		}

		default <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
			return create(modelClass);
		}
	}

	/** Creates view models with their no-argument constructor. */
	public static class NewInstanceFactory implements Factory {
		@Override
		public <T extends ViewModel> T create(Class<T> modelClass) {
			try {
				java.lang.reflect.Constructor<T> constructor = modelClass.getDeclaredConstructor();
				// Makes even a private no-argument constructor usable; the library does not, so
				// there such a constructor ends in a RuntimeException.
				constructor.setAccessible(true);
				return constructor.newInstance();
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException("Cannot create an instance of " + modelClass, e);
			}
		}
	}

	private final ViewModelStore store;
	private final Factory factory;
	private final CreationExtras defaultCreationExtras;

	public ViewModelProvider(ViewModelStore store, Factory factory, CreationExtras defaultCreationExtras) {
		this.store = store;
		this.factory = factory;
		this.defaultCreationExtras = defaultCreationExtras != null ? defaultCreationExtras : CreationExtras.Empty.INSTANCE;
	}

	public ViewModelProvider(ViewModelStoreOwner owner) {
		this(owner.getViewModelStore(),
				owner instanceof HasDefaultViewModelProviderFactory
						? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelProviderFactory()
						: new NewInstanceFactory(),
				owner instanceof HasDefaultViewModelProviderFactory
						? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelCreationExtras()
						: CreationExtras.Empty.INSTANCE);
	}

	public <T extends ViewModel> T get(Class<T> modelClass) {
		String canonicalName = modelClass.getCanonicalName();
		if (canonicalName == null) {
			throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
		}
		return get(DEFAULT_KEY + ":" + canonicalName, modelClass);
	}

	@SuppressWarnings("unchecked")
	public <T extends ViewModel> T get(String key, Class<T> modelClass) {
		ViewModel viewModel = store.get(key);
		if (modelClass.isInstance(viewModel)) {
			return (T) viewModel;
		}
		// Passes the default extras unchanged; the library first copies them and adds this key
		// under VIEW_MODEL_KEY.
		T created = factory.create(modelClass, defaultCreationExtras);
		store.put(key, created);
		return created;
	}
}
