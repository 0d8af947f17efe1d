/*
 * Ad listener that only keeps the callback object given to its constructor and overrides none of
 * the listener methods.
 */
package com.alvolor.talkingtranslator.activity;

import com.lantatix.finead.FineADListener;

public class ResultListenerAdapter extends FineADListener.SimpleFineADListener {

    public final BaseActivity$AdCallback parent;

    public ResultListenerAdapter(BaseActivity$AdCallback parent) {
        this.parent = parent;
    }
}
