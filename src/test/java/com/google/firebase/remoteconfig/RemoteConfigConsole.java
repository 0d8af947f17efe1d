package com.google.firebase.remoteconfig;

import java.util.Map;

/** Test code only: the values the Remote Config stand-in's next fetch receives, as set in the console. */
public final class RemoteConfigConsole {
    private RemoteConfigConsole() {
    }

    public static void set(Map<String, String> values) {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        synchronized (config) {
            config.pending.clear();
            config.pending.putAll(values);
        }
    }
}
