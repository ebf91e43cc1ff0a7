/*
 * Plain JUnit tests of the WebViewUtils helpers that need no Android: the toIndex bound check, the
 * last element of a stepped progression, mode and HTTP method checks, and requireFunction2.
 * OneArgument and Both are shaped to pass as a Function2 by type while declaring another arity.
 */
package web.util;

import org.junit.Test;

import app.coroutine.ContextFolder;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The pure helpers of WebViewUtils. */
public class WebViewUtilsTest {

	@Test
	public void checkToIndexAllowsTheSizeAndRejectsMore() {
		WebViewUtils.checkToIndex(3, 3);
		IndexOutOfBoundsException thrown = assertThrows(IndexOutOfBoundsException.class, () -> WebViewUtils.checkToIndex(4, 3));
		assertEquals("toIndex (4) is greater than size (3).", thrown.getMessage());
	}

	@Test
	public void progressionLastElementIsTheLastValueReachedByTheStep() {
		// The result is the last value reached from start by step without passing end: 0, 3, 6, 9
		// gives 9. With a negative step it counts down instead: 10, 7, 4, 1 gives 1.
		assertEquals(9, WebViewUtils.getProgressionLastElement(0, 10, 3));
		assertEquals(4, WebViewUtils.getProgressionLastElement(-5, 5, 3));
		assertEquals(-7, WebViewUtils.getProgressionLastElement(-10, -5, 3));
		assertEquals(1, WebViewUtils.getProgressionLastElement(10, 0, -3));
		assertEquals(-4, WebViewUtils.getProgressionLastElement(5, -5, -3));
		assertEquals("an empty progression ends at end", 0, WebViewUtils.getProgressionLastElement(5, 0, 2));
		// A negative step with start below end is empty too, so the result is end.
		assertEquals(5, WebViewUtils.getProgressionLastElement(0, 5, -1));
		assertThrows(IllegalArgumentException.class, () -> WebViewUtils.getProgressionLastElement(0, 5, 0));
	}

	@Test
	public void modesAndMethodsWithABody() {
		// Only 1 and 2 are valid modes.
		assertFalse(WebViewUtils.isValidMode(0));
		assertTrue(WebViewUtils.isValidMode(1));
		assertTrue(WebViewUtils.isValidMode(2));
		assertFalse(WebViewUtils.isValidMode(3));
		assertFalse(WebViewUtils.isMethodWithBody("GET"));
		assertFalse(WebViewUtils.isMethodWithBody("HEAD"));
		assertTrue(WebViewUtils.isMethodWithBody("POST"));
		// The check is case-sensitive: lowercase get does not match GET, so it counts as a method
		// with a body.
		assertTrue(WebViewUtils.isMethodWithBody("get"));
	}

	static final class OneArgument extends Lambda<Object> implements Function2<Object, Object, Object> {
		OneArgument() {
			// super(1) declares arity 1 to kotlin's Lambda even though the class implements
			// Function2, so requireFunction2 must reject it.
			super(1);
		}

		@Override
		public Object invoke(Object first, Object second) {
			return null;
		}
	}

	/**
	 * Implements both interfaces, so an instanceof Function2 check alone would pass. The test
	 * still expects it to be rejected.
	 */
	interface Both extends Function1<Object, Object>, Function2<Object, Object, Object> {
	}

	@Test
	public void requireFunction2RejectsFunctionsOfAnotherArity() {
		// null is accepted without throwing.
		WebViewUtils.requireFunction2(null);
		WebViewUtils.requireFunction2(ContextFolder.nameJoiner);
		WebViewUtils.requireFunction2((first, second) -> first);

		ClassCastException thrown = assertThrows(ClassCastException.class, () -> WebViewUtils.requireFunction2(new OneArgument()));
		assertEquals(OneArgument.class.getName() + " cannot be cast to kotlin.jvm.functions.Function2", thrown.getMessage());
		// Everything from the first $ onward is removed, so a lambda frame belonging to this class
		// also matches. The top frame must be the test, not WebViewUtils.
		assertEquals("the trace starts at the caller", getClass().getName(), thrown.getStackTrace()[0].getClassName().replaceAll("\\$.*", ""));
		Both both = new Both() {
			@Override
			public Object invoke(Object only) {
				return null;
			}

			@Override
			public Object invoke(Object first, Object second) {
				return null;
			}
		};
		assertThrows(ClassCastException.class, () -> WebViewUtils.requireFunction2(both));
	}
}
