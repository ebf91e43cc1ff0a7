package observers;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function0;

/**
 * Source observer of a MediatorLiveData: on every change of a source, sets the mediator to the combined value.
 */
public final class MergeObserver implements Observer {

	public final MediatorLiveData mediator;

	public final int kind;

	public final Function0 combine;

	public MergeObserver(MediatorLiveData mediator, int kind, Function0 combine) {
		this.mediator = mediator;
		this.kind = kind;
		this.combine = combine;
	}

	@Override
	public void onChanged(Object value) {
		mediator.setValue(combine.invoke());
	}
}
