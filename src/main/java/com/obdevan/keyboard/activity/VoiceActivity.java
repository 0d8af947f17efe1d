/*
 * Runs a full-screen speech recognition screen and returns the recognized text to its caller as an
 * activity result. onCreate wires the record and settings buttons, schedules an automatic toggle
 * 300 ms later, and opens PermCheckActivity if RECORD_AUDIO is not granted. Each toggle stops or
 * starts listening depending on the button state, and the recognizer callbacks keep that state
 * current: 1 when ready, 0 at end of speech and 2 on error. If starting throws SecurityException,
 * the recognizer is rebuilt against up to two fixed fallback services, one after the other. The
 * first non-null result list is placed in EXTRA_RESULTS on the launching intent, and the activity
 * finishes with RESULT_OK.
 */
package com.obdevan.keyboard.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.obdevan.keyboard.keyboard.view.VoiceRecButton;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;

import java.util.ArrayList;

/**
 * <p><b>음성인식 모듈 클래스</b></p>
 */
public class VoiceActivity extends AppCompatActivity implements RecognitionListener {

    private final static String TAG = "VoiceActivity";

    /**
     * Created on first start with the default service and replaced by onFailStartListening.
     * destroyVoiceRec sets it to null, so the next start builds a new one.
     */
    private SpeechRecognizer mRecognizer;

    /**
     * Rebuilt on every start with the current language; fallback retries reuse the same intent.
     */
    private Intent mRecognizerIntent;

    private VoiceRecButton mVoiceRectButton;

    protected ResourceLoader NR;

    /**
     * Language from the caller's EXTRA_LANGUAGE, passed to the recognizer unchanged; null when the
     * caller supplies none.
     */
    private String language;

    private ImageView mVoiceIconView;

    /**
     * Two explicit recognizer components; the V2 pair is used only after the non-V2 pair has also
     * thrown SecurityException.
     */
    private static final String GOOGLE_RECOGNITION_PACKAGE_NAME_V2 = "com.google.android.tts";
    private static final String GOOGLE_RECOGNITION_CLASS_NAME_V2 = "com.google.android.apps.speech.tts.googletts.service.GoogleTTSRecognitionService";
    private static final String GOOGLE_RECOGNITION_PACKAGE_NAME = "com.google.android.googlequicksearchbox";
    private static final String GOOGLE_RECOGNITION_CLASS_NAME = "com.google.android.voicesearch.serviceapi.GoogleRecognitionService";
    /**
     * The first SecurityException sets isSecurityExceptionRetry, the second sets
     * isRetryGooglePackage2. Nothing resets them, so each instance falls back at most twice.
     */
    private boolean isSecurityExceptionRetry = false;
    private boolean isRetryGooglePackage2 = false;
    /**
     * True from onReadyForSpeech until the next stopVoiceRec; onError logs the error code only
     * while it is true.
     */
    private boolean mbRecongizerPrepared = false;

    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.setDataDirectorySuffix(this);
        NR = ResourceLoader.createInstance(this);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View containerLayout = NR.inflateLayout("libkbd_activity_voice");

        setContentView(containerLayout);

        CommonUtil.setKeyboardFont(this, containerLayout);
        mVoiceIconView = (ImageView)findViewById(NR.id.get("voice_icon"));
        mVoiceRectButton = (VoiceRecButton)findViewById(NR.id.get("btn_voice_rec"));
        mVoiceRectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleVoiceButtonClick(VoiceActivity.this);
            }
        });
        View btnSettings = findViewById(NR.id.get("btn_settings"));
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSpeechRecognitionSettings();
            }
        });

        // Read before the delayed start below runs, so startVoiceRec puts it in the recognizer
        // intent.
        language = getIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE);

        // 0.3초 후에 자동으로 음성입력을 시작한다.
        mHandler = new Handler();
        // Posted on mHandler so that onDestroy can cancel it if the activity closes within the 300
        // ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleVoiceButtonClick(VoiceActivity.this);
            }
        }, 300);

        LogUtil.e(TAG, "language : " + language);

        // While permission is missing, startVoiceRec does nothing, so the scheduled auto-start has
        // no effect; once permission is granted, the record button starts listening.
        if ( ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED ) {
            PermCheckActivity.startActivityForVoiceRecord(this);
        }
    }

    private void toggleRecState()
    {
        // 1: 녹음 중
        if ( mVoiceRectButton.getState() == 1 ) {
            stopVoiceRec();
        } else {
            startVoiceRec();
        }
    }

    private void updateVoiceIcon()
    {
        int iconResID;
        if ( mVoiceRectButton.getState() == 1 ) {
            iconResID = NR.drawable.get("libkbd_dkd_voice_tap_push");
        } else {
            iconResID = NR.drawable.get("libkbd_dkd_voice_tap");
        }
        mVoiceIconView.setImageResource(iconResID);
    }

    /**
     * Tries each settings screen in order and stops at the first whose startActivity does not
     * throw; returns false if every one threw.
     */
    public boolean openSpeechRecognitionSettings() {
        boolean bOpened = false;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ComponentName[] names = new ComponentName[] {
                new ComponentName("com.google.android.googlequicksearchbox","com.google.android.apps.gsa.settingsui.VoiceSearchPreferences"),
                new ComponentName("com.google.android.voicesearch","com.google.android.voicesearch.VoiceSearchPreferences"),
                new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.voicesearch.VoiceSearchPreferences"),
                new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.apps.gsa.velvet.ui.settings.VoiceSearchPreferences")
        };

        for(ComponentName name : names ) {
            try {
                intent.setComponent(name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                bOpened = true;
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bOpened;
    }

    /**
     * Static entry point shared by the record button listener and the delayed auto-start.
     */
    public static void handleVoiceButtonClick(VoiceActivity activity)
    {
        activity.toggleRecState();
    }

    private SpeechRecognizer getGoogleSpeechRecognizer()
    {
        SpeechRecognizer recognizer = null;
        // With isRetryGooglePackage2 false the non-V2 component is used; with it true, the V2
        // component.
        if ( isRetryGooglePackage2 ) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext(), new ComponentName(GOOGLE_RECOGNITION_PACKAGE_NAME_V2, GOOGLE_RECOGNITION_CLASS_NAME_V2));
        } else {
            recognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext(), new ComponentName(GOOGLE_RECOGNITION_PACKAGE_NAME, GOOGLE_RECOGNITION_CLASS_NAME));
        }
        return recognizer;
    }

    private void onFailStartListening()
    {
        // Trace: the first SecurityException destroys the default recognizer and tries the non-V2
        // component. If that throws too, startListening comes back here and tries V2. A third
        // failure matches neither branch, so nothing more happens.
        if ( !isSecurityExceptionRetry ) {
            isSecurityExceptionRetry = true;
            destroyVoiceRec();
            mRecognizer = getGoogleSpeechRecognizer();
            mRecognizer.setRecognitionListener(this);
            startListening();
        } else if ( !isRetryGooglePackage2 ) {
            isRetryGooglePackage2 = true;
            destroyVoiceRec();
            mRecognizer = getGoogleSpeechRecognizer();
            mRecognizer.setRecognitionListener(this);
            startListening();
        }
    }

    private void startListening()
    {
        try {
            // Only SecurityException triggers the fallback; other exceptions propagate to the
            // caller.
            mRecognizer.startListening(mRecognizerIntent);
        } catch (SecurityException e) {
            onFailStartListening();
        }
    }

    private void startVoiceRec()
    {
        // Without permission, no recognition starts and no state or icon changes.
        if ( ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            // 아직 권한 확인을 진행해야 함.
        } else {

            mRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            mRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
            mRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            mRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
            // Timing extras passed as long values: at least 3000 ms of input, and 1000 ms of
            // silence for both complete and possibly-complete speech.
            mRecognizerIntent.putExtra("android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS", 3000l);
            mRecognizerIntent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 1000l);
            mRecognizerIntent.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", 1000l);

            // Asks for up to 10 alternative transcriptions.
            mRecognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 10);
            // An existing recognizer, including one from a fallback, is reused across toggles.
            if ( mRecognizer == null ) {
                mRecognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
                mRecognizer.setRecognitionListener(this);
            }

            startListening();
        }
    }

    private void stopVoiceRec()
    {
        // Cleared before stopping, so errors reported after a stop skip the error log in onError.
        mbRecongizerPrepared = false;
        try {
            if ( mRecognizer != null ) {
                mRecognizer.stopListening();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void destroyVoiceRec()
    {
        try {
            if ( mRecognizer != null ) {
                mRecognizer.destroy();
            }
        } catch (Exception e) {
            // RuntimeException이 발생할 경우 무시한다.
            e.printStackTrace();
        }
        // Set to null even when destroy threw, so the next start always creates a new recognizer.
        mRecognizer = null;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        LogUtil.e(TAG, "onReadyForSpeech ");
        // State 1 makes the next toggle a stop and shows the pushed icon.
        mbRecongizerPrepared = true;
        mVoiceRectButton.setState(1);
        updateVoiceIcon();
    }

    @Override
    public void onBeginningOfSpeech() {
        LogUtil.e(TAG, "onBeginningOfSpeech ");
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        LogUtil.e(TAG, "onRmsChanged :" + rmsdB);
        // The absolute dB value is scaled by one fifth, so -10 and 10 both give 2.0 and 7.5 gives
        // 1.5.
        float volumn = Math.abs(rmsdB) / 5.0f;
        mVoiceRectButton.setVolumn(volumn);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        LogUtil.e(TAG, "onBufferReceived ");
    }

    @Override
    public void onEndOfSpeech() {
        LogUtil.e(TAG, "onEndOfSpeech ");
        // State 0 makes the next toggle start a new recognition.
        mVoiceRectButton.setState(0);
        updateVoiceIcon();
    }

    @Override
    public void onError(int error) {
        // State 2 and the idle icon are set for every error, before the prepared check.
        mVoiceRectButton.setState(2);
        updateVoiceIcon();
        if ( mRecognizer != null && mbRecongizerPrepared) {
            switch (error)
            {
                case SpeechRecognizer.ERROR_AUDIO:
                    LogUtil.e(TAG, "ERROR : ERROR_AUDIO");
                    break;

                case SpeechRecognizer.ERROR_CLIENT:
                    LogUtil.e(TAG, "ERROR : ERROR_CLIENT");
                    break;

                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                    LogUtil.e(TAG, "ERROR : ERROR_INSUFFICIENT_PERMISSIONS");
                    break;

                case SpeechRecognizer.ERROR_NETWORK:
                    LogUtil.e(TAG, "ERROR : ERROR_NETWORK");
                    break;

                case SpeechRecognizer.ERROR_SERVER:
                    LogUtil.e(TAG, "ERROR : ERROR_SERVER");
                    break;

                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    LogUtil.e(TAG, "ERROR : ERROR_NETWORK_TIMEOUT");
                    break;

                case SpeechRecognizer.ERROR_NO_MATCH:
                    LogUtil.e(TAG, "ERROR : ERROR_NO_MATCH");
                    break;

                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                    LogUtil.e(TAG, "ERROR : ERROR_RECOGNIZER_BUSY");
                    break;

                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    LogUtil.e(TAG, "ERROR : ERROR_SPEECH_TIMEOUT");
                    break;

                default:
                    LogUtil.e(TAG, "ERROR : " + error);
                    break;
            }
        }
    }

    @Override
    public void onResults(Bundle results) {
        LogUtil.e(TAG, "onResults ");
        ArrayList<String> resultList = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // A null list leaves the activity open with no result set.
        if (resultList != null) {
            // Results go back on the launching intent itself, so the caller also receives its
            // original extras, including EXTRA_LANGUAGE.
            Intent intent = getIntent();
            intent.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION));
            setResult(RESULT_OK, intent);

            finish();
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        LogUtil.e(TAG, "onPartialResults ");
        ArrayList<String> paries = partialResults.getStringArrayList("android.speech.extra.UNSTABLE_TEXT");
        // Listening stops as soon as the first unstable-text entry is non-empty, rather than
        // waiting for the silence timeouts.
        if ( paries != null && paries.size() > 0 && !TextUtils.isEmpty(paries.get(0)) ) {
            stopVoiceRec();
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        LogUtil.e(TAG, "onEvent :" + eventType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing all callbacks cancels a pending auto-start; recognition is then stopped and the
        // recognizer released.
        mHandler.removeCallbacksAndMessages(null);
        stopVoiceRec();
        destroyVoiceRec();
    }
}
