/*
 * Dialog button listener that only closes the dialog, whichever button triggers it.
 */
package com.obdevan.keyboard.activity.view;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
    public DismissClickListener()
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
