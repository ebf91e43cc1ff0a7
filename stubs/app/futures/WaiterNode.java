// Stand-in for AbstractResolvableFuture.Waiter (readable name WebViewUtils uses): a thread blocked in get().
package app.futures;

public final class WaiterNode {
}
