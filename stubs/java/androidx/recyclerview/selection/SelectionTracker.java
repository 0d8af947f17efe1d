/* A plain stand-in for androidx recyclerview-selection (not served; not the real library): keeps the keys selected through select/deselect and tells its observers; no touch gestures. */
package androidx.recyclerview.selection;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SelectionTracker<K> {
    private final Selection<K> selection = new Selection<>();
    private final List<SelectionObserver<K>> observers = new ArrayList<>();
    private final SelectionPredicate<K> predicate;

    SelectionTracker(SelectionPredicate<K> predicate) {
        this.predicate = predicate;
    }

    public Selection<K> getSelection() {
        return selection;
    }

    public boolean isSelected(K key) {
        return selection.contains(key);
    }

    public boolean select(@NonNull K key) {
        if (selection.contains(key) || !predicate.canSetStateForKey(key, true)) return false;
        selection.keys.add(key);
        notifyChanged();
        return true;
    }

    public boolean deselect(@NonNull K key) {
        if (!selection.contains(key) || !predicate.canSetStateForKey(key, false)) return false;
        selection.keys.remove(key);
        notifyChanged();
        return true;
    }

    public boolean clearSelection() {
        if (selection.size() == 0) return false;
        selection.keys.clear();
        notifyChanged();
        return true;
    }

    public void addObserver(SelectionObserver<K> observer) {
        observers.add(observer);
    }

    /**
     * Only onSelectionChanged is called; the library also calls onItemStateChanged for each key,
     * which this stub's observer lacks.
     */
    private void notifyChanged() {
        for (SelectionObserver<K> observer : observers) {
            observer.onSelectionChanged();
        }
    }

    public abstract static class SelectionObserver<K> {
        public void onSelectionChanged() {
        }

        public void onSelectionRefresh() {
        }
    }

    public abstract static class SelectionPredicate<K> {
        public abstract boolean canSetStateForKey(@NonNull K key, boolean nextState);
    }

    public static final class Builder<K> {
        private SelectionPredicate<K> predicate = SelectionPredicates.createSelectAnything();

        /**
         * All five arguments are ignored, so touches on the RecyclerView never change this
         * selection, unlike the library's tracker.
         */
        public Builder(@NonNull String selectionId, @NonNull RecyclerView recyclerView, @NonNull ItemKeyProvider<K> keyProvider,
                       @NonNull ItemDetailsLookup<K> detailsLookup, @NonNull StorageStrategy<K> storage) {
        }

        public Builder<K> withSelectionPredicate(@NonNull SelectionPredicate<K> predicate) {
            this.predicate = predicate;
            return this;
        }

        public SelectionTracker<K> build() {
            return new SelectionTracker<>(predicate);
        }
    }
}
