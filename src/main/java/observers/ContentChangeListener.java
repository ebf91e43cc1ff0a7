package observers;

/** Told by a CursorObserver of kind 1 that the observed content changed. */
public interface ContentChangeListener {
	void onContentChanged();
}
