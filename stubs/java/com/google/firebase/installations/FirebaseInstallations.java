/* A plain stand-in for Firebase (not served here), not the real library: only the members the built code calls. */
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/** Hands out one random installation token for the process. */
public class FirebaseInstallations {
    private static FirebaseInstallations instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstallations getInstance() {
        if (instance == null) instance = new FirebaseInstallations();
        return instance;
    }

    public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        return Tasks.forResult(new InstallationTokenResult(token));
    }
}
