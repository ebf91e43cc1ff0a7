// Stand-in for AbstractResolvableFuture.Listener (as WebViewUtils names it): one listener of a future,
// run on its executor when the future completes.
package app.futures;

public final class ListenerNode {
}
