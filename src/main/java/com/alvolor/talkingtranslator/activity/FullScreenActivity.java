/*
 * Shows a single string passed in the intent on a full-screen window. Tapping the text speaks it
 * through TtsHelper in the passed language type, and the back icon closes the screen. onCreate
 * sets up the window before setContentView, reads the extras, then binds the views.
 */
package com.alvolor.talkingtranslator.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.alvolor.talkingtranslator.RManager.ResourceHelper;
import com.alvolor.talkingtranslator.databinding.ActivityFullscreenBinding;
import com.alvolor.talkingtranslator.sound.PListener;
import com.alvolor.talkingtranslator.util.ThemeHelper;
import com.alvolor.talkingtranslator.util.TtsHelper;

public class FullScreenActivity extends FragmentActivity {

    public Context appContext;
    public ActivityFullscreenBinding binding;

    public String dataStr;
    public String langType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFullscreenBinding.inflate(getLayoutInflater(), null, false);

        // requestWindowFeature must be called before setContentView, which is why the window is
        // set up first.
        setFullScreenWindow();
        appContext = this;

        setContentView( binding.getRoot());

        getIntentData();
        setView();
    }

    public final void getIntentData() {
        // Both values come from string extras; langType may be null and is handed to TtsHelper as
        // is.
        dataStr = getIntent().getStringExtra("KEY_DATA_STR");
        langType = getIntent().getStringExtra("INTENT_KEY_LANG_TYPE");

        // finish() only schedules closing, so setView still runs afterward in onCreate.
        if (dataStr == null) finish(); //Handle the error
    }

    public final void setView() {
        binding.tvFull.setText(dataStr);
        binding.tvFull.setTextColor(ThemeHelper.getColor(this, 0));

        binding.tvFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener ignores every playback event; returning false from onError means
                // MediaPlayer then calls onCompletion, which does nothing here.
                TtsHelper.doPlayWord(FullScreenActivity.this, dataStr, langType, new PListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                    }

                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return false;
                    }
                });
            }
        });

        // The back icon is looked up by resource name at runtime rather than through the binding,
        // then tinted with the same theme color as the text.
        ImageView ivBack = ((ImageView) findViewById(ResourceHelper.findResourceId(appContext, "id", "iv_back")));
        ivBack.setColorFilter(ThemeHelper.getColor(this, 0));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final void setFullScreenWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
