// Stand-in for the success entry of a play-services-tasks Task's listener queue: once the task completes,
// runs the OnSuccessListener with its result on the given executor.
package tasks;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.Executor;

public class CompletionEntry<T> {

	private final Executor executor;
	private final OnSuccessListener<? super T> listener;

	public CompletionEntry(Executor executor, OnSuccessListener<? super T> listener) {
		this.executor = executor;
		this.listener = listener;
	}

	void onComplete(TaskImpl<T> task) {
		final T result = task.getResult();
		executor.execute(() -> listener.onSuccess(result));
	}
}
