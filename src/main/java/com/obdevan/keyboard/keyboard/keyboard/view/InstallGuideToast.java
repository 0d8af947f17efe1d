package com.obdevan.keyboard.keyboard.keyboard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * The install guide shown as a toast over the system's keyboard settings: each guide view replaces
 * the one before, for a long toast's time.
 */
public class InstallGuideToast {
    private final Context context;
    private Toast toast;

    public InstallGuideToast(Context context) {
        this.context = context.getApplicationContext();
    }

    @SuppressWarnings("deprecation")
    public void showWithView(View view) {
        hide();
        toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        toast.show();
    }

    public void hide() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
