/*
 * Dialog click listener whose onClick makes no change for any kind or button.
 */
package app.serverswitch;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public NoOpClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                int bitmask = BaseScreen.DEFAULT_FLAG;
                return;
            }
            default: {
                return;
            }
        }
    }
}
