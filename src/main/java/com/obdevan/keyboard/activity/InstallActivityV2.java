/*
 * Install screen that fills in the app icon and app-name texts, with a button that calls the
 * inherited doInstall.
 */
package com.obdevan.keyboard.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.fineadkeyboardsdk.ViewIds;

public class InstallActivityV2 extends InstallBaseActivityV2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(FineAdLayouts.libkbd_activity_install_v2);

        ImageView iv_icon = (ImageView)findViewById(ViewIds.iv_icon);
        Drawable icon = NR.getApplicationIcon();
        // Only the icon view is null-checked. The install button and guide views are dereferenced
        // directly and must exist in the layout.
        if(iv_icon != null) iv_icon.setImageDrawable(icon);

        TextView btn_install = (TextView) findViewById(ViewIds.btn_install);
        btn_install.setText(NR.getStringWithAppName("libkbd_label_select_keyboard"));
        btn_install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doInstall();
            }
        });
        TextView tv_guide = (TextView) findViewById(ViewIds.tv_guide);
        // The guide string is parsed as HTML, so any markup in it renders as formatting.
        tv_guide.setText(Html.fromHtml(NR.getStringWithAppName("libkbd_label_select_keyboard_guide")));

        TextView tv_guide_title = (TextView) findViewById(ViewIds.tv_guide_title);
        tv_guide_title.setText(NR.getStringWithAppName("libkbd_label_select_keyboard"));
    }


}
