package app.cursor;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.widget.BaseAdapter;

/**
 * An adapter over a cursor. CursorObserver requeries the cursor when its data change (if
 * autoRequery is set) and keeps the outcome in dataValid.
 */
public abstract class BaseCursorAdapter extends BaseAdapter implements FilterClient {
	public boolean autoRequery;
	public Cursor cursor;
	public boolean dataValid;

	/** Shows the new cursor and closes the old one; the same cursor again changes nothing. */
	public void changeCursor(Cursor newCursor) {
		if (newCursor == cursor) {
			return;
		}
		Cursor old = cursor;
		cursor = newCursor;
		dataValid = newCursor != null;
		if (dataValid) {
			notifyDataSetChanged();
		} else {
			notifyDataSetInvalidated();
		}
		if (old != null) {
			old.close();
		}
	}

	/** The text a result row stands for; an empty text for no cursor. */
	public CharSequence convertToString(Cursor c) {
		return c == null ? "" : c.toString();
	}

	@Override
	public int getCount() {
		return dataValid && cursor != null ? cursor.getCount() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (dataValid && cursor != null && cursor.moveToPosition(position)) {
			return cursor;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		if (dataValid && cursor != null && cursor.moveToPosition(position)) {
			int column = cursor.getColumnIndex(BaseColumns._ID);
			return column < 0 ? 0 : cursor.getLong(column);
		}
		return 0;
	}
}
