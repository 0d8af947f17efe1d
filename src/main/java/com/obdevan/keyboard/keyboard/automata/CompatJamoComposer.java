package com.obdevan.keyboard.keyboard.automata;

import com.obdevan.keyboard.keyboard.TextComposer;

public class CompatJamoComposer extends TextComposer {

    public static final char[] group1Vowels = {'\u311a', '\u311b', '\u311d', '\u311e', '\u3120', '\u3121', '\u3122', '\u3123', '\u3124', '\u3125'};
    public static final char[] group2Vowels = {'\u311a', '\u311b', '\u311e', '\u311f', '\u3122', '\u3123', '\u3124', '\u3125'};
    public static final char[] group3Vowels = {'\u311d', '\u3122', '\u3123', '\u3125'};
    public static final char[] combiningChars = {' ', '\u02ca', '\u02c7', '\u02cb', '\u02d9'};

    /**
     * Offsets from 0x3104: 0x3105 gives 1 and 0x3119 gives 21, anything 22 or more past the base
     * gives 0 and anything below it gives -1, so only a positive result marks an initial.
     */
    public static int jamoIndex(char code) {
        final int idxBase = code - 0x3104;

        if(idxBase >=22) return 0;
        else if(idxBase < 0) return -1;

        return idxBase;
    }

    public static int groupIndex(String jamos) {
        int idxGroup = 0;
        
        if(jamos.length() == 0) return 0;
        if (jamos.length() > 2) return -1;

        idxGroup = jamos.charAt(0) - 0x3119;

        char[] vowels = null;
        
        if(idxGroup < 14) return idxGroup;

        switch(jamos.charAt(0)) {
            case '\u3127':
                idxGroup = 14;
                vowels = group1Vowels;
                break;
            case '\u3128':
                idxGroup = 25;
                vowels = group2Vowels;
                break;
            case '\u3129':
                idxGroup = 34;
                vowels = group3Vowels;
                break;
            default:
                return -1;
        }
        
        if (jamos.length() == 1) return idxGroup;
        
        for (int ii = 0 ; ii < vowels.length ; ++ii) {
            if (jamos.charAt(1) == vowels[ii]) return  (idxGroup + 1 + ii);
        }

        return -1;
    }

    public static boolean isCombiningChar(char code) {
        for(int ii=0; ii<combiningChars.length; ++ii) {
            if(combiningChars[ii] == code) return true;
        }
        return false;
    }

    /**
     * Returns {body, mark}, with a space meaning no mark; null for an empty string or a lone mark,
     * so a returned body is never empty. A trailing space, itself in combiningChars, is split off
     * like a mark.
     */
    public static String[] splitLastChar(String v) {
        String strBody = null;
        String strLast = null;
        
        final int len = v.length();
        
        if (len < 1) return null;
    
        char code = v.charAt(len - 1);
        
        if(isCombiningChar(code)) {
            strBody = v.substring(0, len - 1);
            
            if (strBody.length() <= 0) return null;
            
            strLast = String.valueOf(code);
        } else {
            strBody = v;
            strLast = String.valueOf(' ');
        }
        
        return new String[] { strBody, strLast };
    }

    public static boolean isGroupLeader(char v) {
        switch(v) {
            case '\u3127':
            case '\u3128':
            case '\u3129':
                return true;
            default:
                return false;
        }
    }

    /**
     * Slots are {initial, leader, vowel, mark}, 0 meaning empty.
     */
    public final char[] buildJamoChars() {
        char[] outs = {0, 0, 0, 0};

        String s = buffer.toString();
        String[] sp = splitLastChar(s);
        
        if (sp != null) {
            char bottom = sp[1].charAt(0);
            if (bottom != ' ') outs[3] = bottom;
            s = sp[0];
            
            if(jamoIndex(s.charAt(0)) > 0) {
                outs[0] = s.charAt(0);
                s = s.substring(1);
            }

            if (s.length() > 0) {
                if (isGroupLeader(s.charAt(0))) {
                    outs[1] = s.charAt(0);
                    
                    if(s.length() > 1) {
                        outs[2] = s.charAt(1);
                    }
                } else {
                    outs[2] = s.charAt(0);
                }
            }
        }
        
        return outs;
    }

    @Override
    public boolean doCompose(final int i) {
        char v = (char)i;

        // A space drops an existing mark; any other mark is appended, or overwrites the one
        // already at the end.
        if(isCombiningChar(v)) {
            if(!hasComposingText()) return false;

            String s = buffer.toString();
            String[] sp = splitLastChar(s);
            
            if (sp == null) return false;
            
            char top = sp[1].charAt(0);
            
            if(v == ' ') {
                if (top != ' ')
                    buffer.deleteCharAt(buffer.length() - 1);
            } else {
                if(top == ' ') {
                    buffer.append(v);
                } else {
                    buffer.setCharAt(buffer.length() - 1, v);
                }
            }
            
        } else if(jamoIndex(v) > 0) {
            // A new initial is inserted in front when the buffer is empty or starts with a char
            // whose jamoIndex is 0, otherwise it replaces the first char.
            if (buffer.length() <= 0 || jamoIndex(buffer.charAt(0)) == 0) {
                buffer.insert(0, v);
            } else {
                buffer.setCharAt(0, v);
            }
        } else if(groupIndex(String.valueOf(v)) > 0) {
            char[] recom = buildJamoChars();

            if(isGroupLeader(v)) {
                recom[1] = v;
            } else {
                recom[2] = v;
            }

            buffer.setLength(0);

            for(final char ch : recom) {
                if(ch != 0) buffer.append(ch);
            }

        } else return false;

        return true;
    }

}
