// Stand-in for AbstractResolvableFuture.Listener (readable name WebViewUtils uses): one listener of a future,
// run on its executor when the future completes.
package app.futures;

import java.util.concurrent.Executor;

public final class ListenerNode {
	public final Runnable task;
	public final Executor executor;
	public ListenerNode next;

	public ListenerNode(Runnable task, Executor executor) {
		this.task = task;
		this.executor = executor;
	}
}
