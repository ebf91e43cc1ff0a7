/*
 * Tests SuggestionFilter and CursorObserver against a stub adapter that records each query and
 * counts changeCursor calls, and against a one-row cursor whose requery is counted and can be made
 * to fail. showWindow feeds the window visibility that the filter checks, because Robolectric
 * never sends it by itself. filter runs a single filtering pass and waits for its completion
 * callback. The first test follows one adapter through null, repeated, new and hidden cases. The
 * second test drives the observer through the adapter's autoRequery and dataValid fields.
 */
package app.cursor;

import android.app.Activity;
import android.app.SearchableInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.kr.syletix.ekcmapp.TestHost;
import widget.SuggestionCursorAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search-suggestion filter and the cursor observer of the cursor adapter. */
@RunWith(RobolectricTestRunner.class)
public class CursorPartsTest {

	static final class Suggestions extends SuggestionCursorAdapter {
		final List<String> queries = new CopyOnWriteArrayList<>();
		/**
		 * volatile because the test sets it on the main thread while querySuggestions reads it on
		 * the filter's worker thread.
		 */
		volatile Cursor next;
		/**
		 * Counts every cursor the filter publishes, including the one set directly by the second
		 * test.
		 */
		int changes;

		@Override
		public Cursor querySuggestions(SearchableInfo searchable, String query) {
			queries.add(query);
			return next;
		}

		@Override
		public void changeCursor(Cursor newCursor) {
			changes++;
			super.changeCursor(newCursor);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Nothing is drawn in these tests, so no row view is built.
			return null;
		}
	}

	static final class Rows extends MatrixCursor {
		int requeries;
		boolean requeryWorks = true;

		Rows() {
			// One "_id" column and a single row: a real, non-empty cursor.
			super(new String[] {"_id"});
			addRow(new Object[] {1});
		}

		@Override
		public boolean requery() {
			requeries++;
			return requeryWorks;
		}

		void contentChanged() {
			// onChange(true) notifies the content observers registered on this cursor, as a real
			// content change would.
			onChange(true);
		}
	}

	/** What the window manager tells the app when its window is shown or hidden (Robolectric sends nothing). */
	static void showWindow(View view, boolean visible) {
		// Tells the view root that the app window is shown or hidden. Idling the main looper lets
		// that message be handled, and the assert confirms the window visibility changed.
		view.getViewRootImpl().dispatchAppVisibility(visible);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(visible ? View.VISIBLE : View.GONE, view.getWindowVisibility());
	}

	static void filter(SuggestionFilter filter, CharSequence constraint) throws InterruptedException {
		AtomicInteger done = new AtomicInteger();
		// The completion callback counts calls, and the wait ends once exactly one filtering pass
		// has finished.
		filter.filter(constraint, count -> done.incrementAndGet());
		assertTrue(TestHost.idleUntil(() -> done.get() == 1));
	}

	@Test
	public void filterQueriesOnlyWhileTheSearchViewIsShownAndPublishesOnlyANewCursor() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout searchView = new FrameLayout(activity);
		activity.setContentView(searchView);
		showWindow(searchView, true);
		Suggestions adapter = new Suggestions();
		adapter.searchView = searchView;
		SuggestionFilter filter = new SuggestionFilter();
		filter.client = adapter;
		Rows rows = new Rows();
		adapter.next = rows;

		// The filter turns a null constraint into the query "", as the next assert shows.
		filter(filter, null);
		assertEquals("a null constraint queries an empty string", List.of(""), adapter.queries);
		assertSame(rows, adapter.cursor);
		assertEquals(1, adapter.changes);

		filter(filter, "ab");
		assertEquals(List.of("", "ab"), adapter.queries);
		// The query returned the same rows object, which is already the adapter's cursor, so
		// changeCursor was not called again.
		assertEquals("the cursor already shown is not set again", 1, adapter.changes);
		Rows newer = new Rows();
		adapter.next = newer;
		filter(filter, "abc");
		assertSame(newer, adapter.cursor);
		assertEquals(2, adapter.changes);

		// With the view GONE, and then with its window hidden, no query is made: the query list
		// stays at three.
		searchView.setVisibility(View.GONE);
		filter(filter, "hidden view");
		searchView.setVisibility(View.VISIBLE);
		showWindow(searchView, false);
		filter(filter, "hidden window");
		assertEquals(List.of("", "ab", "abc"), adapter.queries);
		assertSame("an empty result keeps the cursor", newer, adapter.cursor);
		assertEquals(2, adapter.changes);
	}

	@Test
	public void observerRequeriesAnOpenCursorWhenAutoRequeryIsSet() {
		Suggestions adapter = new Suggestions();
		Rows rows = new Rows();
		adapter.changeCursor(rows);
		rows.registerContentObserver(new CursorObserver(adapter));

		// The main looper is idled so that any change handling the observer posts has run before
		// the count is read.
		rows.contentChanged();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("autoRequery is off", 0, rows.requeries);

		adapter.autoRequery = true;
		rows.requeryWorks = false;
		rows.contentChanged();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rows.requeries);
		// The failed requery left dataValid false.
		assertFalse("dataValid keeps the requery's result", adapter.dataValid);

		// The change is dispatched to a new observer after the cursor is closed, and the count
		// stays at 1.
		CursorObserver observer = new CursorObserver(adapter);
		rows.close();
		observer.dispatchChange(false, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("a closed cursor is not requeried", 1, rows.requeries);
	}
}
