/*
 * Copies the GIF bytes of a KbdGifDrawable into the keyboard background GIF file on a worker
 * thread. It posts percent progress and a final result to the listener through a main-thread
 * Handler. The cancelled flag is volatile because cancel() sets it on the caller's thread while
 * the worker and the posted callbacks read it. Once the flag is set, no further callbacks reach
 * the listener.
 */
package com.obdevan.keyboard.util.gif;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jalvano.feature.gif.glide.KbdGifDrawable;
import com.jalvano.feature.gif.listener.ConvertListener;
import com.obdevan.keyboard.keyboard.config.KeyboardConfig;
import com.obdevan.keyboard.util.LogUtil;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Saves the GIF behind a GIF drawable (its original data) as the keyboard background GIF file and
 * tells the listener, on the main thread, whether it worked, with the file's address and path.
 * Runs on its own thread once execute() is called; cancel() drops the result.
 */
public class KbdConvertGifDrawableToGif {
    private final Context context;
    private final KbdGifDrawable gifDrawable;
    private final ConvertListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public KbdConvertGifDrawableToGif(Context context, KbdGifDrawable gifDrawable, ConvertListener listener) {
        // The worker keeps the application context when there is one, rather than the context
        // passed in.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.gifDrawable = gifDrawable;
        this.listener = listener;
    }

    public void execute() {
        new Thread(this::convert, "KbdConvertGifDrawableToGif").start();
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private void convert() {
        // Starts as Uri.EMPTY, so a failure before the save path is known still reports a non-null
        // Uri.
        Uri uri = Uri.EMPTY;
        String path = null;
        boolean ok = false;
        try {
            uri = KeyboardConfig.createInstance(context).createKbdBgGifSavePathUri();
            path = uri.getPath();
            // The read-only copy has its own position, so rewinding and reading it copies the
            // whole GIF without moving the drawable buffer's position.
            ByteBuffer buffer = gifDrawable.getBuffer().asReadOnlyBuffer();
            buffer.rewind();
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            try (OutputStream out = new FileOutputStream(path)) {
                // Writes in about ten chunks: 1000 bytes give step 100 and progress 10, 20 … 100.
                // Data under 10 bytes uses step 1.
                int step = Math.max(1, data.length / 10);
                for (int off = 0; off < data.length && !cancelled; off += step) {
                    int n = Math.min(step, data.length - off);
                    out.write(data, off, n);
                    // The long product keeps bytes × 100 from overflowing int for files over about
                    // 21 MB.
                    final int progress = (int) ((off + n) * 100L / data.length);
                    handler.post(() -> { if (!cancelled) listener.onConvertUpdate(progress); });
                }
            }
            // A cancel during writing ends the loop early and counts as failure. An exception also
            // leaves ok false, with whatever was written left on disk.
            ok = !cancelled;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        final boolean success = ok;
        final Uri imageUri = uri != null ? uri : Uri.EMPTY;
        final String imagePath = path;
        // Posted on failure too, so the listener hears the outcome unless the task was cancelled.
        handler.post(() -> { if (!cancelled) listener.onConvertFinished(success, imageUri, imagePath); });
    }
}
