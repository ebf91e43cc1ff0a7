package screens;

import android.webkit.CookieManager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import logging.LogHolder;

/**
 * Coroutine block launched on the main screen after a web login: once the bridge call has returned (the page may set
 * its autoLoginToken cookie in the same turn), writes the cookies to storage so the automatic login survives the
 * process.
 */
public final class AutoLoginTask implements Function2<Object, Object, Object> {

	public final Continuation<?> completion;

	public AutoLoginTask(Continuation<?> completion) {
		this.completion = completion;
	}

	@Override
	public Object invoke(Object scope, Object continuation) {
		CookieManager.getInstance().flush();
		LogHolder.logger.debug("auto login cookies saved");
		return Unit.INSTANCE;
	}
}
