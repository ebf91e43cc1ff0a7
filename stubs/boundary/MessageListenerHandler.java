// Stand-in for androidx.webkit's BoundaryInterfaceReflectionUtil.InvocationHandlerWithDelegateGetter:
// the InvocationHandler handed to the WebView APK glue for an app object;
// each call from the glue runs the method of the same boundary interface on the delegate (looked up in the
// delegate's class loader). castTo does the opposite: an app-side proxy of a boundary interface over a
// glue InvocationHandler.
package boundary;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class MessageListenerHandler implements InvocationHandler {
	private final Object delegate;

	public MessageListenerHandler(Object delegate) {
		this.delegate = delegate;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		ClassLoader delegateLoader = delegate.getClass().getClassLoader();
		try {
			return dupeMethod(method, delegateLoader).invoke(delegate, args);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("Reflection failed for method " + method, e);
		}
	}

	/** The same method of the same-named interface, as loaded by the given class loader. */
	public static Method dupeMethod(Method method, ClassLoader toClassLoader) throws ClassNotFoundException, NoSuchMethodException {
		Class<?> declaringClass = Class.forName(method.getDeclaringClass().getName(), true, toClassLoader);
		return declaringClass.getDeclaredMethod(method.getName(), method.getParameterTypes());
	}

	/** A proxy of the boundary interface whose calls go to the glue's handler. */
	public static <T> T castTo(Class<T> boundaryInterface, InvocationHandler handler) {
		if (handler == null) {
			return null;
		}
		return boundaryInterface.cast(Proxy.newProxyInstance(MessageListenerHandler.class.getClassLoader(),
				new Class<?>[]{boundaryInterface}, handler));
	}
}
