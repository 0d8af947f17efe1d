/* A plain stand-in for androidx recyclerview-selection (not served; not the real library): the key type of a selection. */
package androidx.recyclerview.selection;

public class StorageStrategy<K> {
    private StorageStrategy() {
    }

    public static StorageStrategy<Long> createLongStorage() {
        return new StorageStrategy<>();
    }
}
