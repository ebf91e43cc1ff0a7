/*
 * Runs search suggestion lookups for the SuggestionCursorAdapter held in client and swaps the
 * adapter's cursor for the result. performFiltering runs on the Filter's worker thread and
 * produces a cursor. publishResults then runs on the UI thread and hands that cursor to
 * changeCursor. convertResultToString turns a chosen row back into text through the adapter.
 * client must be set to a SuggestionCursorAdapter before any of these run.
 */
package app.cursor;

import android.database.Cursor;
import android.util.Log;
import android.widget.Filter;

import widget.SuggestionCursorAdapter;

public final class SuggestionFilter extends Filter {
    public FilterClient client;

    @Override
    public final CharSequence convertResultToString(Object obj) {
        Cursor cursor = (Cursor) obj;
        return ((SuggestionCursorAdapter) client).convertToString(cursor);
    }

    @Override
    public final FilterResults performFiltering(CharSequence charSequence) {
        Cursor cursor;
        SuggestionCursorAdapter adapter = (SuggestionCursorAdapter) this.client;
        String query;
        if (charSequence == null) {
            query = "";
        } else {
            adapter.getClass();
            query = charSequence.toString();
        }
        Cursor cursor2 = null;
        // Queries only while the search view and its window are both VISIBLE (0); otherwise the
        // result is empty, as it is for a null query turned into the empty string.
        if (adapter.searchView.getVisibility() == 0 && adapter.searchView.getWindowVisibility() == 0) {
            try {
                cursor = adapter.querySuggestions(adapter.searchable, query);
                if (cursor != null) {
                    // Counting here makes a cursor do any work it defers to its first count on
                    // this worker thread rather than on the UI thread.
                    cursor.getCount();
                    cursor2 = cursor;
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
            }
        }
        FilterResults filterResults = new FilterResults();
        if (cursor2 != null) {
            filterResults.count = cursor2.getCount();
            filterResults.values = cursor2;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
        FilterClient client = this.client;
        Cursor cursor = ((BaseCursorAdapter) client).cursor;
        Object obj = filterResults.values;
        // A null result keeps the current cursor, and the cursor already shown is not set again.
        if (obj != null && obj != cursor) {
            ((SuggestionCursorAdapter) client).changeCursor((Cursor) obj);
        }
    }
}
