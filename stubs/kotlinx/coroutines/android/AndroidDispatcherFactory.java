// Stand-in for kotlinx-coroutines-android AndroidDispatcherFactory: provides Dispatchers.Main on Android
// (a HandlerContext on the main Looper). kotlinx-coroutines-core finds it by this class name on Android and
// through META-INF/services/kotlinx.coroutines.internal.MainDispatcherFactory elsewhere.
package kotlinx.coroutines.android;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class AndroidDispatcherFactory implements MainDispatcherFactory {
	@Override
	public MainCoroutineDispatcher createDispatcher(List<? extends MainDispatcherFactory> allFactories) {
		Looper mainLooper = Looper.getMainLooper();
		if (mainLooper == null) {
			throw new IllegalStateException("The main looper is not available");
		}
		Handler handler = Build.VERSION.SDK_INT >= 28 ? Handler.createAsync(mainLooper) : new Handler(mainLooper);
		return new HandlerContext(handler, "Dispatchers.Main");
	}

	@Override
	public String hintOnError() {
		return "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used";
	}

	@Override
	public int getLoadPriority() {
		return Integer.MAX_VALUE / 2;
	}
}
