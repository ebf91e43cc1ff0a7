// Stand-in for play-services-tasks com.google.android.gms.tasks.zzm, under the name SplashActivity's lines use;
// the same entry as tasks.CompletionEntry.
package tasks;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.Executor;

public class OnSuccessEntry<T> extends CompletionEntry<T> {

	public OnSuccessEntry(Executor executor, OnSuccessListener<? super T> listener) {
		super(executor, listener);
	}
}
