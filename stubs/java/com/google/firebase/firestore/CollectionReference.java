/* A plain stand-in for Firebase (not served here), not the real library: only the members the built code calls. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CollectionReference {
    private final String path;
    private final Map<String, DocumentReference> documents = new LinkedHashMap<>();

    CollectionReference(String path) {
        this.path = path;
    }

    public synchronized DocumentReference document(String documentPath) {
        DocumentReference d = documents.get(documentPath);
        if (d == null) {
            d = new DocumentReference(path + "/" + documentPath);
            documents.put(documentPath, d);
        }
        return d;
    }

    /** Stores the data under a new generated id. */
    public Task<DocumentReference> add(Object data) {
        DocumentReference d = document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        d.data = data;
        return Tasks.forResult(d);
    }
}
