/* A plain stand-in for Firebase (not served here), not the real library: only the members the built code calls. */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * No link service: an intent whose data is a URI gives that URI as the deep link; any other intent gives none (null).
 * As from the service, the answer reaches the listeners later, on the main thread, never while the caller still runs.
 */
public class FirebaseDynamicLinks {
    private static FirebaseDynamicLinks instance;

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) instance = new FirebaseDynamicLinks();
        return instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri link = intent == null ? null : intent.getData();
        return new Later(Tasks.forResult(link == null ? null : new PendingDynamicLinkData(link)));
    }

    private static final class Later extends Task<PendingDynamicLinkData> {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Task<PendingDynamicLinkData> answer;

        Later(Task<PendingDynamicLinkData> answer) {
            this.answer = answer;
        }

        @Override
        public boolean isComplete() {
            return answer.isComplete();
        }

        @Override
        public boolean isSuccessful() {
            return answer.isSuccessful();
        }

        @Override
        public PendingDynamicLinkData getResult() {
            return answer.getResult();
        }

        @Override
        public Exception getException() {
            return answer.getException();
        }

        @Override
        public Task<PendingDynamicLinkData> addOnSuccessListener(OnSuccessListener<? super PendingDynamicLinkData> listener) {
            main.post(() -> answer.addOnSuccessListener(listener));
            return this;
        }

        @Override
        public Task<PendingDynamicLinkData> addOnFailureListener(OnFailureListener listener) {
            main.post(() -> answer.addOnFailureListener(listener));
            return this;
        }
    }
}
