/*
 * Seek-bar preference whose label shows the stored integer divided by ten with one decimal place,
 * so a value of 25 reads as 2.5.
 */
package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;

public class DurationPreference extends SeekBarPreference {

    public DurationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DurationPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void updateValueText() {
        // Nothing is shown until the label view has been set.
        if(valueTextView != null) {
            valueTextView.setText(String.format("%.1f", value/10.0f));
        }
    }

}
