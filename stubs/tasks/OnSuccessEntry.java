// Stand-in for the success entry of a play-services-tasks Task's listener queue, as
// SplashActivity names it; the same entry as tasks.CompletionEntry.
package tasks;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.Executor;

public class OnSuccessEntry<T> extends CompletionEntry<T> {

	public OnSuccessEntry(Executor executor, OnSuccessListener<? super T> listener) {
		super(executor, listener);
	}
}
