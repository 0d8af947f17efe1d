/* A plain stand-in for androidx recyclerview-selection (not served; not the real library): maps list positions to selection keys. */
package androidx.recyclerview.selection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ItemKeyProvider<K> {
    public static final int SCOPE_CACHED = 1;

    protected ItemKeyProvider(int scope) {
    }

    public abstract @Nullable K getKey(int position);

    public abstract int getPosition(@NonNull K key);
}
