/*
 * Builds AlertDialogs around a custom inflated layout rather than the platform's own title,
 * message and button areas. init inflates the view and looks up its four TextViews, the overridden
 * setters write straight into them, and create or show keep the built dialog in a field. Button
 * clicks pass that stored dialog to the listener and then dismiss it, so create or show must have
 * run before a button is tapped. Each setter returns the builder itself for chaining.
 */
package com.obdevan.keyboard.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class CustomAlertDialogBuilder extends AlertDialog.Builder {
    public View dialogView;
    public TextView positiveButton;
    public TextView negativeButton;
    public TextView contentView;
    public TextView titleView;
    public ResourceLoader loader;
    public AlertDialog dialog;

    public CustomAlertDialogBuilder(Context context) {
        super(context);
        init();
    }

    public CustomAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    /**
     * Both constructors run this before any setter, so the view fields are assigned before the
     * overrides use them; the layout and view ids are resolved by name through ResourceLoader and
     * inflated with a themed context.
     */
    public final void init(){
        loader = ResourceLoader.createInstance(getContext());
        dialogView = loader.inflateLayout(loader.getContextThemeWrapper(getContext()), loader.layout.get("libkbd_dialog_custom_confirm"), null, false);
        setView(dialogView);

        positiveButton = (TextView) loader.findViewById(dialogView, "btnPositive");
        negativeButton = (TextView) loader.findViewById(dialogView, "btnNegative");
        contentView = (TextView) loader.findViewById(dialogView, "tvContent");
        titleView = (TextView) loader.findViewById(dialogView, "tvTitle");
    }

    @Override
    public AlertDialog create() {
        // Keeping the result lets the click handlers, which were built before the dialog existed,
        // reach and dismiss it.
        dialog = super.create();
        return dialog;
    }


    @Override
    public AlertDialog.Builder setMessage(int messageId) {
        // The resource-id overloads resolve the text and delegate to the CharSequence versions,
        // which hold all the view logic.
        return setMessage(getContext().getResources().getText(messageId));
    }

    @Override
    public AlertDialog.Builder setMessage(CharSequence message)
    {
        contentView.setText(message);
        return this;
    }

    @Override
    public AlertDialog.Builder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
        return setNegativeButton(getContext().getResources().getText(textId), listener);
    }

    @Override
    public AlertDialog.Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener){
        negativeButton.setText(text);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The which argument is 1 here and 0 for the positive button, so a shared
                    // listener tells the buttons apart by these values rather than by the
                    // DialogInterface button constants.
                    listener.onClick(dialog, 1);
                }
                // The reference is kept, so the same dialog shown again still reaches its buttons.
                dialog.dismiss();
            }
        });
        negativeButton.setVisibility(View.VISIBLE);
        return this;
    }


    @Override
    public AlertDialog.Builder setPositiveButton(int textId, final DialogInterface.OnClickListener listener){
        return setPositiveButton(getContext().getResources().getText(textId), listener);
    }

    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener){
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(dialog, 0);
                }
                dialog.dismiss();
            }
        });
        positiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public AlertDialog.Builder setTitle(int titleId){
       return setTitle(getContext().getResources().getText(titleId));
    }

    @Override
    public AlertDialog.Builder setTitle(CharSequence title){
        // A null or empty title leaves the title view as it was, so a title set earlier stays
        // shown.
        if(!TextUtils.isEmpty(title)){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        return this;
    }

    @Override
    public AlertDialog show() {
        dialog = super.show();
        return dialog;
    }
}
