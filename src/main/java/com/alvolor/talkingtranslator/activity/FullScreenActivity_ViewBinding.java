/*
 * Binds the single TextView field tv_full of a FullScreenActivity and clears it again through the
 * Unbinder contract. The constructor stores the activity as target before it assigns the field.
 * unbind treats that target as a one-shot flag: the first call nulls both the target and the
 * field, and any later call throws IllegalStateException.
 */
package com.alvolor.talkingtranslator.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.alvolor.talkingtranslator.R;

import e.b_2;

public class FullScreenActivity_ViewBinding implements Unbinder {
    private FullScreenActivity target;

    @UiThread
    public FullScreenActivity_ViewBinding(FullScreenActivity fullScreenActivity) {
        // Delegates using the window's decor view as the root view.
        this(fullScreenActivity, fullScreenActivity.getWindow().getDecorView());
    }

    @UiThread
    public FullScreenActivity_ViewBinding(FullScreenActivity fullScreenActivity, View view) {
        this.target = fullScreenActivity;
        fullScreenActivity.tv_full = b_2.c(view, R.id.tv_full, "field 'tv_full'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        FullScreenActivity fullScreenActivity = this.target;
        if (fullScreenActivity != null) {
            this.target = null;
            fullScreenActivity.tv_full = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
