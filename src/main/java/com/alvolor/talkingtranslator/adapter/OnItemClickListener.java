/*
 * Callback that receives the language type and the LangData chosen in LangSelectAdapter.
 */
package com.alvolor.talkingtranslator.adapter;

import com.alvolor.talkingtranslator.data.LangData;

public interface OnItemClickListener {
    void onItemClick(int langType, LangData langData);
}
