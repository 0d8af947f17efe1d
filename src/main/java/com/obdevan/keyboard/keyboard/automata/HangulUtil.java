/*
 * Converts between keys, compatibility jamo and precomposed syllables. codeToKor maps a Latin key
 * through the two-set maps, toJamo finds the jamo's HangulJamo in JAMO by its offset from 'ㄱ', and
 * blockToChar or makeHangulja combine initial, medial and final indexes into one syllable, while
 * splitHangul reverses that arithmetic. The double tables pair a compound jamo with its two parts;
 * findDoubleChar searches them by parts and isDoubleCharacter by the compound.
 */
package com.obdevan.keyboard.keyboard.automata;

import java.util.ArrayList;

public class HangulUtil {
    
    // two-set layout: the jamo of the keys a..z
    public static char[] lowerKeyMap = {'ㅁ', 'ㅠ', 'ㅊ', 'ㅇ', 'ㄷ', 'ㄹ', 'ㅎ', 'ㅗ', 'ㅑ', 'ㅓ', 'ㅏ', 'ㅣ', 'ㅡ', 'ㅜ', 'ㅐ', 'ㅔ', 'ㅂ', 'ㄱ', 'ㄴ', 'ㅅ', 'ㅕ', 'ㅍ', 'ㅈ', 'ㅌ', 'ㅛ', 'ㅋ'};
   
    // with shift: A..Z
    public static char[] upperKeyMap = {'ㅁ', 'ㅠ', 'ㅊ', 'ㅇ', 'ㄸ', 'ㄹ', 'ㅎ', 'ㅗ', 'ㅑ', 'ㅓ', 'ㅏ', 'ㅣ', 'ㅡ', 'ㅜ', 'ㅒ', 'ㅖ', 'ㅃ', 'ㄲ', 'ㄴ', 'ㅆ', 'ㅕ', 'ㅍ', 'ㅉ', 'ㅌ', 'ㅛ', 'ㅋ'};
    
    // the 19 initial consonants in syllable order
    public static char[] initialJamos = {'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'};
    
    /**
     * Indexed by final position, so jongCompat[i] is the jamo for final index i; slot 0 means no
     * final.
     */
    public static char[] jongCompat = {
    	
    	'\0','ㄱ','ㄲ','ㄳ','ㄴ','ㄵ','ㄶ','ㄷ','ㄹ',
    	'ㄺ','ㄻ','ㄼ','ㄽ','ㄾ','ㄿ','ㅀ','ㅁ','ㅂ',
    	'ㅄ','ㅅ','ㅆ','ㅇ','ㅈ','ㅊ','ㅋ','ㅌ','ㅍ',
    	'ㅎ'
    	
    };

    /**
     * One entry per jamo in code order from 'ㄱ' to 'ㅣ', since toJamo indexes it by c - 'ㄱ'; each
     * array is the {initial, medial, final} index, -1 where the jamo cannot fill that position,
     * e.g. ㄸ can start a syllable but not end one.
     */
    public static final HangulJamo JAMO[] = {
        new HangulJamo('ㄱ', new int[]{ 0, -1,  1}),
        new HangulJamo('ㄲ', new int[]{ 1, -1,  2}),
        new HangulJamo('ㄳ', new int[]{-1, -1,  3}),
        new HangulJamo('ㄴ', new int[]{ 2, -1,  4}),
        new HangulJamo('ㄵ', new int[]{-1, -1,  5}),
        new HangulJamo('ㄶ', new int[]{-1, -1,  6}),
        new HangulJamo('ㄷ', new int[]{ 3, -1,  7}),       
        new HangulJamo('ㄸ', new int[]{ 4, -1, -1}),
        new HangulJamo('ㄹ', new int[]{ 5, -1,  8}),
        new HangulJamo('ㄺ', new int[]{-1, -1,  9}),
        new HangulJamo('ㄻ', new int[]{-1, -1, 10}),
        new HangulJamo('ㄼ', new int[]{-1, -1, 11}),
        new HangulJamo('ㄽ', new int[]{-1, -1, 12}),
        new HangulJamo('ㄾ', new int[]{-1, -1, 13}),
        new HangulJamo('ㄿ', new int[]{-1, -1, 14}),
        new HangulJamo('ㅀ', new int[]{-1, -1, 15}),
        new HangulJamo('ㅁ', new int[]{ 6, -1, 16}),
        new HangulJamo('ㅂ', new int[]{ 7, -1, 17}),
        new HangulJamo('ㅃ', new int[]{ 8, -1, -1}),
        new HangulJamo('ㅄ', new int[]{-1, -1, 18}),
        new HangulJamo('ㅅ', new int[]{ 9, -1, 19}),
        new HangulJamo('ㅆ', new int[]{10, -1, 20}),
        new HangulJamo('ㅇ', new int[]{11, -1, 21}),
        new HangulJamo('ㅈ', new int[]{12, -1, 22}),
        new HangulJamo('ㅉ', new int[]{13, -1, -1}),
        new HangulJamo('ㅊ', new int[]{14, -1, 23}),
        new HangulJamo('ㅋ', new int[]{15, -1, 24}),
        new HangulJamo('ㅌ', new int[]{16, -1, 25}),
        new HangulJamo('ㅍ', new int[]{17, -1, 26}),
        new HangulJamo('ㅎ', new int[]{18, -1, 27}),
        new HangulJamo('ㅏ', new int[]{-1,  0, -1}),
        new HangulJamo('ㅐ', new int[]{-1,  1, -1}),
        new HangulJamo('ㅑ', new int[]{-1,  2, -1}),
        new HangulJamo('ㅒ', new int[]{-1,  3, -1}),
        new HangulJamo('ㅓ', new int[]{-1,  4, -1}),
        new HangulJamo('ㅔ', new int[]{-1,  5, -1}),
        new HangulJamo('ㅕ', new int[]{-1,  6, -1}),
        new HangulJamo('ㅖ', new int[]{-1,  7, -1}),
        new HangulJamo('ㅗ', new int[]{-1,  8, -1}),
        new HangulJamo('ㅘ', new int[]{-1,  9, -1}),
        new HangulJamo('ㅙ', new int[]{-1, 10, -1}),
        new HangulJamo('ㅚ', new int[]{-1, 11, -1}),
        new HangulJamo('ㅛ', new int[]{-1, 12, -1}),
        new HangulJamo('ㅜ', new int[]{-1, 13, -1}),
        new HangulJamo('ㅝ', new int[]{-1, 14, -1}),
        new HangulJamo('ㅞ', new int[]{-1, 15, -1}),
        new HangulJamo('ㅟ', new int[]{-1, 16, -1}),
        new HangulJamo('ㅠ', new int[]{-1, 17, -1}),
        new HangulJamo('ㅡ', new int[]{-1, 18, -1}),
        new HangulJamo('ㅢ', new int[]{-1, 19, -1}),
        new HangulJamo('ㅣ', new int[]{-1, 20, -1}),
    };

    // {double, first, second}
    public static char[][] doubleJaeumTable = {
        {'ㄲ', 'ㄱ', 'ㄱ'},
        {'ㄸ', 'ㄷ', 'ㄷ'},
        {'ㅃ', 'ㅂ', 'ㅂ'},
        {'ㅆ', 'ㅅ', 'ㅅ'},
        {'ㅉ', 'ㅈ', 'ㅈ'},
        {'ㄳ', 'ㄱ', 'ㅅ'},
        {'ㄵ', 'ㄴ', 'ㅈ'},
        {'ㄶ', 'ㄴ', 'ㅎ'},
        {'ㄺ', 'ㄹ', 'ㄱ'},
        {'ㄻ', 'ㄹ', 'ㅁ'},
        {'ㄼ', 'ㄹ', 'ㅂ'},
        {'ㄽ', 'ㄹ', 'ㅅ'},
        {'ㄾ', 'ㄹ', 'ㅌ'},
        {'ㄿ', 'ㄹ', 'ㅍ'},
        {'ㅀ', 'ㄹ', 'ㅎ'},
        {'ㅄ', 'ㅂ', 'ㅅ'},
    };

    public static char[][] doubleMoeumTable = {
        {'ㅘ', 'ㅗ', 'ㅏ'},
        {'ㅙ', 'ㅗ', 'ㅐ'},
        {'ㅚ', 'ㅗ', 'ㅣ'},
        {'ㅝ', 'ㅜ', 'ㅓ'},
        {'ㅞ', 'ㅜ', 'ㅔ'},
        {'ㅟ', 'ㅜ', 'ㅣ'},
        {'ㅢ', 'ㅡ', 'ㅣ'},
    };

    /**
     * Matches both parts in order, so ㄱ then ㅅ gives ㄳ but ㅅ then ㄱ gives 0.
     */
    public static char findDoubleChar(char c1, char c2, char[][] table) {
        for(char[] pair : table) {
            if(pair[1] == c1 && pair[2] == c2) {
                return pair[0];
            }
        }
        return 0;
    }

    /**
     * A single jamo is returned as is; an initial followed by a medial is combined, e.g. ㄱ, ㅏ, ㄴ
     * gives 44032 + 0 + 0 + 4 = 44036; otherwise the first jamo's char stands for the block. Jamo
     * past the third are not read.
     */
    public static char blockToChar(ArrayList block) {
        if (block == null) return 0;
        
        int len = block.size();
        
        if (len < 1) return 0;
        if (len == 1) {
            return ((HangulJamo) block.get(0)).ch;
        }
        
        HangulJamo ho1 = (HangulJamo) block.get(0);
        HangulJamo ho2 = (HangulJamo) block.get(1);
        
        if(ho1.CAN_BE_CHO && ho2.CAN_BE_JUNG) {
            // precomposed syllable: 0xAC00 + cho * 588 + jung * 28 + jong
            int code = (44032 + 588 * ho1.indexs[0] + 28 * ho2.indexs[1]);
            
            if(len > 2) {
            	code += ((HangulJamo) block.get(2)).indexs[2];
            }
            
            return (char)code;
        } else {
            return ho1.ch;
        }
    }


    /**
     * Example: 'c' - 'a' = 2 gives lowerKeyMap[2], ㅊ; 'E' gives ㄸ while 'e' gives ㄷ. Chars already
     * in the jamo range pass through and anything else gives 0.
     */
    public static char codeToKor(char c) {
        if(c >= 'A' && c <= 'Z') return upperKeyMap[c - 'A'];
        if(c >= 'a' && c <= 'z') return lowerKeyMap[c - 'a'];
        if (c >= 'ㄱ' && c <= 'ㅣ') return c;

        return 0;
    }

    public static HangulJamo codeToJamo(char key) {
        return toJamo(codeToKor(key));
    }

    /**
     * A non-negative index from CharArrays.INDEX_OF selects a row whose two parts are copied into
     * pair when one is supplied, so pair may be null for a plain yes/no test.
     */
    public static boolean isDoubleCharacter(final char c, final char[][] table, char[] pair) {

    	int lastIndex = CharArrays.INDEX_OF(table, 0, c);
    	
    	if (lastIndex < 0) return false;
    	
        if (pair != null) {
        	pair[0] = table[lastIndex][1];
        	pair[1] = table[lastIndex][2];
        }
        
        return true;
    }

    public static boolean isDoubleJaeum(char jaeum, char[] pair) {
        return isDoubleCharacter(jaeum, doubleJaeumTable, pair);
    }

    public static boolean isDoubleMoeum(char moeum, char[] pair) {
        return isDoubleCharacter(moeum, doubleMoeumTable, pair);
    }

    public static boolean isJamo(char c) {
        return toJamo(c) != null;
    }

    /**
     * As an initial only identical consonants combine: ㄱ+ㄱ gives ㄲ either way, while ㄱ+ㅅ gives 0
     * as an initial and ㄳ as a final.
     */
    public static char makeDoubleJaeum(char jaeum1, char jaeum2, boolean isCho) {
        if(isCho && jaeum1 != jaeum2) return 0;
        return findDoubleChar(jaeum1, jaeum2, doubleJaeumTable);
    }

    public static char makeDoubleMoeum(char moeum1, char moeum2) {
        return findDoubleChar(moeum1, moeum2, doubleMoeumTable);
    }

    /**
     * Same arithmetic as blockToChar but from chars. A char that toJamo maps to null leaves h1 or
     * h2 null, the field access throws and the catch returns 0; a null third jamo is simply left
     * out.
     */
    public static char makeHangulja(char[] arrJamos) {
        try {
        	int len = arrJamos.length;
            
        	if (len < 1) return 0;
        	if (len == 1) {
        		return arrJamos[0];
        	}
        	
            HangulJamo[] arrJamo = new HangulJamo[len];
            
            for(int ii=0; ii<len; ++ii) arrJamo[ii] = HangulUtil.toJamo(arrJamos[ii]);
            
        	HangulJamo h1 = arrJamo[0];
            HangulJamo h2 = arrJamo[1];
            
            if (h1.CAN_BE_CHO && h2.CAN_BE_JUNG) {
            	int code = 44032 + 588 * h1.indexs[0] + 28 * h2.indexs[1];
                
            	if(len>2) {
                    HangulJamo h3 = arrJamo[2];
            		if(h3 != null) {
                        code += h3.indexs[2];
            		}
            	}
            	return (char)code;
            }
            
            return h1.ch;
        }catch(Exception e) {
            return 0;
        }
    }

    //한글일 경우 초, 중, 종을 작성하고 그 갯수를 반환
    //초, 중, 종 이외 영문이 포함된 입력일 경우 1개의 문자 그대로를 queue에 작성하고 길이 1을 반환.
    public static int splitHangul(char ch, char[] queue) {
        
    	int len = 0;
    	
    	if(ch == 0) return 0;
    	
        // The range holds 19 * 21 * 28 = 11172 syllables.
        if (ch >= 44032 && ch <= 55203) {
        	
            // Trace: 44036 gives code 4, final 4, then medial 0 and initial 0, so queue gets ㄱ,
            // 12623 + 0 and jongCompat[4] (ㄴ), and 3 is returned.
            int code = (ch & 0xffff) - 44032;
            
            int c_compat = code % 28;
            code = (code - c_compat) / 28;
            
            int j = code % 21;
            int i = (code - j) / 21;
            
            queue[0] = initialJamos[i];
            queue[1] = (char)(12623 + j);
            queue[2] = jongCompat[c_compat];

            // With no final, 2 is returned, though queue[2] still holds jongCompat[0].
            if (c_compat != 0) return 3;
            
            len = 2;
        } else {
            queue[0] = ch;
            len = 1;
        }
        
        return len;
    }

    /**
     * Chars outside 'ㄱ'..'ㅣ' give null.
     */
    public static HangulJamo toJamo(char c) {
        if (c >= 'ㄱ' && c <= 'ㅣ') return JAMO[c - 'ㄱ'];
        return null;
    }

}
