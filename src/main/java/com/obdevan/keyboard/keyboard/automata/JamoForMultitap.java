/*
 * A Jamo that also records when it was built, in milliseconds, and whether it replaced a previous
 * jamo through multi-tap. Every constructor ends in one of the two that set both fields, and only
 * the (Jamo, boolean) and (char, boolean) forms can set the flag to true.
 */
package com.obdevan.keyboard.keyboard.automata;

/*
 * 멀티탭 입력용 자모. 생성 시각과 대체 여부를 함께 가진다.
 */
public class JamoForMultitap extends Jamo {
    public final long mCreateTime;  // jamo 의 생성 시간
    public final boolean mbRepleaced;     // 멀티탭에 의해 대체되었는가 아닌가?

    public JamoForMultitap(Jamo jamo, boolean bReplace) {
        super(jamo.ch, jamo.indexs);
        mCreateTime = System.currentTimeMillis();
        mbRepleaced = bReplace;
    }

    /**
     * Returns null when JamoUtil has no jamo for the character, instead of building one.
     */
    public static JamoForMultitap toJamo(char ch) {
        Jamo basic = JamoUtil.toJamo(ch);
        if (basic == null) return null;
        return new JamoForMultitap(basic);
    }

    public JamoForMultitap(Jamo jamo) {
        this(jamo, false);
    }

    public JamoForMultitap(char code, boolean bRep) {
        this(JamoUtil.codeToJamo(code), bRep);
    }

    public JamoForMultitap(char ch, int indexes[]) {
        super(ch, indexes);
        mbRepleaced = false;
        mCreateTime = System.currentTimeMillis();
    }
}
