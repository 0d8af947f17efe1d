package com.alvolor.talkingtranslator.translate.data;

import java.util.ArrayList;

// 사전 번역 데이터 담기위한 범용 class
public class TransDic {
    /**
     * Either field may be null; TransData.toString checks both.
     */
    public String w_class;
    public ArrayList<String> mWords;

    public TransDic() {
    }
}
