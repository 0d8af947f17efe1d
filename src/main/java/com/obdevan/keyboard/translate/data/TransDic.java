/*
 * One dictionary group inside a TransData: a word-class label and its words, either of which may
 * be null.
 */
package com.obdevan.keyboard.translate.data;

import com.lantatix.common.data.GSONData;

import java.util.ArrayList;

public class TransDic extends GSONData {
    public String w_class;
    public ArrayList<String> mWords;
}
