/*
 * Encodes a list of bitmaps into a looping GIF89a file, with one local palette per frame.
 * encodeByBitmaps opens the file and writes the header once, then calls writeFrame for each frame.
 * writeFrame samples pixels in buildPalette, maps every pixel to its nearest palette entry,
 * compresses the indexes with lzw (which packs codes through emit) and splits them into
 * sub-blocks. colorLevel, quality and delay are read as each frame is written, so changing them
 * mid-encoding affects later frames. Every listener call in encodeByBitmaps passes through tell,
 * and cancelled is the field meant to be touched from another thread.
 */
package com.jalvano.feature.gif.encoder;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.jalvano.feature.gif.encoder.error.MeiSDKException;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes bitmaps as the frames of an animated GIF file (looping forever). Each frame gets its own palette
 * of up to 2^colorLevel colours, taken from the colours that occur most (counting every quality-th pixel);
 * every frame is shown for delay milliseconds. Encoding runs on the caller's thread; the listener hears
 * the progress and the end on the main thread (its callers show the progress in their views). cancel() stops a running encoding, which then ends with an error.
 */
public class MeiGifEncoder {
    /**
     * Palette bits, kept in 1..8 by its setter; 8 gives up to 256 colours per frame.
     */
    private int colorLevel = 8;
    /**
     * Sampling step of buildPalette, at least 1; with 10, pixels 0, 10, 20 and so on are counted.
     */
    private int quality = 10;
    /**
     * Frame delay in milliseconds; it is written in hundredths of a second, so it is cut down to a
     * multiple of 10.
     */
    private int delay = 100;
    /**
     * Volatile because cancel() may be called from another thread than the encoding loop that
     * reads it.
     */
    private volatile boolean cancelled;

    public int getColorLevel() {
        return colorLevel;
    }

    /** Bits of the palette, 1..8 (e.g. 7 gives 128 colours). */
    public void setColorLevel(int colorLevel) {
        // Clamped: 0 becomes 1 (2 colours) and 12 becomes 8 (256 colours), since a GIF colour
        // table holds at most 256 entries.
        this.colorLevel = Math.max(1, Math.min(8, colorLevel));
    }

    public int getQuality() {
        return quality;
    }

    /** Sampling step for choosing the palette: 1 looks at every pixel, higher is faster. */
    public void setQuality(int quality) {
        // Values under 1 become 1, which keeps the sampling loop stepping forward.
        this.quality = Math.max(1, quality);
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        // Not clamped here; writeFrame writes a negative delay as 0.
        this.delay = delay;
    }

    public void cancel() {
        // Only raises the flag; the loop checks it before each frame, so a frame already being
        // written is finished first.
        cancelled = true;
    }

    /**
     * Blocks the calling thread until all frames are written or a failure stops it.
     */
    public void encodeByBitmaps(List<Bitmap> bitmaps, String path, EncodingListener listener) {
        // Reset at the start, so a cancel() made before this call does not stop it.
        cancelled = false;
        if (bitmaps == null || bitmaps.isEmpty() || path == null) {
            tell(() -> listener.onError(new MeiSDKException("no frames or no path")));
            return;
        }
        // Try-with-resources closes the file before either catch runs and before onSuccess is
        // told.
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
            // The first frame fixes the canvas size; later frames of another size are scaled to
            // it.
            int width = bitmaps.get(0).getWidth();
            int height = bitmaps.get(0).getHeight();
            writeHeader(out, width, height);
            for (int i = 0; i < bitmaps.size(); i++) {
                // Thrown inside the try so the file is closed; what was written so far stays in
                // the file, without the trailer byte.
                if (cancelled) throw new MeiSDKException("cancelled");
                Bitmap frame = bitmaps.get(i);
                if (frame.getWidth() != width || frame.getHeight() != height) {
                    frame = Bitmap.createScaledBitmap(frame, width, height, true);
                }
                writeFrame(out, frame, width, height);
                // With 4 frames the listener hears 0.25, 0.5, 0.75 and 1.0.
                double progress = (i + 1) / (double) bitmaps.size();
                tell(() -> listener.onProgress(progress));
            }
            // GIF trailer, reached only when every frame got through.
            out.write(0x3b);
        } catch (MeiSDKException e) {
            tell(() -> listener.onError(e));
            return;
        } catch (Exception e) {
            // Any other failure, such as an I/O error, is wrapped with its cause.
            tell(() -> listener.onError(new MeiSDKException("encoding failed", e)));
            return;
        }
        tell(listener::onSuccess);
    }

    /** Runs a call of the listener on the main thread. */
    private static void tell(Runnable call) {
        // On the main thread the call runs at once; otherwise it is posted and runs later,
        // possibly after encodeByBitmaps has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) call.run();
        else new Handler(Looper.getMainLooper()).post(call);
    }

    /**
     * Little-endian 16-bit value as GIF requires: 300 is written as 0x2C then 0x01, and bits above
     * 16 are dropped.
     */
    private static void writeShort(OutputStream out, int v) throws IOException {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }

    private void writeHeader(OutputStream out, int width, int height) throws IOException {
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(out, width);
        writeShort(out, height);
        out.write(0x00); // no global colour table
        // Background colour index and pixel aspect ratio, both 0.
        out.write(0);
        out.write(0);
        // NETSCAPE2.0: loop forever
        out.write(new byte[]{0x21, (byte) 0xff, 0x0b});
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        // Sub-block of 3 bytes: id 1, loop count 0 (little-endian, meaning forever), then the
        // block terminator.
        out.write(new byte[]{0x03, 0x01, 0x00, 0x00, 0x00});
    }

    private void writeFrame(OutputStream out, Bitmap frame, int width, int height) throws IOException {
        // Whole frame as ARGB ints; the bitmap must be width by height, which the caller ensures
        // by scaling.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] palette = buildPalette(pixels);
        int bits = colorLevel;
        int tableSize = 1 << bits;
        byte[] indexed = new byte[pixels.length];
        // Each distinct RGB value is searched in the palette once; repeats reuse the found index.
        Map<Integer, Integer> cache = new HashMap<>();
        for (int i = 0; i < pixels.length; i++) {
            // Alpha is dropped, so transparent pixels are mapped by their RGB alone.
            int rgb = pixels[i] & 0xffffff;
            Integer idx = cache.get(rgb);
            if (idx == null) {
                idx = nearest(palette, rgb);
                cache.put(rgb, idx);
            }
            // Indexes stay below 256, so the byte cast keeps them; lzw reads them back with &
            // 0xff.
            indexed[i] = (byte) (int) idx;
        }
        // graphic control extension: delay in 1/100 s
        out.write(new byte[]{0x21, (byte) 0xf9, 0x04, 0x00});
        // 100 ms becomes 10 hundredths; 5 ms becomes 0.
        writeShort(out, Math.max(0, delay / 10));
        // Transparent colour index 0 (unused, since the packed byte set no transparency flag),
        // then the block terminator.
        out.write(0);
        out.write(0);
        // image descriptor with a local colour table
        out.write(0x2c);
        writeShort(out, 0);
        writeShort(out, 0);
        writeShort(out, width);
        writeShort(out, height);
        // Local table flag plus size bits: with 8 bits this is 0x87, a table of 2^(7+1) = 256
        // entries.
        out.write(0x80 | (bits - 1));
        for (int i = 0; i < tableSize; i++) {
            // The table always has 2^bits entries; slots past the palette are padded with black.
            int c = i < palette.length ? palette[i] : 0;
            out.write((c >> 16) & 0xff);
            out.write((c >> 8) & 0xff);
            out.write(c & 0xff);
        }
        // GIF needs a minimum code size of at least 2, so colorLevel 1 codes with 2 bits while its
        // table has 2 entries.
        int codeSize = Math.max(2, bits);
        out.write(codeSize);
        writeSubBlocks(out, lzw(indexed, codeSize));
        // Zero-length sub-block ending the image data.
        out.write(0);
    }

    /** The most frequent colours (reduced to 5 bits a channel) of the sampled pixels. */
    private int[] buildPalette(int[] pixels) {
        // Buckets keyed by 5 bits per channel (32768 possible keys); each holds a count and the
        // sums of red, green and blue.
        Map<Integer, int[]> counts = new HashMap<>();
        for (int i = 0; i < pixels.length; i += quality) {
            int p = pixels[i];
            // E.g. 0xFF8040 gives r=31, g=16, b=8 and key 31<<10 | 16<<5 | 8 = 32264.
            int key = ((p >> 19) & 0x1f) << 10 | ((p >> 11) & 0x1f) << 5 | ((p >> 3) & 0x1f);
            int[] c = counts.get(key);
            if (c == null) counts.put(key, c = new int[4]);
            c[0]++;
            c[1] += (p >> 16) & 0xff;
            c[2] += (p >> 8) & 0xff;
            c[3] += p & 0xff;
        }
        List<int[]> list = new ArrayList<>(counts.values());
        // Most counted first; counts are never negative, so the subtraction cannot overflow.
        list.sort((a, b) -> b[0] - a[0]);
        int n = Math.min(list.size(), 1 << colorLevel);
        // At least one entry so nearest always has an index to return; with no samples that entry
        // is black.
        int[] palette = new int[Math.max(1, n)];
        for (int i = 0; i < n; i++) {
            int[] c = list.get(i);
            // Each entry is the mean of the real colours that fell into its bucket.
            palette[i] = (c[1] / c[0]) << 16 | (c[2] / c[0]) << 8 | (c[3] / c[0]);
        }
        return palette;
    }

    /**
     * Index of the closest entry by squared RGB distance; on a tie the lower index wins, since
     * only a strictly smaller distance replaces it.
     */
    private static int nearest(int[] palette, int rgb) {
        int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
        int best = 0, bestDist = Integer.MAX_VALUE;
        for (int i = 0; i < palette.length; i++) {
            int dr = r - ((palette[i] >> 16) & 0xff), dg = g - ((palette[i] >> 8) & 0xff), db = b - (palette[i] & 0xff);
            // At most 3 * 255^2 = 195075, well within an int.
            int d = dr * dr + dg * dg + db * db;
            if (d < bestDist) {
                bestDist = d;
                best = i;
            }
        }
        return best;
    }

    /** GIF's variable-length LZW compression of the colour indexes. */
    private static byte[] lzw(byte[] data, int minCodeSize) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // With minCodeSize 8: clear is 256, end is 257, and new codes start at 258 with a width of
        // 9 bits.
        int clear = 1 << minCodeSize, end = clear + 1;
        int codeSize = minCodeSize + 1, next = end + 1;
        // Maps (prefix code << 8 | next index) to the code of that string.
        Map<Long, Integer> dict = new HashMap<>();
        int[] state = {0, 0}; // bit buffer, bits in it
        emit(out, state, clear, codeSize);
        // The current string starts as the first index; empty input yields just clear, 0 and end.
        int prefix = data.length > 0 ? data[0] & 0xff : 0;
        for (int i = 1; i < data.length; i++) {
            int k = data[i] & 0xff;
            long key = ((long) prefix << 8) | k;
            Integer code = dict.get(key);
            // The string plus k is already known: extend it and keep reading.
            if (code != null) {
                prefix = code;
                continue;
            }
            // Otherwise output the longest known string, then record its extension by k as a new
            // code.
            emit(out, state, prefix, codeSize);
            // Codes are 12 bits at most, so 4095 is the last one; when the table is full, a clear
            // code resets the table and the code width.
            if (next < 4096) {
                dict.put(key, next++);
                // The width grows once next passes 2^codeSize, e.g. from 9 to 10 bits right after
                // code 512 is assigned.
                if (next > (1 << codeSize) && codeSize < 12) codeSize++;
            } else {
                emit(out, state, clear, codeSize);
                dict.clear();
                codeSize = minCodeSize + 1;
                next = end + 1;
            }
            // The new string starts with the index that did not fit.
            prefix = k;
        }
        emit(out, state, prefix, codeSize);
        emit(out, state, end, codeSize);
        // Flushes the last partial byte; its unused high bits are zero.
        if (state[1] > 0) out.write(state[0] & 0xff);
        return out.toByteArray();
    }

    private static void emit(ByteArrayOutputStream out, int[] state, int code, int codeSize) {
        // Codes are packed least significant bit first, as GIF reads them; state carries bits not
        // yet written across calls.
        state[0] |= code << state[1];
        state[1] += codeSize;
        // At most 7 + 12 = 19 bits are held at once, so the int never overflows.
        while (state[1] >= 8) {
            out.write(state[0] & 0xff);
            state[0] >>>= 8;
            state[1] -= 8;
        }
    }

    private static void writeSubBlocks(OutputStream out, byte[] data) throws IOException {
        // Data sub-blocks are at most 255 bytes, each after its length byte: 600 bytes go out as
        // 255, 255 and 90.
        for (int i = 0; i < data.length; i += 255) {
            int n = Math.min(255, data.length - i);
            out.write(n);
            out.write(Arrays.copyOfRange(data, i, i + n));
        }
    }
}
