package com.obdevan.keyboard.keyboard;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Splits text into Korean keywords and strips trailing particles from every word except the last.
 */
public class KeywordParser {
    public static final String[] TOPIC_PARTICLES = new String[]{"은", "이", "을", "이랑", "과", "으로"};
    public static final String[] CASE_PARTICLES = new String[]{"는", "가", "를", "랑", "와", "로"};
    public static final String[] GENITIVE_PARTICLES = new String[]{"의", "에", "에게", "에서", "에서는"};

    /**
     * Genitive particles are tried first. Case particles are stripped only after a syllable
     * without a final consonant, topic particles only after one with it. len > pLen always keeps
     * at least one character. For example, "사과를" becomes "사과" and "책을" becomes "책".
     * A case particle that ends a topic particle after a final consonant is left to the topic
     * particle, so "책이랑" and "책으로" become "책".
     */
    public static String stripParticle(String keyword, boolean lastWord) {
        if (lastWord) return keyword;
        int len = keyword.length();
        for (String p : GENITIVE_PARTICLES) {
            int pLen = p.length();
            if (keyword.endsWith(p) && len > pLen) {
                return keyword.substring(0, len - pLen);
            }
        }
        for (String p : CASE_PARTICLES) {
            int pLen = p.length();
            if (keyword.endsWith(p) && len > pLen) {
                char lastChar = keyword.charAt(len - pLen - 1);
                if (!hasFinalConsonant(lastChar) && !(len > pLen + 1 && hasFinalConsonant(keyword.charAt(len - pLen - 2))
                        && Arrays.asList(TOPIC_PARTICLES).contains(lastChar + p))) {
                    return keyword.substring(0, len - pLen);
                }
            }
        }
        for (String p : TOPIC_PARTICLES) {
            int pLen = p.length();
            if (keyword.endsWith(p) && len > pLen) {
                char lastChar = keyword.charAt(len - pLen - 1);
                if (hasFinalConsonant(lastChar)) {
                    return keyword.substring(0, len - pLen);
                }
            }
        }
        return keyword;
    }

    public static boolean hasFinalConsonant(int code) {
        // Precomposed Hangul syllables 0xAC00–0xD7A3 come in groups of 28 final forms, and
        // remainder 0 means no final consonant. For example, 가 (0xAC00) gives 0 and 각 (0xAC01)
        // gives 1.
        if (code >= 0xAC00 && code <= 0xD7A3 && (code - 0xAC00) % 28 > 0) {
            return true;
        }
        return false;
    }

    /**
     * Only ASCII letters, digits and precomposed Hangul syllables count as word characters.
     * Everything else, including spaces, punctuation and standalone jamo, separates words.
     */
    public static boolean isStringSeparator(char c) {
        int code = c;
        if (code >= 0x61 && code <= 'z')    // English small letter
            return false;
        if (code >= 0x41 && code <= 'Z')    // English capital letter
            return false;
        if (code >= 0x30 && code <= '9')    // 0 ~ 9
            return false;
        if (code >= 0xAC00 && c <= 0xD7A3)    // Korean
            return false;
        return true;
    }

    public static boolean isValidKeyword(String word) {
        if (word == null) return false;

        int length = word.length();
        // Words longer than 16 characters are rejected.
        if (length > 16) return false;

        // valid only when the word contains a non-ASCII character
        for (int i = 0; i < length; ++i) {
            if ((word.charAt(i) & 0xFF00) != 0) return true;
        }
        return false;
    }

    /**
     * Word runs are joined with single spaces and then split again, so only the final word escapes
     * particle stripping. Returns null rather than an empty list when nothing qualifies.
     */
    public static ArrayList<String> parse(String str) {
        int start = -1;
        StringBuilder sb = new StringBuilder();
        int length = str.length();
        for (int i = 0; i < length; ++i) {
            char c = str.charAt(i);
            if (isStringSeparator(c)) {
                if (start >= 0) {
                    if (sb.length() > 0) sb.append(" ");
                    String word = str.substring(start, i);
                    sb.append(word);
                    start = -1;
                }
            } else {
                if (start < 0) {
                    start = i;
                }
            }
        }
        // Flushes a word that runs to the end of the string.
        if (start >= 0) {
            if (sb.length() > 0) sb.append(" ");
            String word = str.substring(start);
            sb.append(word);
        }

        if (sb.length() < 1) return null;

        ArrayList<String> list = new ArrayList<>();
        String[] keywords = sb.toString().split(" ");
        int klen = keywords.length;
        for (int i = 0; i < klen; ++i) {
            String keyword = stripParticle(keywords[i], i == klen - 1);
            if (isValidKeyword(keyword)) list.add(keyword);
        }
        if (list.size() > 0) return list;
        return null;
    }
}
