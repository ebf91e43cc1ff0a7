package runtime;

import android.webkit.WebResourceRequest;

import app.coroutine.ContextFolder;
import app.coroutine.EmptyContext;
import app.coroutine.TaskContext;

import kotlin.jvm.internal.Intrinsics;

/** Small helpers the compiled Kotlin code calls; the null and equality checks are Kotlin's own. */
public final class KotlinHelpers {

	private KotlinHelpers() {
	}

	/** Throws NullPointerException naming the parameter when value is null. */
	public static void checkParameter(Object value, String name) {
		Intrinsics.checkNotNullParameter(value, name);
	}

	/** Null-safe equals. */
	public static boolean areEqual(Object first, Object second) {
		return Intrinsics.areEqual(first, second);
	}

	/**
	 * left plus right: right's elements are added one by one, each replacing an element of left
	 * with the same key, and the interceptor stays outermost.
	 */
	public static TaskContext plusContext(TaskContext left, TaskContext right) {
		return right == EmptyContext.instance ? left : (TaskContext) right.fold(left, ContextFolder.contextMerger);
	}

	/** One log line about a web request: method, URL and its flags. */
	public static String describeRequest(WebResourceRequest request) {
		return request.getMethod() + " " + request.getUrl()
				+ " mainFrame=" + request.isForMainFrame()
				+ " redirect=" + request.isRedirect()
				+ " gesture=" + request.hasGesture();
	}
}
