/*
 * A preference category whose header text is recolored with the library color
 * "libkbd_main_on_color".
 */
package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdevan.keyboard.util.ResourceLoader;

public class CategoryPreference extends PreferenceCategory {
    public CategoryPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        try
        {
            TextView v = (TextView) super.onCreateView(parent);
            v.setTextColor(ResourceLoader.createInstance(getContext()).getColor("libkbd_main_on_color"));
            return v;
        }catch (Exception e)
        {
            e.printStackTrace();

        }
        // This is reached only when the cast or the color lookup throws. It inflates a fresh
        // default view, and the one from the failed attempt is discarded.
        return super.onCreateView(parent);
    }
}
