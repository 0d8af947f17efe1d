/*
 * Callback reporting the LangData newly chosen for the given target.
 */
package com.alvolor.talkingtranslator.data;

public interface OnLangSelectChanged {
    void onChanged(int target, LangData data);
}
