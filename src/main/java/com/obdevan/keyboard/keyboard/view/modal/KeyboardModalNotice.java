/*
 * Shows an image notice as a keyboard modal, with the image area and close button looked up by
 * resource name in the inflated notice layout. Each setter returns the same instance for chaining.
 * The image is loaded through Picasso with rounded corners. Click handlers can go on the image
 * alone, on the close button alone, or on both the root view and the close button.
 */
package com.obdevan.keyboard.keyboard.view.modal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.PicassoHelper;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.image.CornerRadiusTransform;

public class KeyboardModalNotice extends KeyboardModal {

    public ImageView contentArea;
    public View closeButton;

    public ResourceLoader resourceLoader;
    public View rootView;

    public Context context;

    public KeyboardModalNotice(Context context) {
        super(ResourceLoader.createInstance(context).inflateLayout("libkbd_modal_notice"));
        this.context = context;
        rootView = getContentView();
        resourceLoader = ResourceLoader.createInstance(context);

        contentArea = (ImageView)resourceLoader.findViewById(rootView, "contentArea");
        closeButton = resourceLoader.findViewById(rootView, "btnClose");
    }

    public KeyboardModalNotice setContentBackgroundImage(String imgRcsName) {
        // The corner radius comes from the dimension resource named dp6. Any Throwable from the
        // lookup or the load is only logged, and the method still returns this.
        try {
            int corner = resourceLoader.getDimension("dp6");
            PicassoHelper.getPicasso(context).load(resourceLoader.drawable.get(imgRcsName)).transform(new CornerRadiusTransform(corner, 0)).into(contentArea);
        } catch (Throwable t) { LogUtil.printStackTrace(t); }

        return this;
    }

    public KeyboardModalNotice setOnCancelListener(View.OnClickListener listener) {
        // This also covers taps on the root view. Calling setOnCloseListener afterwards replaces
        // only the close button's handler, so the order of these calls decides what the button
        // runs.
        rootView.setOnClickListener(listener);
        closeButton.setOnClickListener(listener);
        return this;
    }

    public KeyboardModalNotice setOnCloseListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
        return this;
    }

    public KeyboardModalNotice setOnContentClickListener(View.OnClickListener listener) {
        contentArea.setOnClickListener(listener);
        return this;
    }

}
