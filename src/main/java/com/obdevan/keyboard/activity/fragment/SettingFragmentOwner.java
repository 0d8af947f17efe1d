/*
 * Declares the callbacks a settings fragment uses to reach its host: replacing fragments by type,
 * showing or hiding the keyboard, test editor, toolbar and back key, delayed posting and change
 * notification.
 */
package com.obdevan.keyboard.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

public interface SettingFragmentOwner
{
    void replaceFragment(int type);
    void replaceFragment(int type, int in, int out);
    void replaceFragment(int type, int out);
    void hideKeyboard();
    void showKeyboard();
    void showKeyboard(EditText editField);
    void onSettingChanged();
    void showBackKey(boolean flag);
    void showToolbar(boolean flag);
    boolean isKeyboardShown();
    void showTestEditor(boolean flag);
    void postDelayed(Runnable runner, long delay);
    Context getThemedContext();
    Activity getActivity();
    default void setPreviewKBDHideBtn(boolean flag){}

}
