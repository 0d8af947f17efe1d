/*
 * Adds two Glide decoders that produce KbdGifDrawable. One reads byte buffers. The other reads
 * streams: StreamDecoder copies the whole stream into memory and passes the bytes to that same
 * byte decoder, so both paths end in one decoding routine. Both use the registry's header parsers
 * and Glide's shared array pool.
 */
package com.alvolor.talkingtranslator.keyboard;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.jalvano.feature.gif.glide.KbdByteBufferGifDecoder;
import com.jalvano.feature.gif.glide.KbdGifDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Glide builds its generated app API from this annotated module. Besides Glide's defaults it decodes
 * the keyboard's GIF themes as KbdGifDrawable (as(KbdGifDrawable.class)): from bytes (a downloaded
 * file in Glide's cache) and from a stream (a picked file or a saved theme's path).
 */
@GlideModule
public class TranslateAppGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // The same parser list is used for both paths, so the stream path and the byte path agree
        // on what counts as a GIF.
        List<ImageHeaderParser> parsers = registry.getImageHeaderParsers();
        KbdByteBufferGifDecoder bytes = new KbdByteBufferGifDecoder(context, parsers, glide.getBitmapPool(), glide.getArrayPool());
        // append adds these decoders after any decoder already registered for the same source and
        // result types, so earlier entries are tried first.
        registry.append(ByteBuffer.class, KbdGifDrawable.class, bytes)
                .append(InputStream.class, KbdGifDrawable.class, new StreamDecoder(parsers, bytes, glide.getArrayPool()));
    }

    /** Reads a GIF's stream into bytes for the byte decoder. */
    static final class StreamDecoder implements ResourceDecoder<InputStream, KbdGifDrawable> {
        /**
         * These are the registry's header parsers, used only to check that a stream is a GIF.
         */
        private final List<ImageHeaderParser> parsers;
        /**
         * This is the byte-buffer decoder that does the real work once the stream has been read.
         */
        private final KbdByteBufferGifDecoder bytes;
        private final ArrayPool arrayPool;

        StreamDecoder(List<ImageHeaderParser> parsers, KbdByteBufferGifDecoder bytes, ArrayPool arrayPool) {
            this.parsers = parsers;
            this.bytes = bytes;
            this.arrayPool = arrayPool;
        }

        @Override
        public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
            // The decoder declines when animation is disabled in the options or when the header is
            // not a GIF. Glide then tries other decoders for the stream.
            return !options.get(GifOptions.DISABLE_ANIMATION)
                    && ImageHeaderParserUtils.getType(parsers, source, arrayPool) == ImageHeaderParser.ImageType.GIF;
        }

        @Override
        public Resource<KbdGifDrawable> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The stream is read in 16 KiB chunks until read returns -1. The whole file is held in
            // memory, so memory use grows with the GIF's size.
            byte[] buffer = new byte[16 * 1024];
            for (int n; (n = source.read(buffer)) != -1; ) out.write(buffer, 0, n);
            // The requested width and height go unchanged to the byte decoder.
            return bytes.decode(ByteBuffer.wrap(out.toByteArray()), width, height, options);
        }
    }
}
