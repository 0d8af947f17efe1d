/*
 * Shows a full-screen prompt that leads the user to the keyboard setup screen, or skips the prompt
 * entirely. onCreate finishes at once when InputMethodHelper reports the keyboard as running.
 * Otherwise it shows the layout and, when the background drawable lookup returns a non-zero id,
 * waits for a tap on the image or the OK button before calling doStartInstall. A zero id or any
 * exception during setup starts setup immediately. doStartInstall asks KbdAPI to start the
 * keyboard and then finishes this activity.
 */
package com.obdevan.keyboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obdevan.keyboard.api.KbdAPI;
import com.obdevan.keyboard.keyboard.view.InputMethodHelper;

public class KeyboardInfoActivity extends BaseActivity{

    /**
     * Static entry point used by the click listeners; it runs the install step on the given
     * instance, and that instance is the one that finishes.
     */
    public static void startInstall(KeyboardInfoActivity activity){
        activity.doStartInstall();
    }

    private void doStartInstall(){
        //키보드 설정 페이지 이동
        KbdAPI.getInstance(this).startKeyboard();

        // Finishing here means returning from the setup screen does not land back on this prompt.
        finish();
    }


    private static Intent getActivityIntent(Context context){
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setClass(context,KeyboardInfoActivity.class);

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // startActivity throws.
        if ( !(context instanceof Activity) ) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // If this activity is already on top, the existing instance is reused instead of stacking
        // a second prompt.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intent;
    }

    /**
     * 키보드 설정페이지로 이동화면 페이지 생성
     * @param context
     */
    public static void startActivity(Context context){
       context.startActivity(getActivityIntent(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InputMethodHelper helper = InputMethodHelper.getInstance(this);

        //키보드 ON 상태시에는 별도 이동 페이지 불필요.
        if(helper.isRunning()) {
            finish();
            return;
        }

        // requestWindowFeature must come before setContentView; calling it afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(NR.layout.get("libkbd_activity_keyboard_info"));

        try{
            int kbdPllsBgId = NR.drawable.get("libkbd_plls_pop");

            //배경이 있는경우
            if(kbdPllsBgId != 0 ) {
                ((ImageView) findViewById(NR.id.get("iv_bg"))).setImageResource(kbdPllsBgId);
                findViewById(NR.id.get("iv_bg")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startInstall(KeyboardInfoActivity.this);
                    }
                });
                findViewById(NR.id.get("btn_ok")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startInstall(KeyboardInfoActivity.this);
                    }
                });
            }
            //배경이 없는경우는 바로 실행
            else {
                doStartInstall();
            }
        }
        catch(Exception e){
            // Any failure while building the prompt falls back to opening setup directly, so the
            // user still reaches it.
            doStartInstall();
            e.printStackTrace();
        }
    }
}
