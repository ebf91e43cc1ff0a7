// Stand-in for androidx.arch.core:core-common SafeIterableMap: a linked list of entries in insertion
// order; DualSourceViewModel appends to it by hand through start/end/size.
package collection;

public class LinkedEntryMap {
	public LinkedEntry start;
	public LinkedEntry end;
	public int size;

	public LinkedEntry getEntry(Object key) {
		LinkedEntry current = start;
		while (current != null) {
			if (current.key.equals(key)) {
				break;
			}
			current = current.next;
		}
		return current;
	}
}
