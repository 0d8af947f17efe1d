package com.obdevan.keyboard.keyboard.data;

import com.lantatix.common.data.GSONData;

/**
 * Settings the keyboard's server gives for this device; without any, the defaults (hardware
 * acceleration on).
 */
public class DeviceConfigData extends GSONData {
    /** Off: the keyboard's views draw in software on this device. */
    public boolean hardwareAcceleration = true;
}
