/* A plain stand-in for ML Kit (com.google.mlkit is not served here), not the real library: only the members the built code calls. */
package com.google.mlkit.common.model;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the set of "downloaded" models in memory for this process: download adds the model at once,
 * deleteDownloadedModel removes it. Nothing is fetched.
 */
public class RemoteModelManager {
    private static final RemoteModelManager INSTANCE = new RemoteModelManager();
    private final Set<RemoteModel> downloaded = new LinkedHashSet<>();

    public static RemoteModelManager getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> download(RemoteModel model, DownloadConditions conditions) {
        remove(model);
        downloaded.add(model);
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> deleteDownloadedModel(RemoteModel model) {
        remove(model);
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> isModelDownloaded(RemoteModel model) {
        for (RemoteModel m : downloaded) {
            if (m.getModelName().equals(model.getModelName())) return Tasks.forResult(true);
        }
        return Tasks.forResult(false);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends RemoteModel> Task<Set<T>> getDownloadedModels(Class<T> type) {
        Set<T> result = new LinkedHashSet<>();
        for (RemoteModel m : downloaded) {
            if (type.isInstance(m)) result.add((T) m);
        }
        return Tasks.forResult(result);
    }

    private void remove(RemoteModel model) {
        downloaded.removeIf(m -> m.getModelName().equals(model.getModelName()));
    }
}
