/*
 * A Glide ResourceDecoder that turns GIF bytes into a KbdGifDrawable built around the first
 * decoded frame. handles accepts a buffer only when animation is not disabled and the registered
 * header parsers report a GIF. decode borrows a GifHeaderParser from a pool and parses the header,
 * then picks a power-of-two downsampling factor and a bitmap format. It decodes the first frame
 * with a StandardGifDecoder and always returns the parser to the pool. The most recently built
 * drawable is also kept for getGifDrawable.
 */
package com.jalvano.feature.gif.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.util.LogTime;
import com.bumptech.glide.util.Util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Queue;

public class KbdByteBufferGifDecoder implements ResourceDecoder<ByteBuffer, KbdGifDrawable> {
    private static final String TAG = "Glide";
    private static final GifDecoderFactory GIF_DECODER_FACTORY = new GifDecoderFactory();
    /**
     * Shared by every instance built through the shorter constructors, so parsers are reused
     * across decoders.
     */
    private static final ParserPool PARSER_POOL = new ParserPool();
    private final Context context;
    private final List<ImageHeaderParser> parsers;
    private final ParserPool parserPool;
    private final GifDecoderFactory gifDecoderFactory;
    private final GifBitmapProvider provider;

    /**
     * Overwritten on each successful decode and never cleared, so it holds the last drawable built
     * here, or null before the first.
     */
    private KbdGifDrawable gifDrawable = null;

    @Nullable
    private KbdGifDrawableResource decode(ByteBuffer byteBuffer, int width, int height, GifHeaderParser parser, Options options) {
        long startTime = LogTime.getLogTime();

        KbdGifDrawableResource kbdGifDrawableResource = null;

        try {
            GifHeader header = parser.parseHeader();
            // A header with no frames or a non-OK status means the data cannot be decoded as a
            // GIF, so null is returned.
            if (header.getNumFrames() <= 0 || header.getStatus() != GifDecoder.STATUS_OK) {
                return null;
            }

            // RGB_565 is used only when the caller asks for it; otherwise frames keep an alpha
            // channel with ARGB_8888.
            Bitmap.Config config = options.get(GifOptions.DECODE_FORMAT) == DecodeFormat.PREFER_RGB_565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
            int sampleSize = getSampleSize(header, width, height);
            GifDecoder decoder = gifDecoderFactory.createDecoder(provider, header, byteBuffer, sampleSize);
            decoder.setDefaultBitmapConfig(config);
            // advance must run before getNextFrame to move onto the first frame; a null bitmap
            // means that frame could not be decoded.
            decoder.advance();
            Bitmap bitmap = decoder.getNextFrame();
            if (bitmap == null) return null;

            UnitTransformation<Bitmap> transformation = UnitTransformation.get();
            kbdGifDrawableResource = new KbdGifDrawableResource(gifDrawable = new KbdGifDrawable(context, decoder, transformation, width, height, bitmap));
            return kbdGifDrawableResource;

        } finally {
            // Runs on every exit, including the early null returns, so failed decodes are timed
            // too.
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "Decoded GIF from stream in " + LogTime.getElapsedMillis(startTime));
            }
        }
    }

    private static int getSampleSize(GifHeader header, int targetWidth, int targetHeight) {
        // Example: a 400x300 GIF with a 100x100 target gives min(300/100, 400/100) = 3, which
        // highestOneBit rounds down to 2. A target larger than the GIF gives 0, which the max
        // below raises to 1, meaning full size.
        int exactSampleSize = Math.min(header.getHeight() / targetHeight, header.getWidth() / targetWidth);
        int powerOfTwoSampleSize;
        if (exactSampleSize == 0) {
            powerOfTwoSampleSize = 0;
        } else {
            powerOfTwoSampleSize = Integer.highestOneBit(exactSampleSize);
        }
        powerOfTwoSampleSize = Math.max(1, powerOfTwoSampleSize);
        if (Log.isLoggable(TAG, Log.VERBOSE) && powerOfTwoSampleSize > 1) {
            Log.v(TAG, "Downsampling GIF, sampleSize: " + powerOfTwoSampleSize + ", target dimens: [" + targetWidth + "x" + targetHeight + "], actual dimens: [" + header.getWidth() + "x" + header.getHeight() + "]");
        }

        return powerOfTwoSampleSize;
    }

    public KbdByteBufferGifDecoder(Context context) {
        this(context, Glide.get(context).getRegistry().getImageHeaderParsers(), Glide.get(context).getBitmapPool(), Glide.get(context).getArrayPool());
    }

    public KbdByteBufferGifDecoder(Context context, List<ImageHeaderParser> parsers, BitmapPool bitmapPool, ArrayPool bitmapCache) {
        this(context, parsers, bitmapPool, bitmapCache, PARSER_POOL, GIF_DECODER_FACTORY);
    }

    @VisibleForTesting
    public KbdByteBufferGifDecoder(Context context, List<ImageHeaderParser> parsers, BitmapPool bitmapPool, ArrayPool bitmapCache, ParserPool parserPool, GifDecoderFactory gifDecoderFactory) {
        this.context = context.getApplicationContext();
        this.parsers = parsers;
        this.gifDecoderFactory = gifDecoderFactory;
        // Frame bitmaps and byte arrays for the decoder are drawn from these Glide pools.
        this.provider = new GifBitmapProvider(bitmapPool, bitmapCache);
        this.parserPool = parserPool;
    }

    @Override
    public boolean handles(@NonNull ByteBuffer source, @NonNull Options options) throws IOException {
        return !options.get(GifOptions.DISABLE_ANIMATION) && ImageHeaderParserUtils.getType(this.parsers, source) == ImageHeaderParser.ImageType.GIF;
    }

    @Override
    public KbdGifDrawableResource decode(@NonNull ByteBuffer source, int width, int height, @NonNull Options options) {
        GifHeaderParser parser = parserPool.obtainParser(source);

        KbdGifDrawableResource resource;
        try {
            resource = decode(source, width, height, parser, options);
        } finally {
            // Runs even when decoding throws, so the parser is cleared and made reusable on every
            // path.
            parserPool.recycleParser(parser);
        }
        return resource;
    }

    public KbdGifDrawable getGifDrawable() {
        return gifDrawable;
    }

    public static class GifDecoderFactory {
        public GifDecoderFactory() {
        }

        public GifDecoder createDecoder(GifDecoder.BitmapProvider provider, GifHeader header, ByteBuffer data, int sampleSize) {
            return new StandardGifDecoder(provider, header, data, sampleSize);
        }
    }

    public static class ParserPool {
        /**
         * Starts empty and grows as parsers are recycled; access goes through the synchronized
         * methods since the static pool is shared by decoders.
         */
        public final Queue<GifHeaderParser> parserQueue = Util.createQueue(0);

        public ParserPool() {
        }

        public synchronized GifHeaderParser obtainParser(ByteBuffer byteBuffer) {
            GifHeaderParser parser = this.parserQueue.poll();
            if (parser == null) {
                parser = new GifHeaderParser();
            }

            // Points the reused or new parser at the given buffer and returns it.
            return parser.setData(byteBuffer);
        }

        public synchronized void recycleParser(GifHeaderParser parser) {
            // Clearing drops the parser's hold on the previous buffer and header before it waits
            // in the queue.
            parser.clear();
            this.parserQueue.offer(parser);
        }
    }
}
