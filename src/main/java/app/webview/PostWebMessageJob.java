package app.webview;

import continuation.ContinuationRef;
import core.UnitValue;
import functions.TwoArgFunction;

import kr.ds.helper.web.WebBridge;
import kr.ds.helper.web.WebMessage;

import outcome.ResultChecks;

import scope.JobScope;

import suspendlambda.SuspendBlock;

public final class PostWebMessageJob extends SuspendBlock implements TwoArgFunction {
    public final WebBridge bridge;
    public final WebMessage message;

    public PostWebMessageJob(WebBridge webBridge, WebMessage webMessage, ContinuationRef continuation) {
        super(continuation);
        this.bridge = webBridge;
        this.message = webMessage;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        PostWebMessageJob postWebMessageJob = (PostWebMessageJob) create((JobScope) coroutineScope, (ContinuationRef) continuation);
        UnitValue unit = UnitValue.INSTANCE;
        postWebMessageJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final ContinuationRef create(Object obj, ContinuationRef continuation) {
        return new PostWebMessageJob(this.bridge, this.message, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        this.bridge.onWebMessage(this.message);
        return UnitValue.INSTANCE;
    }
}
