package callbacks;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

/**
 * Hands the push token of a completed task to a function.
 */
public final class TokenCallback implements OnSuccessListener<Object> {

	public final int kind;

	public final Function1 callback;

	public TokenCallback(int kind, Function1 callback) {
		this.kind = kind;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object token) {
		callback.invoke(token);
	}
}
