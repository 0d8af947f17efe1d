package com.obdevan.keyboard.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/** Finds a screen's fragment by its class (tagged with the class name) and swaps it into a container. */
public class FragmentUtil {
    /** The fragment added under the class's name, or a new one of that class (null when it can't be made). */
    public static Fragment getFragment(FragmentManager manager, Class<? extends Fragment> cls) {
        Fragment fragment = manager.findFragmentByTag(cls.getName());
        if (fragment != null) return fragment;
        try {
            return cls.newInstance();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return null;
        }
    }

    public static void transaction(FragmentManager manager, Fragment fragment, int containerId, boolean addToBackStack) {
        if (fragment == null) return;
        String tag = fragment.getClass().getName();
        FragmentTransaction transaction = manager.beginTransaction().replace(containerId, fragment, tag);
        if (addToBackStack) transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }
}
