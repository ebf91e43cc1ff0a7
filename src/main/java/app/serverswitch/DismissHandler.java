/*
 * One dismiss listener serves three dialog kinds, with the payload type chosen by kind. Kind 0
 * clears the showing flag on a BaseScreen. Kind 1 logs a weakly held object. Any other kind
 * removes a PopupWebView from the static open-popup list. A payload of the wrong type for its kind
 * throws ClassCastException.
 */
package app.serverswitch;

import android.content.DialogInterface;

import logging.LogHolder;
import app.webview.AppWebChromeClient;
import app.webview.PopupWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object payload;

    public DismissHandler(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0: {
                BaseScreen screen = (BaseScreen) payload;
                screen.dialogShowing = false;
                return;
            }
            case 1: {
                WeakReference weak = (WeakReference) payload;
                int code = AppWebChromeClient.DEFAULT_FLAGS;
                // If the referent has already been collected, weak.get() returns null and the log
                // shows "null".
                LogHolder.logger.log("dismissed " + weak.get());
                return;
            }
            default: {
                PopupWebView popup = (PopupWebView) payload;
                ArrayList popups = PopupWebView.openPopups;
                // Removing a popup that is not in the list leaves the list unchanged.
                PopupWebView.openPopups.remove(popup);
                return;
            }
        }
    }
}
