// Stand-in for androidx.activity ComponentDialog: a Dialog that is a LifecycleOwner (CREATED in onCreate,
// RESUMED from onStart, DESTROYED in onStop, as the library does) with an OnBackPressedDispatcher that its
// onBackPressed routes through (default: the dialog's own back, i.e. cancel).
package androidx.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class ComponentDialog extends Dialog implements LifecycleOwner {
	private LifecycleRegistry lifecycleRegistry;
	private final OnBackPressedDispatcher dispatcher = new OnBackPressedDispatcher(() -> super.onBackPressed());

	public ComponentDialog(Context context) {
		this(context, 0);
	}

	public ComponentDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	private LifecycleRegistry registry() {
		if (lifecycleRegistry == null) {
			lifecycleRegistry = new LifecycleRegistry(this);
		}
		return lifecycleRegistry;
	}

	@Override
	public Lifecycle getLifecycle() {
		return registry();
	}

	public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
		return dispatcher;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registry().handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		registry().handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
	}

	@Override
	protected void onStop() {
		registry().handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
		lifecycleRegistry = null;
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		dispatcher.onBackPressed();
	}
}
