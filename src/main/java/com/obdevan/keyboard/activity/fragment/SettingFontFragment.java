/*
 * Shows the font settings screen: a five-step size slider and a row that opens the font-type
 * screen. The slider starts at the stored size index; each new mark is saved to preferences at
 * once, the owner is notified and isUpdateSetting is set. Touching the slider or resuming the
 * screen shows the keyboard, and back hides it. update fills the row with the current font's name
 * and toggles a new-font badge. On destroy, a set flag leads to one event for the final size.
 */
package com.obdevan.keyboard.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdevan.keyboard.activity.SettingActivityCommon;
import com.obdevan.keyboard.activity.view.IndicatorSeekBar;
import com.obdevan.keyboard.keyboard.config.font.KBDFontManager;
import com.obdevan.keyboard.keyboard.data.KBDFont;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;

public class SettingFontFragment extends SettingFragment  {
    private final java.lang.String TAG = "SettingFontFragment";

    private View mainSettingView;
    boolean isFullScreenMode = false;

    @Override
    public View getHeaderView() {
        if(header != null){
            LinearLayout ll_title = (LinearLayout)NR().findViewById(header,"ll_title");
            ll_title.removeAllViews();
            ll_title.addView(NR().inflateLayout(getContextThemeWrapper(),"libkbd_view_setting_toolbar_header_title"),new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            TextView tv_title = (TextView)ll_title.findViewById(NR().id.get("title"));
            tv_title.setText(NR().getString("libkbd_setting_item_font"));
        }
        return header;
    }

    @Override
    public boolean onBackButtonClick() {
        // Unlike the enter-key screen, the parent's back handling is not called here; the keyboard
        // is hidden first, then the toast is shown if the size changed.
        OWNER().hideKeyboard();
        if(isUpdateSetting) {
            String toastMessage = String.format(NR().getString("libkbd_message_save_template"), NR().getString("libkbd_setting_item_font"));
            showToast(toastMessage);
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the returned view is not attached here.
        mainSettingView = inflater.inflate(NR().layout.get("libkbd_view_setting_font"),null);

        IndicatorSeekBar isb_bar = (IndicatorSeekBar)mainSettingView.findViewById(NR().id.get("isb_bar"));
        // Five labels, so mark indexes run from 0 to 4; the stored size sets the start index, and
        // the default size is passed alongside it.
        String[] strValues = new String[] {
                NR().getString("libkbd_setting_item_font_size_0"),
                NR().getString("libkbd_setting_item_font_size_1"),
                NR().getString("libkbd_setting_item_font_size_2"),
                NR().getString("libkbd_setting_item_font_size_3"),
                NR().getString("libkbd_setting_item_font_size_4")};
        isb_bar.setSeekbarDatas(strValues);
        isb_bar.setSelectIdx(getPrefUtil().getFontSize(), getPrefUtil().getDefaultFontSize());
        String strSample = NR().getString("libkbd_setting_item_font_size_sample");
        // Both end labels show the same sample text, at 10sp and 24sp converted to pixels, as
        // small and large previews.
        isb_bar.setBottomLeftLabel(strSample, GraphicsUtil.spToPixel(getContext(), 10));
        isb_bar.setBottomRightLabel(strSample, GraphicsUtil.spToPixel(getContext(), 24));
        isb_bar.setOnChangeMarkListener(new IndicatorSeekBar.ChangeMarkListener() {
            @Override
            public void onChanged(int markIndex) {
                // Saved on every mark change rather than on leaving; the flag only records that
                // some change happened.
                getPrefUtil().setFontSize(markIndex);
                OWNER().onSettingChanged();
                isUpdateSetting = true;
            }
        });
        isb_bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns false so the seek bar still gets the touch and can move after the
                // keyboard is shown.
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) OWNER().showKeyboard();
                return false;
            }
        });
        TextView tv_title = (TextView) mainSettingView.findViewById(NR().id.get("tv_title"));
        tv_title.setText(NR().getString("libkbd_font_2"));
        // The shared row layout is turned into a link: the arrow and option text are shown, the
        // icon and divider hidden, and a tap passes the font-type screen's ID followed by this
        // screen's ID to replaceFragment.
        mainSettingView.findViewById(NR().id.get("btn_next")).setVisibility(View.VISIBLE);
        mainSettingView.findViewById(NR().id.get("tv_otpion")).setVisibility(View.VISIBLE);
        mainSettingView.findViewById(NR().id.get("iv_icon")).setVisibility(View.GONE);
        mainSettingView.findViewById(NR().id.get("ll_divider")).setVisibility(View.GONE);
        mainSettingView.findViewById(NR().id.get("ll_item")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OWNER().replaceFragment(SettingActivityCommon.SETTING_ID_FONT_TYPE,SettingActivityCommon.SETTING_ID_FONT);
            }
        });
        return mainSettingView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(isUpdateSetting) {
            try {
                EventLogger el = EventLogger.getInstance(getContext());
                // The logger maps the saved size index to an event ID; a null or empty result
                // writes nothing.
                String eventID = el.getFontSizeEventID(getPrefUtil().getFontSize());
                if(!TextUtils.isEmpty(eventID)) EventLogger.getInstance(getContext()).writeLog(eventID);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is shown on each resume, then update refreshes the row, since the font may
        // have changed on the font-type screen.
        OWNER().showKeyboard();
        update();
    }

    @Override
    public void update() {
        TextView tv_font = (TextView) mainSettingView.findViewById(NR().id.get("tv_otpion"));
        KBDFont font = KBDFontManager.getInstance(getContext()).getCurrentFont();
        // A font id of -1 is shown with the system-font label instead of the font's own name.
        if(font.id == -1) {
            tv_font.setText(NR().getString("libkbd_font_system"));
        } else {
            tv_font.setText(font.name);
        }
        ImageView iv_new = (ImageView)mainSettingView.findViewById(NR().id.get("iv_new"));
        if(KBDFontManager.getInstance(getContext()).hasNewFont()) iv_new.setVisibility(View.VISIBLE);
        else iv_new.setVisibility(View.GONE);
    }

}
