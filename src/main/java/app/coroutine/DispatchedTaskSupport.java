package app.coroutine;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ThreadContextElement;

/**
 * Sets and restores the thread-local state that a coroutine context's ThreadContextElements keep while a
 * continuation runs on the current thread.
 */
public final class DispatchedTaskSupport {

	/** updateContext's answer when the context has nothing to set (so nothing is to be restored). */
	public static final Object UNDEFINED_STATE = new Object() {
		@Override
		public String toString() {
			return "UNDEFINED_STATE";
		}
	};

	private DispatchedTaskSupport() {
	}

	/** How many ThreadContextElements context holds. */
	public static Object threadContextElements(CoroutineContext context) {
		return context.fold(0, (count, element) -> element instanceof ThreadContextElement ? (Integer) count + 1 : count);
	}

	/**
	 * Sets every ThreadContextElement of context on this thread; returns their previous states for
	 * restoreContext, or UNDEFINED_STATE when countOrElement says there are none.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static Object updateContext(CoroutineContext context, Object countOrElement) {
		if (countOrElement instanceof Integer && (Integer) countOrElement == 0) {
			return UNDEFINED_STATE;
		}
		final List<Object[]> states = new ArrayList<>();
		context.fold(states, (acc, element) -> {
			if (element instanceof ThreadContextElement) {
				states.add(new Object[]{element, ((ThreadContextElement) element).updateThreadContext(context)});
			}
			return acc;
		});
		return states.isEmpty() ? UNDEFINED_STATE : states;
	}

	/** Puts back the states updateContext replaced, the last set first. */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static void restoreContext(CoroutineContext context, Object oldState) {
		if (!(oldState instanceof List)) {
			return;
		}
		List<Object[]> states = (List<Object[]>) oldState;
		for (int i = states.size() - 1; i >= 0; i--) {
			((ThreadContextElement) states.get(i)[0]).restoreThreadContext(context, states.get(i)[1]);
		}
	}
}
