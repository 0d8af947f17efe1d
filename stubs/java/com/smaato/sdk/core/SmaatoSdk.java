/* A plain stand-in for the ad network SDK (not the real library): only the members the built code calls. It serves a
 * placeholder ad at once: every load succeeds on the main thread, and a shown full-screen ad is displayed and closed
 * (a rewarded one pays its reward first). */
package com.smaato.sdk.core;

import android.app.Application;

public final class SmaatoSdk {
    private static boolean initialised;

    private SmaatoSdk() {
    }

    public static void init(Application application, Config config, String publisherId) {
        initialised = true;
    }

    public static boolean isSmaatoSdkInitialised() {
        return initialised;
    }
}
