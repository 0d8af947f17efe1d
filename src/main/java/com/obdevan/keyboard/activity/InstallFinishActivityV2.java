package com.obdevan.keyboard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdevan.fineadkeyboardsdk.R;

/**
 * The last page of the install guide, shown once the keyboard is enabled, selected and has a
 * theme: says the keyboard is ready, offers a box to try it, and opens the theme store or closes.
 */
public class InstallFinishActivityV2 extends FineCommonActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.libkbd_activity_install_finish_v2);

        ((TextView) findViewById(R.id.tv_title_install_completed)).setText(getString(R.string.libkbd_install_completed_title));
        ((TextView) findViewById(R.id.tv_detail_install_completed)).setText(getString(R.string.libkbd_install_completed_detail));

        findViewById(R.id.bt_install_finish_theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KbdThemeSelectActivityV2.startActivity(InstallFinishActivityV2.this, true);
                finish();
            }
        });
        findViewById(R.id.bt_install_finish_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
