/*
 * Extends HangulJamo with its creation time and a final flag taken from the newJamo argument,
 * passing a source jamo's char and index array to the superclass. Key chars go through
 * HangulUtil.codeToJamo, so Latin keys are mapped first, and toJamo returns null for chars outside
 * the jamo range.
 */
package com.obdevan.keyboard.keyboard.automata;

public class ReplaceableJamo extends HangulJamo {

    public final boolean mbRepleaced;
    public final long mCreateTime;

    public ReplaceableJamo(char jamo, boolean newJamo) {
        this(HangulUtil.codeToJamo(jamo), newJamo);
    }

    public ReplaceableJamo(char jamo, int[] indexs) {
        super(jamo, indexs);
        mbRepleaced = false;
        mCreateTime = System.currentTimeMillis();
    }

    public ReplaceableJamo(HangulJamo jamo) {
        this(jamo, false);
    }

    public ReplaceableJamo(HangulJamo jamo, boolean newJamo) {
        super(jamo.ch, jamo.indexs);
        mCreateTime = System.currentTimeMillis();
        mbRepleaced = newJamo;
    }

    public static ReplaceableJamo toJamo(char c) {
        HangulJamo jamo = HangulUtil.toJamo(c);
        if(jamo == null) return null;
        return new ReplaceableJamo(jamo);
    }

}
