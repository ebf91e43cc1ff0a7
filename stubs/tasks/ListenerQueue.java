// Stand-in for a play-services-tasks Task's queue of listener entries.
// add() is SplashActivity's name for adding, enqueue() MainActivity's.
package tasks;

import java.util.ArrayDeque;

public final class ListenerQueue<T> {

	private final ArrayDeque<CompletionEntry<T>> entries = new ArrayDeque<>();

	public void add(CompletionEntry<T> entry) {
		synchronized (entries) {
			entries.add(entry);
		}
	}

	public void enqueue(CompletionEntry<T> entry) {
		add(entry);
	}

	/** Takes every waiting entry out of the queue and hands it the completed task; each entry runs once. */
	void flush(TaskImpl<T> task) {
		while (true) {
			final CompletionEntry<T> entry;
			synchronized (entries) {
				entry = entries.poll();
			}
			if (entry == null) {
				return;
			}
			entry.onComplete(task);
		}
	}
}
