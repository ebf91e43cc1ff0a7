// Stand-in for AbstractResolvableFuture.Waiter (readable name WebViewUtils uses): a thread blocked in get().
package app.futures;

public final class WaiterNode {
	public volatile Thread thread;
	public volatile WaiterNode next;

	public WaiterNode(Thread thread) {
		this.thread = thread;
	}
}
