/*
 * Handles the outcome of the push-agreement request started by RepositoryViewModel.loadAgreeInfo.
 * On success it reads the payload's push flag and passes it to the SDK service on that service's
 * executor. On failure it logs the error. A success with no payload does nothing.
 */
package app.screens;

import co.kr.syletix.ekcmapp.data.response.AgreeInfoResponse;

import io.reactivex.functions.Consumer;
import core.Outcome;
import logging.LogHolder;
import app.messaging.AgreedPushTask;
import app.messaging.SdkRuntime;
import app.messaging.SdkService;
import kotlin.jvm.internal.Intrinsics;

public final class AgreeCallback implements Consumer {
    public final RepositoryViewModel owner;

    public AgreeCallback(RepositoryViewModel repositoryViewModel) {
        this.owner = repositoryViewModel;
    }

    @Override
    public final void accept(Object obj) {
        Object value = ((Outcome) obj).value;
        Throwable error = Outcome.exceptionOf(value);
        RepositoryViewModel repositoryViewModel = this.owner;
        if (error == null) {
            AgreeInfoResponse.Payload payload = ((AgreeInfoResponse) value).getPayload();
            if (payload != null) {
                repositoryViewModel.getClass();
                // Only the exact string "Y" counts as agreed; "N", null or any other value gives
                // false.
                boolean agreed = Intrinsics.areEqual(payload.getPushAgreeYn(), "Y");
                LogHolder.logger.debug("isAgree=" + agreed + ", " + payload);
                SdkService sdk = SdkRuntime.sdk;
                sdk.getClass();
                // The SDK work is queued on its executor rather than run on the thread delivering
                // this result.
                sdk.executor.execute(new AgreedPushTask(sdk, agreed, 0));
            }
        } else {
            repositoryViewModel.getClass();
            LogHolder.logger.error(error);
        }
    }
}
