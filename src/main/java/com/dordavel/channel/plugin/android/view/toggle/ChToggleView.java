/*
 * A switch whose label follows the current language setting, whose text and track colors come from
 * themed XML attributes, and whose checked-change callback also reports whether the change came
 * from the user. init reads the text key and colors, then installs one internal listener on the
 * superclass that forwards to whichever listener field is stored; both public listener setters
 * only replace that field. While attached to a window the view holds a language binding that
 * rewrites the label, and it releases that binding on detach.
 */
package com.dordavel.channel.plugin.android.view.toggle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.google.errorprone.annotations.DoNotCall;
import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.selector.SettingsSelector;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.ResUtils;

import io.channel.plugin.android.model.color.ColorSpec;
import io.channel.plugin.android.view.base.ChannelThemedView;

public final class ChToggleView extends SwitchCompat implements ChannelThemedView {

    @Nullable
    private Binder binder;

    /**
     * Stays true except during setChecked(boolean, boolean), which lowers it around the inner
     * call; the internal listener reads it at the moment of the change.
     */
    private boolean isInUserAction = true;

    @Nullable
    private OnCheckedValueChangedListener listener;

    @Nullable
    private String textKey;

    public ChToggleView(Context context) {
        super(context);
        init(null);
    }

    public ChToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ChToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @Initializer
    private void init(@Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ChToggleView);
            try {
                textKey = a.getString(R.styleable.ChToggleView_ch_toggle_textKey);
            } finally {
                a.recycle();
            }

            ColorStateList textColorColorStateList = getThemedStateColorList(this, attrs, android.R.attr.textColor);
            if (textColorColorStateList != null) setTextColor(textColorColorStateList);

            ColorStateList colorStateList = getThemedStateColorList(this, attrs, androidx.appcompat.R.attr.trackTint);
            if (colorStateList != null) setTrackTintList(colorStateList);

            // Layout preview gets empty on/off texts, and the language binding is skipped there as
            // well.
            if (isInEditMode()) {
                setTextOn("");
                setTextOff("");
            }
        }
        // Registered on super so the override below does not capture it; every check change, from
        // a tap or from code, passes through this lambda.
        super.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (this.listener != null) {
                this.listener.onCheckValueChanged(this, isChecked, this.isInUserAction);
            }
        });
    }

    /**
     * A null key clears the label; otherwise the key is resolved for the given language through
     * ResUtils.
     */
    private void setTextKey(Language language, @Nullable String textKey) {
        if (textKey != null) {
            setText(ResUtils.getString(getContext(), language, textKey));
        } else {
            setText(null);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // The binding callback reapplies the label for each language it delivers, and the
            // binder is kept so detach can unbind it.
            binder = SettingsSelector.bindLanguage(language -> setTextKey(language, textKey));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (binder != null) {
            binder.unbind();
            binder = null;
        }
    }

    public void setBackgroundColor(ColorSpec color) {
        super.setBackgroundColor(getThemedColor(this, color));
    }

    @DoNotCall
    @Deprecated
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    /**
     * The switch notifies its listener synchronously inside setChecked, so setChecked(true, false)
     * reaches the listener as (this, true, false); the flag then returns to true, including when
     * the state was unchanged and no callback fired.
     */
    public void setChecked(boolean checked, boolean isInUserAction) {
        this.isInUserAction = isInUserAction;
        setChecked(checked);
        this.isInUserAction = true;
    }

    @Override
    public void setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener listener) {
        if (listener == null) {
            this.listener = null;
        } else {
            // Wraps a plain listener and drops the user-action flag; because both setters share
            // one field, this replaces any value listener set earlier.
            this.listener = (view, isChecked, isInUserAction) -> listener.onCheckedChanged(view, isChecked);
        }
    }

    public void setOnCheckedValueChangedListener(@Nullable OnCheckedValueChangedListener listener) {
        this.listener = listener;
    }

    public void setTextColor(ColorSpec color) {
        super.setTextColor(getThemedColor(this, color));
    }

    @DoNotCall
    @Deprecated
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    public interface OnCheckedValueChangedListener {
        void onCheckValueChanged(ChToggleView buttonView, boolean isChecked, boolean isInUserAction);
    }
}
