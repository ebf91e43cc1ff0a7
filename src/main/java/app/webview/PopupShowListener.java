/*
 * Adds the popup to PopupWebView's shared openPopups list each time its dialog is shown.
 */
package app.webview;

import android.content.DialogInterface;

public final class PopupShowListener implements DialogInterface.OnShowListener {
    public final PopupWebView popup;

    public PopupShowListener(PopupWebView popupWebView) {
        this.popup = popupWebView;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        PopupWebView popupWebView = popup;
        PopupWebView.openPopups.add(popupWebView);
    }
}
