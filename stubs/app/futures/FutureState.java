// Stand-in for the future that androidx.concurrent's AbstractResolvableFuture.AtomicHelper updates (readable
// name WebViewUtils' abstract cas*/put* declarations use): its value, listener stack and waiter stack.
package app.futures;

public class FutureState {
}
