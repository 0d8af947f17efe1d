package com.obdevan.keyboard.keyboard.provider;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares the keyboard's own files (drawings, downloaded images) with the app being typed in, as
 * content URIs of authority "<package>.provider.keyboardfile".
 */
public class KeyboardFileProvider extends FileProvider {

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider.keyboardfile", file);
    }
}
