/*
 * Dialog click listener with two kinds. Kind 0 records the chosen item index into a shared IntRef.
 * Any other kind sends the user to this app's system settings page.
 */
package app.serverswitch;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.webview.FileChooseHelper;

public final class SelectionClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object payload;

    public SelectionClickListener(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                kotlin.jvm.internal.Ref.IntRef selected = (kotlin.jvm.internal.Ref.IntRef) payload;
                // which is the index of the tapped item. It is stored so the dialog's code can
                // read the last choice after it closes.
                selected.element = which;
                return;
            }
            default: {
                FileChooseHelper host = (FileChooseHelper) payload;
                // The flag is set before leaving for settings, so the host can tell that
                // permission handling is still pending.
                host.needRequestPermission = true;
                Context context = host.context;
                context.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + context.getPackageName())));
                return;
            }
        }
    }
}
