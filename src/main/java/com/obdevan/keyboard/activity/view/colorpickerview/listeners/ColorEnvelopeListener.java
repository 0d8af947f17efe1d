package com.obdevan.keyboard.activity.view.colorpickerview.listeners;

import com.obdevan.keyboard.activity.view.colorpickerview.ColorEnvelope;

public interface ColorEnvelopeListener {
    /** fromUser is true when the color came from a touch on the wheel. */
    void onColorSelected(ColorEnvelope envelope, boolean fromUser);
}
