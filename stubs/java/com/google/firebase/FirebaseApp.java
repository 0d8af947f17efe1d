/* A plain stand-in for Firebase (not served here), not the real library: only the members the built code calls. */
package com.google.firebase;

import android.content.Context;

/** The default app; as with the real library's start-up provider, it exists from the process start. */
public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();
    private Context context;

    public static FirebaseApp initializeApp(Context context) {
        if (DEFAULT.context == null && context != null) DEFAULT.context = context.getApplicationContext();
        return DEFAULT;
    }

    public static FirebaseApp getInstance() {
        return DEFAULT;
    }

    public Context getApplicationContext() {
        return context;
    }
}
