/* A plain stand-in for Firebase (not served here), not the real library: only the members the built code calls. */
package com.google.firebase.firestore;

/** An in-memory database for the process: documents added to a collection are kept there and lost on exit. */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    final DocumentReference root = new DocumentReference("");

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return root.collection(collectionPath);
    }
}
