/*
 * Plays a phrase's speech by streaming it from a URL into one MediaPlayer, which is kept in a
 * single shared instance tied to the application context. doPlayWord releases any earlier player,
 * builds a new one and prepares it asynchronously. The prepared callback starts playback, and the
 * completion callback counts plays against repeatCount, restarting from the start until the count
 * is reached. The PListener is told when playback starts, when the last play finishes, and of any
 * error. stop() and a new doPlayWord both release the current player and drop it, so at most one
 * player is held at a time.
 */
package com.alvolor.talkingtranslator.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.util.Logger2;
import com.lantatix.common.util.ServerUrl;

/**
 * The basic speech: plays the synthesized speech of a phrase, streamed from the speech server, with a MediaPlayer.
 * The phrase is played repeatCount times (0 or 1 plays it once); the listener hears of the last completion.
 */
public class PManager {
    /**
     * Log tag used for the playback error and for stack traces.
     */
    private static final String TAG = PManager.class.getSimpleName();
    /**
     * Base address for getSpeechUrl; it is passed through ServerUrl.of before the query is added.
     */
    public static final String TTS_URL = "https://translate.google.com/translate_tts";

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static PManager instance;

    /**
     * Application context, so the singleton holds no Activity; used for the audio service, the
     * toast and its string.
     */
    private final Context context;
    /**
     * Current player, or null after stop(); it is replaced on each doPlayWord.
     */
    private MediaPlayer mediaPlayer;
    /**
     * How many times a phrase is played; 0 (the field's default) and 1 both give one play, because
     * the completion check is currentRepeat >= repeatCount.
     */
    private int repeatCount;
    /**
     * Completed plays of the current phrase; reset to 0 by doPlayWord and raised by each
     * completion.
     */
    private int currentRepeat;

    private PManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized, so two threads calling at once cannot create two instances.
     */
    public static synchronized PManager getInstance(Context context) {
        if (instance == null) {
            instance = new PManager(context);
        }
        return instance;
    }

    /** The address the speech of the text in the language is streamed from. */
    public static String getSpeechUrl(String text, String lang) {
        // Uri.Builder percent-encodes each query value, so text with spaces or non-ASCII
        // characters, such as Korean, is sent intact; the text goes in "q" and the language code
        // in "tl".
        return Uri.parse(ServerUrl.of(TTS_URL)).buildUpon()
                .appendQueryParameter("ie", "UTF-8")
                .appendQueryParameter("client", "tw-ob")
                .appendQueryParameter("tl", lang)
                .appendQueryParameter("q", text)
                .build().toString();
    }

    public void doPlayWord(String text, String lang, PListener listener) {
        // Same as the four-argument form with the muted-volume toast turned on.
        doPlayWord(text, lang, true, listener);
    }

    /**
     * Nothing plays for an empty text or language. With checkVolume a muted music stream only shows a toast.
     */
    public void doPlayWord(String text, String lang, boolean checkVolume, final PListener listener) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(lang)) return;
        // Releases any player still running, so a new phrase cuts off the old one instead of
        // overlapping it.
        stop();
        currentRepeat = 0;

        if (checkVolume) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Only the toast depends on this; playback still goes ahead at zero volume.
            if (audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                Toast.makeText(context, context.getString(R.string.str_media_volume_state_off), Toast.LENGTH_SHORT).show();
            }
        }

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(getSpeechUrl(text, lang));
            // start() is called here because prepareAsync returns before the stream is ready.
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                if (listener != null) listener.onPrepared(mp);
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                currentRepeat++;
                // With repeatCount 3, the first and second completions seek back and play again,
                // and the third makes currentRepeat 3 and calls the listener.
                if (currentRepeat >= repeatCount) {
                    if (listener != null) listener.onCompletion(mp);
                } else {
                    mp.seekTo(0);
                    mp.start();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Logger2.error(TAG, "doPlayWord >>> onError : " + what + ", " + extra);
                // Returning false makes MediaPlayer also call the completion listener, which
                // counts that failure as a finished play.
                return listener != null && listener.onError(mp, what, extra);
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger2.printStackTrace(e);
            // Reached when setDataSource or a setter throws; mediaPlayer may already hold the new,
            // unprepared player here, and the listener gets MEDIA_ERROR_UNKNOWN with extra 0.
            if (listener != null) listener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        // Takes effect from the next completion, including for a phrase that is already playing.
        this.repeatCount = repeatCount;
    }

    public boolean isPlaying() {
        // False when no player is held, for example after stop() or before the first doPlayWord.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                // Stopped only while playing, then always released; an exception is logged and the
                // field is still cleared.
                if (mediaPlayer.isPlaying()) mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                Logger2.printStackTrace(e);
            }
            mediaPlayer = null;
        }
    }
}
