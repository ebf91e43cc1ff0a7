// Stand-in for AbstractResolvableFuture.Waiter (as WebViewUtils names it): a thread blocked in get().
package app.futures;

public final class WaiterNode {
}
