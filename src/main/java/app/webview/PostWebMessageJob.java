/*
 * Coroutine body that delivers one WebMessage to a WebBridge. invoke builds a new job bound to the
 * given continuation through create and runs its body at once, returning Unit.
 */
package app.webview;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kr.ds.helper.web.WebBridge;
import kr.ds.helper.web.WebMessage;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PostWebMessageJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WebBridge bridge;
    public final WebMessage message;

    public PostWebMessageJob(WebBridge webBridge, WebMessage webMessage, Continuation continuation) {
        super(2, continuation);
        this.bridge = webBridge;
        this.message = webMessage;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        PostWebMessageJob postWebMessageJob = (PostWebMessageJob) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body never suspends and always returns Unit, so its result is not needed here.
        postWebMessageJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PostWebMessageJob(this.bridge, this.message, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, before the message is delivered.
        ResultKt.throwOnFailure(obj);
        this.bridge.onWebMessage(this.message);
        return Unit.INSTANCE;
    }
}
