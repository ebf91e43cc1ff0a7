// Stand-in for androidx.arch.core:core-common SafeIterableMap (readable name the tree uses): a linked
// list of entries in insertion order; DualSourceViewModel appends to it by hand through start/end/size.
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

	/** Returns the value already stored for the key, or stores the given one and returns null. */
	public Object putIfAbsent(Object key, Object value) {
		LinkedEntry entry = getEntry(key);
		if (entry != null) {
			return entry.value;
		}
		LinkedEntry added = new LinkedEntry(key, value);
		size++;
		if (end == null) {
			start = added;
			end = added;
		} else {
			end.next = added;
			added.previous = end;
			end = added;
		}
		return null;
	}

	public Object remove(Object key) {
		LinkedEntry toRemove = getEntry(key);
		if (toRemove == null) {
			return null;
		}
		size--;
		if (toRemove.previous != null) {
			toRemove.previous.next = toRemove.next;
		} else {
			start = toRemove.next;
		}
		if (toRemove.next != null) {
			toRemove.next.previous = toRemove.previous;
		} else {
			end = toRemove.previous;
		}
		toRemove.next = null;
		toRemove.previous = null;
		return toRemove.value;
	}

	public int size() {
		return size;
	}
}
