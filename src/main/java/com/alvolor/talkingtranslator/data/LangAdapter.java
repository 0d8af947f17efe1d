/*
 * Feeds a list or spinner with LangData rows, each showing the language's flag and, in medium
 * mode, a title in the chosen text colour. setMode and setTextColor only change fields that later
 * getView calls read. findPositionByLocale maps a language code back to a row index.
 */
package com.alvolor.talkingtranslator.data;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolor.talkingtranslator.RManager.ResourceHelper;
import com.alvolor.talkingtranslator.util.TextHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 지원 가능한 언어 어댑터. (타이틀 표시)
 */
public class LangAdapter extends BaseAdapter {

    public static final int MODE_SHORT = 0;
    public static final int MODE_MEDIUM = 1;

    private Context mContext;
    private ArrayList<LangData> mSupportLangs;
    private int mTextColor = Color.BLACK;
    private int mMode = MODE_MEDIUM;

    public LangAdapter(Context context, ArrayList<LangData> supportLangs) {
        mContext = context;
        mSupportLangs = supportLangs;
    }

    /**
     * Returns the first index whose lang_code equals code ignoring case, skipping null codes; with
     * no match it returns 0, the same result as a match on the first row.
     */
    public int findPositionByLocale(String code) {
        for (int i=0; i<mSupportLangs.size(); i++) {
            if(mSupportLangs.get(i).lang_code != null) {
                if(mSupportLangs.get(i).lang_code.equalsIgnoreCase(code)) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        // A null list makes size() throw, so the count falls back to 0.
        try{
            return mSupportLangs.size();
        }catch (Exception e){}
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position or a null list yields null instead of throwing.
        try{
            return mSupportLangs.get(position);
        }catch (Exception e){}
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = ResourceHelper.getLayout(mContext, "list_item_lang");
        try {
            LangData data = (LangData) getItem(position);

            ImageView ivFlag = (ImageView)v.findViewById(ResourceHelper.findResourceId(mContext, "id", "iv_flag"));

            String flagId = null;
            flagId = data.mFlagID;
            // Without a flag id, the image view keeps whatever the inflated layout defines.
            if (flagId != null)
                ivFlag.setImageDrawable(ResourceHelper.getDrawable(mContext, flagId));

            TextView tvTitle = (TextView) v.findViewById(ResourceHelper.findResourceId(mContext, "id", "tv_title"));

            if(mMode == MODE_MEDIUM) {
                    tvTitle.setTextColor(mTextColor);

                    // 로캘 타이틀의 값이있고, 로캘언어가 영문이 아닌경우 영문타이틀과 함께 보여준다.
                    String localeTitle = data.mLocaledTitle;

                    // Example: a localized title Deutsch with English title German shows
                    // Deutsch(German) when the device language is not English; on an English
                    // device, or when the localized title is empty, it shows just German.
                    if(!TextHelper.isEmptyStr(localeTitle) && !Locale.getDefault().getLanguage().equalsIgnoreCase("en")){
                        localeTitle += "("+data.mEngTitle+")";
                    }else{
                        localeTitle = data.mEngTitle;
                    }
                    tvTitle.setText(localeTitle);
            }
            else{
                tvTitle.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        
        return v;
    }

    public void setTextColor(int textColor){
        mTextColor = textColor;
    }

    public void setMode(int mode){
        mMode = mode;
    }
}
