/*
 * Creates an ExifInterface that reads EXIF metadata from the given stream.
 */
package com.obdevan.keyboard.keyboard.view;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public abstract class ExifHelper {
    public static ExifInterface createExifInterface(InputStream in) throws IOException {
        return new ExifInterface(in);
    }
}
