/* A plain stand-in for Firebase (not served here), not the real library: only the members the built code calls. */
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final String path;
    private final Map<String, CollectionReference> collections = new HashMap<>();
    Object data;

    DocumentReference(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public synchronized CollectionReference collection(String collectionPath) {
        CollectionReference c = collections.get(collectionPath);
        if (c == null) {
            c = new CollectionReference(path.isEmpty() ? collectionPath : path + "/" + collectionPath);
            collections.put(collectionPath, c);
        }
        return c;
    }
}
