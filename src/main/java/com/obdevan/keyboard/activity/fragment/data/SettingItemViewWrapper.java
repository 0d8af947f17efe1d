/*
 * Holds the child views of one settings row, along with the numeric setting id that row stands
 * for. The constructor resolves every view id by its resource name through ResourceLoader rather
 * than by compiled constants. It also adjusts the option padding for right-to-left locales.
 * setEnabled then switches the whole row on or off together and dims it, so callers toggle a
 * setting's availability with one call.
 */
package com.obdevan.keyboard.activity.fragment.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.obdevan.keyboard.activity.view.IndicatorSeekBar;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;

public class SettingItemViewWrapper {

    /**
     * Numeric id of the setting this row represents, kept so handlers can tell rows apart.
     */
    public int settingItemID;
    public LinearLayout ll_item;
    public ImageView iv_icon;
    public LottieAnimationView lav_icon;
    public TextView tv_title;
    public ImageView iv_new;
    public TextView tv_desc;
    public TextView tv_otpion;
    public ImageView btn_next;
    public SwitchCompat cb_option;
    public LinearLayout ll_divider;

    public IndicatorSeekBar isb_value;

    public SettingItemViewWrapper(int settingItemID, View parent) {
        // Any exception during lookup, such as a cast failing because a layout uses a different
        // view type for a name, is logged and stops the lookup. Fields not yet assigned stay null.
        try {
            ResourceLoader mResLoader = ResourceLoader.createInstance(parent.getContext());
            this.settingItemID = settingItemID;
            // findViewById returns null when the layout has no view with that id, so a row layout
            // without one of these names leaves that field null.
            ll_item = (LinearLayout) parent.findViewById(mResLoader.id.get("ll_item"));
            iv_icon = (ImageView) parent.findViewById(mResLoader.id.get("iv_icon"));
            lav_icon = (LottieAnimationView) parent.findViewById(mResLoader.id.get("lav_icon"));
            tv_title = (TextView) parent.findViewById(mResLoader.id.get("tv_title"));
            iv_new = (ImageView) parent.findViewById(mResLoader.id.get("iv_new"));
            tv_desc = (TextView) parent.findViewById(mResLoader.id.get("tv_desc"));
            tv_otpion = (TextView) parent.findViewById(mResLoader.id.get("tv_otpion"));
            btn_next = (ImageView) parent.findViewById(mResLoader.id.get("btn_next"));
            cb_option = (SwitchCompat) parent.findViewById(mResLoader.id.get("cb_option"));
            ll_divider = (LinearLayout) parent.findViewById(mResLoader.id.get("ll_divider"));

            isb_value = (IndicatorSeekBar) parent.findViewById(mResLoader.id.get("isb_value"));

            // For right-to-left locales the option container's left padding becomes 20dp converted
            // to pixels for this display. Its top and bottom padding are kept.
            if(CommonUtil.isRTL(parent.getContext())) {
                LinearLayout ll_option= parent.findViewById(mResLoader.id.get("ll_option"));
                ll_option.setPadding(GraphicsUtil.dpToPixel(parent.getContext(), 20.0), ll_option.getPaddingTop(), ll_option.getPaddingEnd(), ll_option.getPaddingBottom());
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public void setEnabled(boolean enabled) {
        ll_item.setEnabled(enabled);
        iv_icon.setEnabled(enabled);
        lav_icon.setEnabled(enabled);
        tv_title.setEnabled(enabled);
        iv_new.setEnabled(enabled);
        tv_desc.setEnabled(enabled);
        tv_otpion.setEnabled(enabled);
        btn_next.setEnabled(enabled);
        cb_option.setEnabled(enabled);
        ll_divider.setEnabled(enabled);
        isb_value.setEnabled(enabled);

        // Alpha on the row container applies to its whole subtree, so 0.3 dims every child at
        // once. 1.0 restores full opacity.
        ll_item.setAlpha(enabled ? 1.f : 0.3f);
    }
}
