/*
 * Shows a settings preference row with a bold white badge showing the keyboard point count.
 * onCreateView wraps the default row in a FrameLayout and pins the badge to the right edge,
 * centred vertically. onBindView then refreshes the badge from PrefUtil, and setPoint can change
 * it directly. The badge field stays null until onCreateView has run, so updates made before then
 * do nothing.
 */
package com.obdevan.keyboard.keyboard.view;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.util.ResourceLoader;

public class KeyboardPointPreference extends Preference {

    /**
     * Created in onCreateView and reused by updatePointText and setPoint; null until the view has
     * been created.
     */
    public TextView pointView;

    @SuppressWarnings("deprecation")
    public KeyboardPointPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("deprecation")
    public KeyboardPointPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads the stored count and shows it with a "p" suffix, e.g. 120 becomes "120p". Any
     * exception from reading the preference is printed and leaves the old text in place.
     */
    public final void updatePointText(){
        if(pointView!=null){
            try{
                int point =  PrefUtil.getInstance(getContext()).getKeyboardPoint();
                pointView.setText(point+"p");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        // The null check means a missing view never triggers the preference read.
        if (view == null) return;

        updatePointText();
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // The cast requires the default preference layout's root to be a LinearLayout; any other
        // root throws ClassCastException here.
        LinearLayout baseView = (LinearLayout) super.onCreateView(parent);
        Context context = baseView.getContext();
        ResourceLoader res = ResourceLoader.createInstance(context);

        // Wrapping in a FrameLayout lets the badge overlap the original row instead of taking
        // space in its linear flow.
        FrameLayout container = new FrameLayout(context);
        container.addView(baseView);

        pointView = new TextView(context);
        pointView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pointView.setBackgroundResource(res.drawable.get("libkbd_point_bg"));
        pointView.setTextColor(Color.WHITE);
        pointView.setTypeface(pointView.getTypeface(), Typeface.BOLD);
        pointView.setTextSize(COMPLEX_UNIT_PX, context.getResources().getDimension(res.dimen.get("text_14")));
        pointView.setGravity(Gravity.CENTER_HORIZONTAL);
        // RIGHT|CENTER_VERTICAL gravity, plus the right margin below, keeps the badge inset from
        // the row's right edge at any row height.
        FrameLayout.LayoutParams pointviewLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        pointviewLp.setMargins(0, 0, res.getDimension("dp18"), 0);
        container.addView(pointView, pointviewLp);
        return container;
    }

    /**
     * Sets the text from the given value without reading preferences, using the same "p" format as
     * updatePointText.
     */
    public void setPoint(int point){
        if(pointView!=null)pointView.setText(point+"p");
    }
}
