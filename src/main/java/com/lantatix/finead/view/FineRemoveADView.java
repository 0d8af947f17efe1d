/*
 * Inflates the remove-ad layout into this FrameLayout and keeps references to its container, icon
 * and label. These are looked up by name through ResourceLoader, not through generated R ids. Both
 * shorter constructors chain to the three-argument one, which must load resources, inflate, bind
 * and then tint the icon, in that order.
 */
package com.lantatix.finead.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantatix.common.util.ResourceLoader;

public class FineRemoveADView extends FrameLayout {

    public ViewGroup finead_remove_ad;
    public ImageView finead_remove_ad_icon;
    public TextView finead_remove_ad_text;

    public ResourceLoader resourceLoader;

    public FineRemoveADView(@NonNull Context context) {
        this(context, null);
    }

    public FineRemoveADView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FineRemoveADView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resourceLoader = ResourceLoader.createInstance(context);
        inflateLayout();
        bindViews();
        applyIconFilter();
    }

    public final void inflateLayout() {
        // Passing this as the root attaches the inflated views as children of this FrameLayout.
        View.inflate(getContext(), resourceLoader.layout.get("finead_view_remove_ad"), this);
    }

    @SuppressLint("CutPasteId")
    public final void bindViews() {
        this.finead_remove_ad = (ViewGroup)this.findViewById(resourceLoader.id.get("finead_remove_ad"));
        this.finead_remove_ad_icon = (ImageView)this.findViewById(resourceLoader.id.get("finead_remove_ad_icon"));
        this.finead_remove_ad_text = (TextView)this.findViewById(resourceLoader.id.get("finead_remove_ad_text"));
    }

    public final void applyIconFilter(){
        // An ARGB color with alpha 0xCC (204 of 255, about 80 percent) over white, so the icon is
        // drawn as partly transparent white. bindViews must run first, or this field is null.
        this.finead_remove_ad_icon.setColorFilter(0xccffffff);
    }


}
