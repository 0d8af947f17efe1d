/*
 * Describes a Vietnamese typing method from two key strings and uses them to decide which keys add
 * tones, remove tones or add diacritics, and to build letters and syllables with diacritics. The
 * constructor splits the strings into a ‘d’ key, tone keys and a tone-removal key, and builds an
 * 84-entry table whose positions line up with the diacritic character strings in mapDiacritic and
 * makeDiacChar. Syllables longer than one letter are matched against the row arrays
 * S_DIAC_NONE_STR and S_DIAC_RESULT_STR in VietnameseTypingUtils, using the table entry at each
 * row index.
 */
package com.obdevan.keyboard.keyboard.automata.vietnamese;

public class TypingMethod {

    /**
     * For TELEX the last postfix key 'd' becomes diacKey, the tone keys are "sfrxj" and 'z'
     * removes the tone; for VNI they are '9', "12345" and '0'.
     */
    public static final TypingMethod TELEX = new TypingMethod("aweowwd", "sfrxjz");
    public static final TypingMethod VNI = new TypingMethod("6866779", "123450");

    /**
     * Any code other than METHOD_TELEX or METHOD_VNI gives null.
     */
    public static TypingMethod getInstance(int method) {
        switch (method) {
            case METHOD_TELEX:
                return TELEX;
            case METHOD_VNI:
                return VNI;
        }
        return null;
    }

    public final char diacKey;
    public final String diacTable;
    public final String toneKeys;
    public final char toneRemoveKey;

    /**
     * Both strings must be non-empty, since their last character is read.
     */
    public TypingMethod(String diacPostfix, String toneMark) {
        this.diacKey = diacPostfix.charAt(diacPostfix.length() - 1);
        this.toneKeys = toneMark.substring(0, toneMark.length() - 1);
        this.toneRemoveKey = toneMark.charAt(toneMark.length() - 1);

        // The first three entries take the full postfix set, the rest drop its last key and are padded with 0
        StringBuilder dtableBuilder = new StringBuilder();
        String shortDiacFix = diacPostfix.substring(0, diacPostfix.length() - 1);

        // Twelve groups of seven keys give 84 entries, one per character of the diacritic string;
        // with TELEX, groups 3 to 11 are "aweoww" plus 0, so the đ positions in those groups map
        // to no key.
        for (int i = 0; i < 12; i++) {
            if (i < 3) {
                dtableBuilder.append(diacPostfix);
            } else {
                dtableBuilder.append(shortDiacFix).append((char) 0);
            }
        }
        this.diacTable = dtableBuilder.toString();
    }

    // Returns the postfix key that produced the given diacritical character, or 0 if none
    public final char mapDiacritic(char diacPostfix) {
        char result = 0;
        int diacCode = "âăêôơưđÂĂÊÔƠƯĐấắếốớứđầằềồờừđẩẳểổởửđẫẵễỗỡữđậặệộợựđẤẮẾỐỚỨĐẦẰỀỒỜỪĐẨẲỂỔỞỬĐẪẴỄỖỠỮĐẬẶỆỘỢỰĐ".indexOf(diacPostfix);
        // indexOf returns the first match, so 'đ' resolves to index 6; with TELEX, 'ơ' is at index
        // 4 and diacTable.charAt(4) is 'w'.
        if (diacCode >= 0) {
            result = diacTable.charAt(diacCode % diacTable.length());
        }
        return result;
    }

    public int getToneCode(char key) {
        return toneKeys.indexOf(key);
    }

    /**
     * Matches the key as typed or lowercased, so with TELEX both 'd' and 'D' count.
     */
    public boolean isKeyForDD(char key) {
        if (key == diacKey) return true;
        return VietnameseTypingUtils.toLowercase(key) == diacKey;
    }

    public boolean isKeyForDiacritical(char key) {
        // 0 is excluded because the padding entries in diacTable are 0 and would otherwise match.
        if (key != 0) {
            return diacTable.indexOf(key) >= 0;
        }
        return false;
    }

    public boolean isKeyForRemoveTone(char key) {
        return key == toneRemoveKey;
    }

    public boolean isKeyForTone(char key) {
        return getToneCode(key) >= 0;
    }

    public boolean isRemoveDiacritical(char chWithDiac, char diacPostfix) {
        // Lowercasing lets an uppercase postfix such as 'W' equal the table entry.
        diacPostfix = VietnameseTypingUtils.toLowercase(diacPostfix);
        return mapDiacritic(chWithDiac) == diacPostfix;
    }

    public boolean isRemoveDiacritical(String vnwWithDiac, char diacPostfix) {
        int len = vnwWithDiac == null ? 0 : vnwWithDiac.length();
        if (len < 1) return false;
        if (len == 1) return isRemoveDiacritical(vnwWithDiac.charAt(0), diacPostfix);

        // The word is lowercased and tone-stripped, then compared with each result entry of every
        // row whose table entry at the row index equals the postfix.
        String sTarget = VietnameseTypingUtils.removeTone(vnwWithDiac.toLowerCase());
        diacPostfix = VietnameseTypingUtils.toLowercase(diacPostfix);

        for (int i = 0; i < VietnameseTypingUtils.S_DIAC_NONE_STR.length; i++) {
            String[] source = VietnameseTypingUtils.S_DIAC_NONE_STR[i];
            String[] result = VietnameseTypingUtils.S_DIAC_RESULT_STR[i];
            char diacChar = diacTable.charAt(i);

            for (int k = 0; k < source.length; k++) {
                if (diacChar == diacPostfix && result[k].equals(sTarget)) return true;
            }
        }
        return false;
    }

    public boolean isValidKey(char key) {
        return VietnameseTypingUtils.isAlphabetKey(key) || isKeyForTone(key) || isKeyForRemoveTone(key) || isKeyForDiacritical(key);
    }

    public char makeDiacChar(char charNoneDiacritical, char postfix) {
        postfix = VietnameseTypingUtils.toLowercase(postfix);
        // Reducing the input to its base letter lets a character that already has a diacritic be
        // rebuilt with another one.
        charNoneDiacritical = VietnameseTypingUtils.removeDiacritical(charNoneDiacritical);

        // The base string runs parallel to the diacritic string; with TELEX, 'o' and 'w' skip
        // index 3 (table 'o') and match index 4, giving 'ơ'.
        for (int i = 0; i < diacTable.length(); i++) {
            if (charNoneDiacritical == ("aaeooudAAEOOUDááéóóúdààèòòùdảảẻỏỏủdããẽõõũdạạẹọọụdÁÁÉÓÓÚDÀÀÈÒÒÙDẢẢẺỎỎỦDÃÃẼÕÕŨDẠẠẸỌỌỤD".charAt(i)) && postfix == diacTable.charAt(i))
                return ("âăêôơưđÂĂÊÔƠƯĐấắếốớứđầằềồờừđẩẳểổởửđẫẵễỗỡữđậặệộợựđẤẮẾỐỚỨĐẦẰỀỒỜỪĐẨẲỂỔỞỬĐẪẴỄỖỠỮĐẬẶỆỘỢỰĐ").charAt(i);
        }

        return 0;
    }

    public String makeDiacString(String vietnameseSyllable, char postfix) {
        int len = vietnameseSyllable == null ? 0 : vietnameseSyllable.length();
        if (len < 1) return null;
        if (len == 1) {
            char diacChar = makeDiacChar(vietnameseSyllable.charAt(0), postfix);
            if (diacChar == 0) return null;
            return String.valueOf(diacChar);
        }

        postfix = VietnameseTypingUtils.toLowercase(postfix);

        String nonDiacString = VietnameseTypingUtils
                .removeDiacritical(vietnameseSyllable);

        String sTarget = VietnameseTypingUtils.removeTone(nonDiacString
                .toLowerCase());

        String validResult = null;

        try {
            // The first row whose table entry equals the postfix and whose source list holds the
            // tone-free lowercase syllable decides the result.
            for (int i = 0; validResult == null && i < VietnameseTypingUtils.S_DIAC_NONE_STR.length; i++) {
                String[] source = VietnameseTypingUtils.S_DIAC_NONE_STR[i];
                String[] result = VietnameseTypingUtils.S_DIAC_RESULT_STR[i];
                char diacChar = diacTable.charAt(i);

                for (int k = 0; k < source.length; k++) {
                    if (diacChar == postfix && source[k].equals(sTarget)) {
                        validResult = result[k];
                        break;
                    }
                }
            }

            if (validResult != null) {
                StringBuilder sb = new StringBuilder();

                int resultLen = validResult.length();
                // Each result character takes the case and tone of the character at the same
                // position in nonDiacString.
                for (int i = 0; i < resultLen; i++) {
                    char c = nonDiacString.charAt(i);
                    char cResult = validResult.charAt(i);

                    if (VietnameseTypingUtils.isUppercase(c)) {
                        cResult = VietnameseTypingUtils.toUppercase(cResult);
                    }

                    int tone = VietnameseTypingUtils.getToneCodeOfChar(c);
                    if (tone > -1) {
                        cResult = VietnameseTypingUtils.makeTone(cResult, tone);
                    }

                    sb.append(cResult);
                }

                return sb.toString();
            }

        } catch (Exception e) {

        }

        // Reached when no row matches or when an exception was thrown while matching or
        // rebuilding.
        return null;
    }

    /**
     * Codes accepted by getInstance.
     */
    public static final int METHOD_TELEX = 0;
    public static final int METHOD_VNI = 1;
}
