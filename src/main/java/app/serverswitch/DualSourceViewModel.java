/*
 * Merges two mutable LiveData sources, one for image state and one for Lottie state, into a single
 * MediatorLiveData whose observers report to one shared ReadyCombiner. The mediator's source
 * registration is done inline. Each source is appended to the mediator's linked source map unless
 * it is already there. A source already mapped to a different observer is rejected. A newly added
 * source is observed forever at once only if the mediator already has active observers.
 */
package app.serverswitch;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import adapters.ObserverAdapter;
import collection.LinkedEntry;
import collection.LinkedEntryMap;
import observers.MergeObserver;

public final class DualSourceViewModel extends ViewModel {
    public final MutableLiveData imageState;
    public final MutableLiveData lottieState;
    public final MediatorLiveData mergedState;

    public DualSourceViewModel() {
        super();

        this.imageState = new MutableLiveData();
        this.lottieState = new MutableLiveData();
        final MediatorLiveData mergedState = new MediatorLiveData();
        // A fresh, empty map replaces the source map, so each lookup below starts from an empty
        // map.
        mergedState.mSources = new LinkedEntryMap();
        final MutableLiveData[] array = new MutableLiveData[]{this.imageState, this.lottieState};
        // One combiner is shared by both observers, so image and Lottie updates feed the same
        // merged result.
        final ReadyCombiner dualLoadingState = new ReadyCombiner(this);
        final int length = array.length;
        for (int n = 0; n < length; ++n) {
            final MutableLiveData liveData = array[n];
            // A new observer and wrapper are built on each pass, so the identity check further
            // down compares against this pass's wrapper only.
            final MergeObserver callback = new MergeObserver(mergedState, 1, dualLoadingState);
            final ObserverAdapter wrapper = new ObserverAdapter(callback);
            if (liveData == null) {
                throw new NullPointerException("source cannot be null");
            }
            final MediatorLiveData.Source source = new MediatorLiveData.Source(liveData, wrapper);

            // Add the source to the mediator's map unless it is already registered
            final LinkedEntryMap sources = mergedState.mSources;
            // A null entry means the source is new, and it is linked in at the tail of the doubly
            // linked list. An existing entry yields its stored Source instead, which leaves
            // previous non-null.
            final LinkedEntry entry = sources.getEntry(liveData);
            Object previous;
            if (entry != null) {
                previous = entry.value;
            } else {
                final LinkedEntry added = new LinkedEntry(liveData, source);
                sources.size++;
                final LinkedEntry last = sources.end;
                // An empty list has no end yet, so the new entry becomes both start and end.
                // Otherwise it is chained after the old end.
                if (last == null) {
                    sources.start = added;
                    sources.end = added;
                } else {
                    last.next = added;
                    added.previous = last;
                    sources.end = added;
                }
                previous = null;
            }
            final MediatorLiveData.Source existing = (MediatorLiveData.Source) previous;
            if (existing != null && existing.mObserver != wrapper) {
                throw new IllegalArgumentException("This source was already added with the different observer");
            }
            // A source that was already registered is not observed a second time. A new one
            // attaches only while the mediator is active. Otherwise attachment is left until the
            // mediator becomes active.
            if (existing == null && mergedState.mActiveCount > 0) {
                liveData.observeForever(source);
            }
        }
        this.mergedState = mergedState;
    }
}
