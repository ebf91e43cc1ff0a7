// Stand-in for the launcher androidx.activity's ActivityResultRegistry returns from register: launching
// answers at once when the contract can (e.g. a permission already granted), else asks the host to start
// the request under this launcher's request code.
package result;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;

public final class RegisteredLauncher<I> extends ResultLauncher<I> {
	/** What starts a request intent for a request code (the registry's onLaunch). */
	public interface Host {
		Context getLaunchContext();

		void startRequest(int requestCode, Intent intent);

		void unregister(int requestCode);
	}

	public final int requestCode;
	private final ActivityResultContract<I, ?> contract;
	private final ActivityResultCallback callback;
	private final Host host;

	public RegisteredLauncher(int requestCode, ActivityResultContract<I, ?> contract, ActivityResultCallback callback, Host host) {
		this.requestCode = requestCode;
		this.contract = contract;
		this.callback = callback;
		this.host = host;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void launch(I input) {
		Context context = host.getLaunchContext();
		ActivityResultContract.SynchronousResult<?> synchronousResult = contract.getSynchronousResult(context, input);
		if (synchronousResult != null) {
			Object value = synchronousResult.getValue();
			new Handler(Looper.getMainLooper()).post(() -> callback.onActivityResult(value));
			return;
		}
		host.startRequest(requestCode, contract.createIntent(context, input));
	}

	@Override
	public void unregister() {
		host.unregister(requestCode);
	}

	@Override
	public ActivityResultContract<I, ?> getContract() {
		return contract;
	}
}
