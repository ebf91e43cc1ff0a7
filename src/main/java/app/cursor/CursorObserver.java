/*
 * Watches content changes and keeps a BaseCursorAdapter's data flag current. The only constructor
 * sets kind to 0 and stores the adapter, and with that kind the observer accepts its own
 * notifications. A change reported through the Uri overload falls through to ContentObserver's
 * default, which calls the single-argument overload. There the adapter's cursor is requeried when
 * auto-requery is on and the cursor is still open.
 */
package app.cursor;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import observers.ContentChangeListener;

public final class CursorObserver extends ContentObserver {
    public final int kind;
    public final Object target;

    public CursorObserver(BaseCursorAdapter adapter) {
        // new Handler() binds to the constructing thread's Looper, so notifications run on that
        // thread and the constructor must be called on a thread that has one.
        super(new Handler());
        this.kind = 0;
        this.target = adapter;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        switch (kind) {
            case 0:
                return true;
            default:
                return super.deliverSelfNotifications();
        }
    }

    @Override
    public final void onChange(boolean z2, Uri uri) {
        switch (kind) {
            case 1:
                ((ContentChangeListener) target).onContentChanged();
                return;
            default:
                super.onChange(z2, uri);
                return;
        }
    }

    @Override
    public final void onChange(boolean z2) {
        switch (kind) {
            case 0:
                {
                    BaseCursorAdapter adapter = (BaseCursorAdapter) this.target;
                    if (adapter.autoRequery) {
                        Cursor cursor = adapter.cursor;
                        if (cursor != null && !cursor.isClosed()) {
                            // requery returns false when it fails, so a failed refresh marks the
                            // adapter's data invalid.
                            adapter.dataValid = adapter.cursor.requery();
                        }
                    }
                    return;
                }
            default:
                super.onChange(z2);
                return;
        }
    }
}
