/*
 * Exercises the app's coroutine context types through elements with their own keys and one
 * interceptor element. Contexts are built with plus, read with get and fold, and shrunk with
 * minusKey. The elements helper folds a context into a list, so the order of fold becomes visible
 * to the assertions. toString is checked against the same order.
 */
package app.coroutine;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The context algebra (a copy of Kotlin's CoroutineContext): plus, get, fold, minusKey, equals, toString. */
public class TaskContextTest {

	/**
	 * Keys have no fields, so two keys differ only by identity; ka, kb and kc are three distinct
	 * keys.
	 */
	static final class Key implements ContextKey2 {
	}

	/**
	 * The name is what toString returns, which makes context strings such as "[a, b, c]" readable.
	 */
	static class Named extends ContextElement {
		final String name;

		Named(ContextKey2 key, String name) {
			super(key);
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * Every Dispatcher shares ElementKey.instance, so adding a second dispatcher replaces the
	 * first rather than adding to it.
	 */
	static final class Dispatcher extends Named implements Interceptor {
		Dispatcher(String name) {
			super(ElementKey.instance, name);
		}
	}

	final Key ka = new Key(), kb = new Key(), kc = new Key();
	final Named a = new Named(ka, "a"), b = new Named(kb, "b"), c = new Named(kc, "c");
	final Dispatcher d = new Dispatcher("d");

	/**
	 * The same list is passed through every fold step and returned, so it ends up holding the
	 * elements in fold order.
	 */
	static List<Object> elements(TaskContext context) {
		List<Object> seen = new ArrayList<>();
		context.fold(seen, (acc, element) -> {
			acc.add(element);
			return acc;
		});
		return seen;
	}

	@Test
	public void getFindsEachElementAndFoldVisitsThemOldestFirst() {
		TaskContext ab = a.plus(b);
		assertSame(a, ab.get(ka));
		assertSame(b, ab.get(kb));
		assertNull(ab.get(kc));
		// a, then b, then c were added in that order, and fold visits them in that same order.
		assertEquals(List.of(a, b, c), elements(ab.plus(c)));
		assertEquals("[a, b, c]", ab.plus(c).toString());
		// Adding the empty context, on either side, gives back the very same context object.
		assertSame(ab, ab.plus(EmptyContext.instance));
		assertSame(ab, EmptyContext.instance.plus(ab));
	}

	@Test
	public void plusReplacesTheSameKeyAndKeepsTheInterceptorOutermost() {
		TaskContext withDispatcher = a.plus(d).plus(b);
		// d was added before b, yet fold visits it last: the interceptor is kept at the outer end.
		assertEquals(List.of(a, b, d), elements(withDispatcher));
		Named newA = new Named(ka, "a2");
		TaskContext replaced = withDispatcher.plus(newA);
		// Replacing the element under ka drops old a and appends a2 after b, still ahead of d.
		assertEquals(List.of(b, newA, d), elements(replaced));
		assertSame(newA, replaced.get(ka));
		Dispatcher d2 = new Dispatcher("d2");
		assertEquals("[b, a2, d2]", replaced.plus(d2).toString());
		// Even when d is on the left of plus, it comes out last.
		assertEquals("[a, d]", d.plus(a).toString());
	}

	@Test
	public void minusKeyReturnsTheSameContextForAnAbsentKeyAndEmptyAfterTheLast() {
		TaskContext abc = a.plus(b).plus(c);
		// Removing a key that is not present returns the same instance, with nothing copied.
		assertSame(abc, abc.minusKey(new Key()));
		assertEquals(List.of(a, c), elements(abc.minusKey(kb)));
		// Once a single element is left, that element itself is the context.
		assertSame(c, abc.minusKey(ka).minusKey(kb));
		assertSame(EmptyContext.instance, abc.minusKey(ka).minusKey(kb).minusKey(kc));
		assertSame(a, a.minusKey(kb));
	}

	@Test
	public void equalityAndHashDoNotDependOnOrder() {
		TaskContext abc = a.plus(b).plus(c);
		TaskContext cba = c.plus(b).plus(a);
		// The same three elements added in reverse order give equal contexts with equal hashes.
		assertEquals(abc, cba);
		assertEquals(abc.hashCode(), cba.hashCode());
		assertNotEquals(abc, a.plus(b));
		assertNotEquals(a.plus(b), a.plus(b).plus(c));
		// Same keys, but a different element under kb, makes the contexts unequal.
		assertNotEquals(a.plus(b), a.plus(new Named(kb, "other b")));
	}
}
