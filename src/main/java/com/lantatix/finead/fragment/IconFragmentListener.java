/*
 * Shows load failures in fragment.text_result and ignores loaded ads; fragment must be assigned
 * before a failure is reported.
 */
package com.lantatix.finead.fragment;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;

class IconFragmentListener extends FineADListener.SimpleFineADListener{
    public IconFragment fragment;

    @Override
    public void onADLoaded(FineADData fineADData) {
    }

    @Override
    public void onADFailed(FineADError fineADError) {
        fragment.text_result.setText("Load Failed : " + fineADError.getErrorMessage());
    }
}
