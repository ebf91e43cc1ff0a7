package app.screens;

import co.kr.syletix.ekcmapp.data.response.AgreeInfoResponse;

import io.reactivex.functions.Consumer;
import core.Outcome;
import logging.LogHolder;
import app.messaging.AgreedPushTask;
import app.messaging.SdkRuntime;
import app.messaging.SdkService;
import kotlin.jvm.internal.Intrinsics;

/**
 * Pushes the consent flag to the session. Only the exact value "Y" counts as agreed, and any other
 * value sends false.
 */
public final class AgreeCallback implements Consumer {
    public final RepositoryViewModel owner;

    public AgreeCallback(RepositoryViewModel repositoryViewModel) {
        this.owner = repositoryViewModel;
    }

    @Override
    public final void accept(Object obj) {
        Object obj3 = ((Outcome) obj).value;
        Throwable thA = Outcome.exceptionOf(obj3);
        RepositoryViewModel repositoryViewModel = this.owner;
        if (thA == null) {
            AgreeInfoResponse.Payload payload = ((AgreeInfoResponse) obj3).getPayload();
            // A missing payload sends nothing.
            if (payload != null) {
                repositoryViewModel.getClass();
                boolean zC = Intrinsics.areEqual(payload.getPushAgreeYn(), "Y");
                LogHolder.logger.debug("isAgree=" + zC + ", " + payload);
                String str2 = SdkService.TAG;
                SdkService userSessionA = SdkRuntime.sdk;
                userSessionA.getClass();
                // Runs on the session's executor, not on this callback.
                userSessionA.executor.execute(new AgreedPushTask(userSessionA, zC, 0));
            }
        } else {
            // A failed call is only logged.
            repositoryViewModel.getClass();
            LogHolder.logger.error(thA);
        }
    }
}
