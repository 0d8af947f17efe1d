/*
 * Composer that accepts only chars from a fixed set and buffers them up to a limit that depends on
 * the mode.
 */
package com.obdevan.keyboard.keyboard.automata;

import com.obdevan.keyboard.keyboard.TextComposer;
import com.obdevan.keyboard.keyboard.jni.TrChineseDB;

public class HanziComposer extends TextComposer {
    @Override
    public boolean doCompose(int code){

        char ch = (char)code;
        boolean bFound=false;

        String zhuyin="日月金木水火土竹戈十大中一弓人心手口尸廿山女田難卜";

        // A char outside the set is refused with false.
        if(zhuyin.indexOf(ch) < 0)
        {
            return false;
        }else{
            // the buffer holds at most 2 characters in simplified mode, else 5
            int MAX_CHAR = TrChineseDB.getInstance().isSimplifiedModeEnabled()?2:5;
            // A full buffer still returns true, so the key is consumed without being added.
            if(buffer.length() >= MAX_CHAR) return true;

            buffer.append(ch);
            bFound = true;
        }

        return bFound;
    }
}
