/*
 * Adapter that shows a list of LangData entries in rows inflated from the libkbd_spinner_lang_item
 * layout. In medium mode a row shows the localized language name followed by the English name in
 * parentheses. Only the English name is shown when the localized name is empty or the device
 * language is English. In short mode the title is hidden. findPositionByLocale maps a language
 * code to a list index so callers can preselect an entry.
 */
package com.obdevan.keyboard.activity.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvolor.talkingtranslator.data.LangData;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.ResourceLoader;

import java.util.ArrayList;

public class LangAdapter extends BaseAdapter {

    public static final int MODE_SHORT = 0;
    public static final int MODE_MEDIUM = 1;
    private Context mContext = null;

    private int mTextColor = Color.BLACK;
    private int mMode = MODE_MEDIUM;

    private ArrayList<LangData> mSupportLangs = null;

    public LangAdapter(Context context, ArrayList<LangData> list) {
        mContext = context;
        mSupportLangs = list;
    }

    /**
     * The comparison ignores case and returns the first matching index. When nothing matches, or
     * an entry has no code, the result is 0, so an unknown code selects the first entry.
     */
    public int findPositionByLocale(String mCountryCode) {
        for(int i=0; i< mSupportLangs.size(); i++) {
            if(mSupportLangs.get(i).lang_code != null && mSupportLangs.get(i).lang_code.equalsIgnoreCase(mCountryCode)) return i;
        }

        return 0;
    }

    @Override
    public int getCount() {
        int count = 0;
        try {
            // A null list makes size() throw here. The exception is caught, and the adapter
            // reports 0 rows.
            count = mSupportLangs.size();
        } catch (Exception e) {
            Log.w("LangAdapter",e.getMessage(),new Throwable(e));
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        Object item = null;
        try {
            // An out-of-range index or a null list is logged, and null is returned.
            item = mSupportLangs.get(i);
        } catch (Exception e) {
            Log.w("LangAdapter",e.getMessage(),new Throwable(e));
        }
        return item;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView_, ViewGroup parent) {
        ResourceLoader loader = ResourceLoader.createInstance(mContext);
        // convertView is ignored, so every call inflates a fresh row view.
        View view = loader.inflateLayout("libkbd_spinner_lang_item");

        try {
            LangData langData = null;

            langData = (LangData) getItem(position);

            String result = "";

            TextView tv_title = (TextView) view.findViewById(loader.id.get("tv_title"));
            if(mMode == MODE_MEDIUM) {
                tv_title.setTextColor(mTextColor);

                String localedTitle = langData.mLocaledTitle;

                // Example: with localized title "Français", English title "French" and device
                // language "ko", the text is "Français(French)", with no space. With device
                // language "en" it is just "French".
                if(TextUtils.isEmpty(localedTitle) || "en".equalsIgnoreCase(CommonUtil.getLanguageCode())) {
                    result += langData.mEngTitle;
                } else {
                    result += localedTitle;
                    result += "(";
                    result += langData.mEngTitle;
                    result += ")";
                }

                tv_title.setText(result);
            } else {
                // Short mode hides the title, leaving the rest of the inflated layout in place.
                tv_title.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A null item from getItem fails at the first field access and lands here. The row is
            // then returned with its layout's default text.
            Log.w("LangAdapter", e.getMessage(), new Throwable(e));
        }

        return view;
    }

    /**
     * The new mode and color are read only in getView, so they show only for rows drawn after the
     * change.
     */
    public void setMode(int mode) {
        mMode = mode;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }
}
