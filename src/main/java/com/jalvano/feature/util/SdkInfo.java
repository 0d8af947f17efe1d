/*
 * Reports which host app the feature runs in by comparing the app's package name against fixed
 * package names. The package name is read once, when the shared instance is first made. Both named
 * packages are also in the own-keyboard list, so when isObdeVan or isPhoneKukiKeyboard is true,
 * isOwnKeyboard is true as well.
 */
package com.jalvano.feature.util;

import android.content.Context;

/**
 * Which host app the theme feature runs in, told by its package name.
 */
public class SdkInfo {
    public static final String PACKAGE_DESIGN_KEYBOARD = "com.obdevan.keyboard";
    public static final String PACKAGE_PHONE_KUKI_KEYBOARD = "com.brainpub.phonedecor";
    /** The maker's apps that carry their own keyboard. */
    public static final String[] OWN_KEYBOARD_PACKAGES = {
            "com.obdevan.keyboard", "com.brainpub.phonedecor", "com.obdevan.dev.theme",
            "com.alvolor.talkingtranslator", "com.keyboard.moneykeyboard"
    };

    private static SdkInfo instance;
    private final String packageName;

    private SdkInfo(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized SdkInfo getInstance(Context context) {
        if (instance == null) instance = new SdkInfo(context.getApplicationContext());
        return instance;
    }

    public boolean isOwnKeyboard() {
        for (String p : OWN_KEYBOARD_PACKAGES) {
            // The match is exact and case-sensitive; there is no prefix or suffix matching.
            if (p.equals(packageName)) return true;
        }
        return false;
    }

    public boolean isObdeVan() {
        return PACKAGE_DESIGN_KEYBOARD.equals(packageName);
    }

    public boolean isPhoneKukiKeyboard() {
        return PACKAGE_PHONE_KUKI_KEYBOARD.equals(packageName);
    }
}
