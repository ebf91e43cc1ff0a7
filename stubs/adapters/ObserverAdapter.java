// Stand-in for the Kotlin SAM adapter (sam$androidx_lifecycle_Observer) that the lifecycle library puts
// around an addSource callback: an androidx.lifecycle.Observer that hands each value to the wrapped
// Observer or kotlin Function1.
package adapters;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class ObserverAdapter implements Observer<Object> {
	public final Object function;

	public ObserverAdapter(Object function) {
		this.function = function;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onChanged(Object value) {
		if (function instanceof Observer) {
			((Observer<Object>) function).onChanged(value);
		} else {
			((Function1<Object, Object>) function).invoke(value);
		}
	}
}
