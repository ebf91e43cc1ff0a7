package app.screens;

import co.kr.syletix.ekcmapp.data.response.BaseResponse;

import io.reactivex.functions.Consumer;
import core.Outcome;

public final class BaseResponseCheck implements Consumer {
    /**
     * Shared stateless instance. A failed outcome is ignored, and a success that is not a
     * BaseResponse throws ClassCastException.
     */
    public static final BaseResponseCheck INSTANCE = new BaseResponseCheck();

    @Override
    public final void accept(Object obj) {
        Object value = ((Outcome) obj).value;
        if (Outcome.exceptionOf(value) == null) {
            // Only the response type is checked; the response is not used further.
            BaseResponse response = (BaseResponse) value;
        }
    }
}
