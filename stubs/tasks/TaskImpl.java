// Stand-in for the play-services-tasks Task implementation: holds the result and the queue of listener
// entries; completing the task, or adding to a completed one, hands the entries their result.
// SplashActivity and MainActivity fill listenerQueue and call flushIfComplete()/notifyListeners() directly.
package tasks;

public class TaskImpl<T> extends PendingTask<T> {

	public final ListenerQueue<T> listenerQueue = new ListenerQueue<>();

	private final Object lock = new Object();
	private boolean complete;
	private T result;

	/** Completes the task with its result and runs the waiting entries. */
	public void setResult(T value) {
		synchronized (lock) {
			if (complete) {
				throw new IllegalStateException("Task is already complete");
			}
			complete = true;
			result = value;
		}
		listenerQueue.flush(this);
	}

	public boolean isComplete() {
		synchronized (lock) {
			return complete;
		}
	}

	public T getResult() {
		synchronized (lock) {
			if (!complete) {
				throw new IllegalStateException("Task is not yet complete");
			}
			return result;
		}
	}

	/** Hands the queued entries the result if the task is complete; otherwise they wait for setResult. */
	public void flushIfComplete() {
		if (isComplete()) {
			listenerQueue.flush(this);
		}
	}

	/** The same as flushIfComplete(), under the name MainActivity's lines use. */
	public void notifyListeners() {
		flushIfComplete();
	}
}
