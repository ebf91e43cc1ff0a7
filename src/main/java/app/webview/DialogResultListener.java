/*
 * A click listener that settles a JavaScript dialog's JsResult according to the button type it was
 * built with, ignoring which button the dialog reports.
 */
package app.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

import runtime.KotlinHelpers;

public final class DialogResultListener implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final int buttonType;

    public DialogResultListener(JsResult result, int buttonType) {
        this.buttonType = buttonType;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Type 1 cancels; type 0 and any other value confirm. Confirming or cancelling releases
        // the page script that is waiting on the dialog.
        switch (buttonType) {
            case 0:
                KotlinHelpers.checkParameter(result, "$result");
                result.confirm();
                break;
            case 1:
                KotlinHelpers.checkParameter(result, "$result");
                result.cancel();
                break;
            default:
                KotlinHelpers.checkParameter(result, "$result");
                result.confirm();
                break;
        }
    }
}
