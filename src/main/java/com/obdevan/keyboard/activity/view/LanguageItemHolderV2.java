/*
 * Binds one language row in a settings list and forwards taps to an OnLanguageListClickListenerV2.
 * The row itself reports a keyboard-name click, while the checkbox area and the name label report
 * an enable toggle; both pass the language last given to bind. bind sets the check image, the
 * name, an optional keyboard-type label whose source depends on the two mode flags, and the arrow.
 */
package com.obdevan.keyboard.activity.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.config.lang.KBDLangManager;
import com.obdevan.keyboard.keyboard.data.Language;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.StringUtil;

public class LanguageItemHolderV2 extends RecyclerView.ViewHolder
{
    private final boolean mIsNeedKeyboardSelection;
    private Language mLanguage;
    private ImageView mCheckBox;
    private TextView mLabel;
    private TextView mMethodLabel;

    private ImageView iv_new;
    private ImageView iv_arrow;
    private LinearLayout ll_check;

    private OnLanguageListClickListenerV2 mListener;
    /**
     * Set only by the two-argument constructor; in bind it takes precedence over
     * mIsNeedKeyboardSelection and lets the listener supply the label text.
     */
    private boolean showForceMethodLabel = false;

    public LanguageItemHolderV2(View view, OnLanguageListClickListenerV2 listener) {
        // Delegates with keyboard selection off, then forces the label on.
        this(view,false,listener);

        showForceMethodLabel = true;
    }

    public LanguageItemHolderV2(View view, boolean isNeedKeyboardSelection, OnLanguageListClickListenerV2 listener) {
        super(view);
        mListener = listener;
        mIsNeedKeyboardSelection = isNeedKeyboardSelection;

        // View ids are resolved by name at run time through ResourceLoader.
        ResourceLoader r = ResourceLoader.createInstance(view.getContext());

        ll_check = view.findViewById(r.id.get("ll_check"));
        mCheckBox = view.findViewById(r.id.get("checkbox"));
        mLabel = view.findViewById(r.id.get("label"));
        mMethodLabel = view.findViewById(r.id.get("method_label"));

        iv_new = view.findViewById(r.id.get("iv_new"));
        iv_arrow = view.findViewById(r.id.get("iv_arrow"));

        // mLanguage is null until bind has run, so an early tap passes null.
        itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LogUtil.e("onLanguageKeyboardNameClicked","mMethodLabel onClick");
                if(mListener != null){
                    LogUtil.e("onLanguageKeyboardNameClicked","mListener is not null");
                    mListener.onLanguageKeyboardNameClicked(mLanguage);
                }
            }
        });

        ll_check.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onCheckboxClick();
            }
        });
        // Tapping the name toggles the language like the checkbox does, instead of reaching the
        // row listener, because this view handles its own click.
        mLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onCheckboxClick();
            }
        });
    }

    /**
     * Only reports the tap; the check image changes when bind is called again with updated data.
     */
    private void onCheckboxClick() {
        if(mListener != null){
            mListener.onLanguageEnabledChanged(mLanguage);
        }
    }

    public void bind(Language language) {
        mLanguage = language;

        int checkBoxId;
        if (language.isAlwaysEnabled || language.isEnabled()) {
            checkBoxId = ResourceLoader.createInstance(itemView.getContext()).drawable.get("libkbd_check_white");
        } else {
            checkBoxId = ResourceLoader.createInstance(itemView.getContext()).drawable.get("libkbd_bg_btn_transparent");
        }

        // Always-enabled languages still show the check image, but the box is disabled and
        // unselected.
        if (language.isAlwaysEnabled) {
            mCheckBox.setEnabled(false);
            mCheckBox.setSelected(false);
        }else {
            mCheckBox.setEnabled(true);
            mCheckBox.setSelected(language.isEnabled());
        }

        mCheckBox.setImageResource(checkBoxId);
        mLabel.setText(language.nameLocale);

        // Stays null unless the listener is asked; any value for which StringUtil.isNull is true
        // hides the label below.
        String tmpStr = null;
        if(showForceMethodLabel)
        {
            // 외부에서 문자를 대입하는 경우..
            if(mListener!=null)
            {
                tmpStr = mListener.getKeyboardTypeString(language);
            }
        }
        else if(mIsNeedKeyboardSelection)
        {
            // 영어 키보드 선택을 건너뛰는 경우에는 영어의 키보드 종류를 표시하지 않는다.
            if(!language.code.equals("en_us") || !PackageConfig.getInstance(itemView.getContext()).skipEnglishKeyboardSelection())
            {
                if(mListener!=null){
                    tmpStr = mListener.getKeyboardTypeString(language);
                }
            }
        }
        else
        {
            mMethodLabel.setText("");
            mMethodLabel.setVisibility(View.GONE);
        }

        if(StringUtil.isNull(tmpStr))
        {
            mMethodLabel.setText("");
            mMethodLabel.setVisibility(View.GONE);
        }
        else
        {
            mMethodLabel.setText(tmpStr);
            mMethodLabel.setVisibility(View.VISIBLE);
        }

        if( !KBDLangManager.getInstance(itemView.getContext()).isSelectableIme(language.code) )
        {
            // INVISIBLE keeps the arrow's space, so the row layout does not shift between
            // selectable and other languages.
            iv_arrow.setVisibility(View.INVISIBLE);
        }
        else
        {
            iv_arrow.setVisibility(View.VISIBLE);
        }
    }
}
