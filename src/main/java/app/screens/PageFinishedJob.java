package app.screens;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine PageLoadClient launches on the main screen's lifecycle scope after each main-frame page has
 * finished. Nothing in the tree gives it more to do, so it only completes (BaseWebViewClient flushes the
 * cookies and PageLoadClient starts the login sync as a ServiceLoginTask).
 */
public final class PageFinishedJob extends SuspendLambda implements Function2<Object, Object, Object> {

	public PageFinishedJob(Continuation continuation) {
		super(2, continuation);
	}

	@Override
	public final Object invoke(Object coroutineScope, Object continuation) {
		return ((PageFinishedJob) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Continuation create(Object value, Continuation completion) {
		return new PageFinishedJob(completion);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		ResultKt.throwOnFailure(result);
		return Unit.INSTANCE;
	}
}
