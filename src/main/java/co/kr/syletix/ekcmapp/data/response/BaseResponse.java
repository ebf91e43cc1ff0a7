/*
 * Base class for decoded server answers that carry a result code, message and timestamp. A
 * response counts as successful only when the code is "0000". The app can attach a Throwable to
 * carry a local failure alongside the response.
 */
package co.kr.syletix.ekcmapp.data.response;

import kotlin.jvm.internal.Intrinsics;

public class BaseResponse {

    private String code;
    private String message;
    private String timestamp;
    // set by the app, not part of the answer: Gson skips it
    private transient Throwable throwable;
    private Boolean isProcess;

    public boolean isSuccessful() {
        // areEqual is null-safe, so a missing code counts as failure.
        return Intrinsics.areEqual("0000", code);
    }

    public final String getMessage() {
        return message;
    }

    public final Throwable getThrowable() {
        return throwable;
    }

    public final String getTimestamp() {
        return timestamp;
    }

    public final Boolean isProcess() {
        return isProcess;
    }

    public final void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
