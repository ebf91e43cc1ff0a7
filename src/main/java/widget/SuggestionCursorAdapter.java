package widget;

import android.app.SearchableInfo;
import android.database.Cursor;
import android.view.View;

import app.cursor.BaseCursorAdapter;

/**
 * A cursor adapter of search suggestions for a search view: SuggestionFilter asks it for the
 * suggestions of a query while the search view is shown.
 */
public abstract class SuggestionCursorAdapter extends BaseCursorAdapter {
	public View searchView;
	public SearchableInfo searchable;

	/** The suggestions cursor for the query, or null. Called on the filter's worker thread. */
	public abstract Cursor querySuggestions(SearchableInfo searchable, String query);
}
