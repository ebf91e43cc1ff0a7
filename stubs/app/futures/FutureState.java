// Stand-in for the future that androidx.concurrent's AbstractResolvableFuture.AtomicHelper updates (as
// WebViewUtils' abstract cas*/put* declarations name it): its value, listener stack and waiter stack.
package app.futures;

public class FutureState {
}
