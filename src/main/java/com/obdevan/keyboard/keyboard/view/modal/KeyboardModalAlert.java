/*
 * Builds an alert modal for the keyboard from the inflated alert layout, with a message, an
 * optional title, an OK button and an optional cancel button. The constructor finds the four text
 * views by resource name and hides the title and cancel button, so an alert with no further setup
 * shows only the content and OK. Each setter returns the same instance so calls can be chained,
 * and whether the title or the cancel button appears is decided by the later setter calls.
 */
package com.obdevan.keyboard.keyboard.view.modal;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.StringUtil;

public class KeyboardModalAlert extends KeyboardModal {

    public TextView cancelButton, okButton;
    public TextView titleView;
    public TextView contentText;

    public ResourceLoader resourceLoader;

    public KeyboardModalAlert(Context context) {
        super(ResourceLoader.createInstance(context).inflateLayout("libkbd_modal_alert"));

        View rootView = getContentView();
        resourceLoader = ResourceLoader.createInstance(context);

        titleView = (TextView)resourceLoader.findViewById(rootView, "title");
        contentText = (TextView)resourceLoader.findViewById(rootView, "content");
        okButton = (TextView)resourceLoader.findViewById(rootView, "btnOk");
        cancelButton = (TextView)resourceLoader.findViewById(rootView, "btnCancel");
        cancelButton.setVisibility(View.GONE);

        titleView.setVisibility(View.GONE);
    }

    public KeyboardModalAlert setContent(String message) {
        contentText.setText(message);
        return this;
    }

    public KeyboardModalAlert setOnCancelListener(String btnTitle, View.OnClickListener listener) {
        if (!StringUtil.isNull(btnTitle))
            cancelButton.setText(btnTitle);

        // A null listener clears the click handler and hides the button, so passing null later
        // removes a cancel button that was shown earlier.
        if (listener == null) {
            cancelButton.setOnClickListener(listener);
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setOnClickListener(listener);
            cancelButton.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public KeyboardModalAlert setOnOkListener(String btnTitle, View.OnClickListener listener) {
        if (!StringUtil.isNull(btnTitle))
            okButton.setText(btnTitle);

        // The OK button is never hidden by this class; a null listener only removes its click
        // handler.
        okButton.setOnClickListener(listener);
        return this;
    }

    public KeyboardModalAlert setTitle(String title) {
        titleView.setText(title);
        // Title visibility follows the same StringUtil.isNull test used for button titles.
        titleView.setVisibility(StringUtil.isNull(title) ? View.GONE : View.VISIBLE);
        return this;
    }

}
