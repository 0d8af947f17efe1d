/*
 * Shows a full-screen, dimmed popup holding a color wheel, a brightness bar and OK/Cancel buttons,
 * and reports the result to a HandDrawColorListener when it closes. The constructor configures the
 * window, looks up the child views, sets the initial content and attaches listeners, in that
 * order, because the last two steps use the views found by bindViews. show clears the confirmed
 * flag and expands the keyboard's popup area before displaying. dismiss restores the popup area
 * and then delivers either the picked color or a not-changed callback.
 */
package com.obdevan.keyboard.keyboard.view.handdraw;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.obdevan.keyboard.activity.view.colorpickerview.ColorEnvelope;
import com.obdevan.keyboard.activity.view.colorpickerview.ColorPickerView;
import com.obdevan.keyboard.activity.view.colorpickerview.listeners.ColorEnvelopeListener;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.ViewUtil;
import com.lantatix.common.util.ResourceLoader;

public class HandDrawColorPopupWindow extends PopupWindow {

    public ResourceLoader resourceLoader;
    public Context context;

    public View okButton, cancelButton;
    public ColorPickerView colorPicker;
    public SeekBar brightBar;

    public HandDrawColorListener colorListener;
    /**
     * True only after OK is pressed during the current showing; show clears it, and dismiss reads
     * it to choose which callback to fire.
     */
    public boolean confirmed;


    public HandDrawColorPopupWindow(final Context context) {
        super(LayoutInflater.from(context)
                .inflate(ResourceLoader.createInstance(context).layout.get("libkbd_view_photo_edit_color_picker"), null),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        resourceLoader = ResourceLoader.createInstance(context);
        this.context = context;

        configureWindow();
        bindViews();
        setupContent();
        setupListeners();

    }

    @Override
    public void dismiss() {
        super.dismiss();
        ImeCommon.mIme.setPopupAreaVisibility();

        // This is called after super.dismiss, so the listener runs once the window is gone; both
        // OK and Cancel end here.
        notifyColorListener();
    }

    public final void notifyColorListener() {
        if (colorListener != null) {
            if (confirmed) {
                // The picker's color is read at dismiss time, so the last state of the wheel and
                // bar is what gets reported.
                int color = colorPicker.getColorEnvelope().getColor();
                colorListener.onColorChanged(color);
            } else {
                colorListener.onColorNotChanged();
            }
        }
    }

    public final void updateBarColors(ColorPickerView colorView,SeekBar brightBar) {

        // The bar's track is recolored as a gradient from black to the wheel's pure color; a track
        // that is not a GradientDrawable keeps its look.
        Drawable pdrw = brightBar.getProgressDrawable();
        if (pdrw instanceof GradientDrawable) {
            GradientDrawable gd = (GradientDrawable) pdrw;
            gd.setColors(new int[]{Color.BLACK, colorView.getPureColor()});
        }

        Drawable tdrw = brightBar.getThumb();
        // Only layer 1 of a layered thumb is tinted, with the picker's current color; other thumb
        // shapes are left unchanged.
        if (tdrw instanceof LayerDrawable) {
            Drawable ddd = ((LayerDrawable) tdrw).getDrawable(1);
            if (ddd instanceof GradientDrawable) {
                GradientDrawable bd = (GradientDrawable) ddd;
                bd.setColor(colorView.getColor());
            }
        }
    }


    public final void bindViews() {
        colorPicker = getContentView().findViewById(resourceLoader.id.get("cpv_photo_edit_button_color"));
        brightBar = getContentView().findViewById(resourceLoader.id.get("sb_photo_edit_button_color_bright"));
        okButton = getContentView().findViewById(resourceLoader.id.get("btnOk"));
        cancelButton = getContentView().findViewById(resourceLoader.id.get("btnCancel"));
    }

    public final void enterFullscreenArea() {
        ImeCommon.mIme.setFullscreenPopupArea();

    }

    public final void setupListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        colorPicker.setColorListener(new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                updateBarColors(colorPicker, brightBar);
            }
        });

        brightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                colorPicker.setBright(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public final void configureWindow() {
        // Clipping is off so the full-display size from updateSize is not trimmed to the screen
        // bounds; the window never needs the input method, and its background is a
        // semi-transparent black.
        setClippingEnabled(false);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        setBackgroundDrawable(new ColorDrawable(0x99000000));
    }

    public final void setupContent() {
        getContentView().findViewById(resourceLoader.id.get("rl_photo_edit_color_picker")).setBackgroundColor(Color.TRANSPARENT);
        getContentView().findViewById(resourceLoader.id.get("ll_photo_edit_font_color_picker")).setVisibility(View.GONE);


        // Progress and max are both 100, so the bar starts at its top end and the picker begins at
        // full brightness.
        brightBar.setProgress(100);
        brightBar.setMax(100);


        colorPicker.setBright(brightBar.getProgress());
        try {
            // The selector marker is layer 1 of the wheel drawable, resized to 25dp square before
            // it goes to the picker; if the drawable has another shape or loading fails, the
            // picker keeps its own selector.
            int padding = GraphicsUtil.dpToPixel(context, 25.0);
            Drawable colorWheelDrawable = resourceLoader.getDrawable("libkbd_color_picker_wheel");
            if (colorWheelDrawable instanceof LayerDrawable) {
                Drawable colorWheelLayer = ((LayerDrawable) colorWheelDrawable).getDrawable(1);

                if (colorWheelLayer instanceof GradientDrawable) {
                    GradientDrawable cb = (GradientDrawable) colorWheelLayer;
                    cb.setSize(padding, padding);
                    colorPicker.setSelectorDrawable(colorWheelDrawable);
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }

    }

    public final void updateSize() {
        try {
            Point p = ViewUtil.getDisplaySize(context);
            // While the popup is showing, update resizes it in place; otherwise the size is stored
            // and takes effect at the next showAtLocation.
            if (true == isShowing()) {
                update(p.x, p.y);
            } else {

                setWidth(p.x);
                setHeight(p.y);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setColorListener(HandDrawColorListener l) {
        this.colorListener = l;
    }

    public void show(final View rootView, final View bottomBar) {
        if (rootView == null || bottomBar == null) return;
        // Clearing confirmed here stops an OK from an earlier showing from being reported after a
        // later Cancel.
        confirmed = false;
        enterFullscreenArea();
        updateSize();
        // The popup is anchored at the top center with zero offsets and sized to the display, so
        // it covers the whole screen.
        showAtLocation(rootView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
