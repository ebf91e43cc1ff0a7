// Stand-in for androidx.arch.core:core-common SafeIterableMap.Entry: one key/value node of the linked
// source map of MediatorLiveData.
package collection;

public class LinkedEntry {
	public final Object key;
	public final Object value;
	public LinkedEntry next;
	public LinkedEntry previous;

	public LinkedEntry(Object key, Object value) {
		this.key = key;
		this.value = value;
	}
}
