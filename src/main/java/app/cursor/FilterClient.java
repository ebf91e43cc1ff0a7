package app.cursor;

/** The adapter a SuggestionFilter filters for (it reads the adapter's cursor and changes it). */
public interface FilterClient {
}
