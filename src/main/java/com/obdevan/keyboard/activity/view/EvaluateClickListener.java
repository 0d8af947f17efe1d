/*
 * Positive-button handler for the rating dialog: marks the preference through setShouldEvaluate,
 * opens the store page, then closes the dialog.
 */
package com.obdevan.keyboard.activity.view;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.obdevan.keyboard.finead.util.CommonADUtil;
import com.obdevan.keyboard.keyboard.config.PrefUtil;

class EvaluateClickListener implements DialogInterface.OnClickListener
{
    final Context context;

    public EvaluateClickListener(Context context)
    {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PrefUtil.getInstance(context).setShouldEvaluate();
        // Built from the running app's package name, so it opens that app's store listing.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        CommonADUtil.goLandingURL(context, uri);
        dialog.dismiss();
    }
}
