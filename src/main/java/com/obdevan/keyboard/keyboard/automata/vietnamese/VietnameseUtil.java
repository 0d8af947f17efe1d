/*
 * Helpers for a Vietnamese keyboard automaton that split a typed word into a leading consonant and
 * a vowel group, test whether partial input can still grow into a valid vowel or
 * consonant-plus-vowel, and place or strip tone marks and diacritics. The string-level methods map
 * each char through the char-level removeTone, removeDiacritical and makeTone. Those look up a
 * char's index in one lookup string and return the char at the same index in a parallel table.
 * Multi-char vowels get their tone on the char that getTonePosition picks. The methods keep no
 * state between calls and only read the static tables, so they can be called in any order.
 */
package com.obdevan.keyboard.keyboard.automata.vietnamese;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VietnameseUtil {

	public static final String S_DIAC_NONE = "";
	public static final String S_DIAC_RESULT = "";

	public static final String[] CONSONANTS = "".split("");
	public static final String[] VOWELS = "".split("");
	public static final String[] INVALID_COMPOSING = "".split("");
	public static final String[] TONE_PRIORITY_FIRST = "".split("");
	public static final String[] TONE_PRIORITY_SECOND = "".split("");
	public static final String[] TONE_PRIORITY_THIRD = "".split("");

	public static final String[] BASE_VOWELS_1 = { "", "", "", "",
		"", "", "", "", "", "", "", "" };
	public static final String[] TONED_VOWELS_1 = { "", "", "", "",
		"", "", "", "", "", "", "", "" };
	public static final String[] BASE_VOWELS_2 = { "", "", "", "",
		"", "", "", "", "", "", "", "", "" };
	public static final String[] TONED_VOWELS_2 = { "", "", "", "",
		"", "", "", "", "", "", "", "", "" };
	public static final String[] BASE_VOWELS_3 = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
	public static final String[] TONED_VOWELS_3 = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
	public static final String[] BASE_VOWELS_4 = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
	public static final String[] TONED_VOWELS_4 = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
	public static final String[] BASE_VOWELS_5 = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
	public static final String[] TONED_VOWELS_5 = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
	public static final String[] BASE_VOWELS_6 = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
	public static final String[] TONED_VOWELS_6 = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
	/**
	 * Row i here pairs with row i of S_DIAC_RESULT_STR, and canBeVowel reads the same index j from
	 * both rows, so each BASE/TONED pair must keep equal lengths.
	 */
	public static final String[][] S_DIAC_NONE_STR = { BASE_VOWELS_1,
		BASE_VOWELS_2, BASE_VOWELS_3, BASE_VOWELS_4, BASE_VOWELS_5,
		BASE_VOWELS_6 };
	public static final String[][] S_DIAC_RESULT_STR = { TONED_VOWELS_1,
		TONED_VOWELS_2, TONED_VOWELS_3, TONED_VOWELS_4, TONED_VOWELS_5,
		TONED_VOWELS_6 };

	public static final char[] TONELESS_CHARS = "".toCharArray();

	public static final char[] TONE_CHARS_1 = "".toCharArray();
	public static final char[] TONE_CHARS_2 = "".toCharArray();
	public static final char[] TONE_CHARS_3 = "".toCharArray();
	public static final char[] TONE_CHARS_4 = "".toCharArray();
	public static final char[] TONE_CHARS_5 = "".toCharArray();

	/**
	 * The row index is the tone code, and the column is the position of a toneless char in
	 * makeTone's lookup string, so every row must be at least as long as that string.
	 */
	public static final char[][] TONE_CHARS_BY_CODE = {TONE_CHARS_1,
		TONE_CHARS_2, TONE_CHARS_3, TONE_CHARS_4, TONE_CHARS_5};

	/**
	 * getToneCodeOfChar returns the index of the first entry that contains the char, so the order
	 * of this array defines the codes that ILLEGAL_TONE_CODES lists.
	 */
	public static final String[] TONE_MARKS = { "",
		"", "", "", "" };

	public static final int[] ILLEGAL_TONE_CODES = {  1, 2, 3 };

	/**
	 * Returns the index, within the vowel, of the char that should carry the tone. The priority
	 * lists are checked against the lowercase vowel with tone and diacritics stripped, in first,
	 * second, third order, so a group found in several lists takes the earliest.
	 */
	public static int getTonePosition(String consonant,
									  String vowel) {
		String vowelNoTone = removeTone(vowel).toLowerCase();
		String vowelNoDiacritical = removeDiacritical(removeTone(vowel))
			.toLowerCase();

		if (vowelNoTone.equals("")) {
			return 1;
		}
		if (vowelNoTone.equals("")) {
			return 1;
		}

		if (containsString(TONE_PRIORITY_FIRST, vowelNoDiacritical)) {
			return 0;
		}

		if (containsString(TONE_PRIORITY_SECOND, vowelNoDiacritical)) {
			return 1;
		}

		if (containsString(TONE_PRIORITY_THIRD, vowelNoDiacritical)) {
			return 2;
		}

		// Fallback is the last char, so a three-char group found in no list gives 2.
		return vowelNoDiacritical.length() - 1;
	}

	/**
	 * Strips the longest leading consonant, then returns the VOWEL_PATTERN match only when it
	 * begins at the first remaining char. Returns null for null or empty input, for an
	 * all-consonant word, or when no match starts there.
	 */
	public static String extractVowel(String group) {
		if (length(group) < 1) {
			return null;
		}
		String leading = getLeadingConsonant(group);
		if (leading != null && leading.length() > 0) {
			group = group.substring(leading.length());
		}
		if (group.isEmpty()) {
			return null;
		}

		Matcher matcher = VOWEL_PATTERN.matcher(group);
		// find() may match further along, so the start()==0 check makes any text before the vowel
		// yield null.
		if (matcher.find() && matcher.start() == 0) {
			return group.substring(matcher.start(), matcher.end());
		}

		return null;
	}

	public static boolean containsString(String[] strings, String target) {
		for (String s : strings) {
			if (s.equals(target)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * With no consonant this defers to canBeVowel. Otherwise it rejects the lowercase toneless
	 * composition when it is a prefix of any INVALID_COMPOSING entry, or when it starts with one.
	 * This blocks partial input that could still become a banned form, and also longer input built
	 * on one.
	 */
	public static boolean canBeCombine(String consonant,
									   String vowel) {
		String composed = removeTone(((consonant == null ? "" : consonant) + vowel).toLowerCase());
		if (consonant == null || consonant.length() < 1) {
			return canBeVowel(composed);
		}

		// Example: for an entry "xy", both "x" (a prefix of it) and "xyz" (extending it) return
		// false.
		for (String availableCombine : INVALID_COMPOSING) {
			if (availableCombine.startsWith(composed)
				|| composed.startsWith(availableCombine)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Prefix test, so an unfinished group counts as a vowel when some valid, base or toned vowel
	 * starts with it.
	 */
	public static boolean canBeVowel(String vowel) {
		vowel = removeTone(vowel.toLowerCase());
		for (String validVowel : VOWELS) {
			if (validVowel.startsWith(vowel)) {
				return true;
			}
		}

		vowel = removeTone(vowel);
		for (int i = 0; i < S_DIAC_NONE_STR.length; i++) {
			String[] noDiacrits = S_DIAC_NONE_STR[i];
			String[] diacrits = S_DIAC_RESULT_STR[i];
			for (int j = 0; j < noDiacrits.length; j++) {
				if (noDiacrits[j].startsWith(vowel)
					|| diacrits[j].startsWith(vowel)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Picks the longest CONSONANTS entry that prefixes the lowercase toneless word, then cuts that
	 * many chars from the original word so case and marks are kept.
	 */
	public static String getLeadingConsonant(String word) {
		if (length(word) < 1) {
			return null;
		}

		String consonant = "";
		String wordNoTone = removeTone(word.toLowerCase());
		for (String con : CONSONANTS) {
			int len = length(con);
			// Only a strictly longer match replaces the current one, so among equal-length matches
			// the first in the array wins.
			if (consonant.length() < len && wordNoTone.startsWith(con)) {
				consonant = con;
			}
		}
		if (consonant.length() > 0) {
			return word.substring(0, consonant.length());
		}
		return null;
	}

	public static int getToneCodeOfChar(char ch) {
		for (int i = 0; i < TONE_MARKS.length; i++) {
			if (TONE_MARKS[i].indexOf(ch) >= 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Scans left to right and returns the first char's code that is not -1, so later toned chars
	 * are ignored.
	 */
	public static int getToneCodeOfString(String s) {
		for (char ch : s.toCharArray()) {
			int code = getToneCodeOfChar(ch);
			if (code >= 0) {
				return code;
			}
		}
		return -1;
	}

	public static boolean isAlphabetKey(char ch) {
		return ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z';
	}

	public static boolean isDiacritical(String vowel) {
		int length = length(vowel);
		if (length < 1) {
			return false;
		}

		for (int i = 0; i < length; i++) {
			if (isDiacritical(vowel.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * kiểm tra những từ bỏ dấu sai.
	 */
	public static boolean isIllegalToneComposing(String word) {
		// Words shorter than two chars are never flagged.
		if (word == null || word.length() < 2) {
			return false;
		}

		int tone = getToneCodeOfString(word);
		boolean isInIllegalToneCodes = false;
		for (int illegal : ILLEGAL_TONE_CODES) {
			if (illegal == tone) {
				isInIllegalToneCodes = true;
			}
		}

		if (!isInIllegalToneCodes) {
			return false;
		}

		// Reached only for a tone code listed in ILLEGAL_TONE_CODES; the word is flagged when,
		// with marks and diacritics stripped, extractVowel still finds a vowel right after the
		// leading consonant.
		word = removeTone(removeDiacritical(word.toLowerCase()));
		if (extractVowel(word) != null) {
			return true;
		}
		return false;
	}

	/**
	 * True for any char that toLowercase leaves unchanged, so digits and punctuation count as both
	 * lowercase and uppercase.
	 */
	public static boolean isLowercase(char ch) {
		return toLowercase(ch) == ch;
	}

	public static boolean isUppercase(char ch) {
		return toUppercase(ch) == ch;
	}

	/**
	 * A marked letter is accepted when stripping its diacritic and then its tone leaves an ASCII
	 * letter.
	 */
	public static boolean isVietnameseAlphabet(char ch) {
		if (isAlphabetKey(ch)) {
			return true;
		}
		ch = removeTone(removeDiacritical(ch));
		return isAlphabetKey(ch);
	}

	public static int length(String composedVowel) {
		return composedVowel == null ? 0 : composedVowel.length();
	}

	/**
	 * Empty vowels come back unchanged and single chars are toned directly. Longer groups tone
	 * only the getTonePosition char and remove the tone from every other char, so typing a new
	 * tone moves it instead of adding a second mark.
	 */
	public static String makeTone(String consonant,
								  String vowel, int toneCode) {
		int vowelLength = length(vowel);
		if (vowelLength == 0) {
			return vowel;
		}
		if (vowelLength == 1) {
			return String.valueOf(makeTone(vowel.charAt(0), toneCode));
		}

		int position = getTonePosition(consonant, vowel);
		if (position >= 0) {
			StringBuilder ret = new StringBuilder();
			for (int i = 0; i < vowelLength; i++) {
				char ch = vowel.charAt(i);
				if (i == position) {
					ch = makeTone(ch, toneCode);
					ret.append(ch);
				} else {
					ch = removeTone(ch);
					ret.append(ch);
				}
			}
			return ret.toString();
		}
		return vowel;
	}

	public static String removeDiacritical(String vowel) {
		if (length(vowel) < 1) {
			return vowel;
		}

		char[] chars = vowel.toCharArray();
		StringBuilder result = new StringBuilder();
		for (char ch : chars) {
			result.append(removeDiacritical(ch));
		}
		return result.toString();
	}

	public static String removeTone(String word) {
		if (length(word) < 1) {
			return word;
		}
		char[] chars = word.toCharArray();
		StringBuilder result = new StringBuilder();
		for (char ch : chars) {
			result.append(removeTone(ch));
		}

		return result.toString();
	}

	/**
	 * Returns {consonant, vowel}. A word that can wholly be a vowel gives an empty consonant, and
	 * two exact words are special-cased. Otherwise the longest CONSONANTS entry wins if its
	 * remainder can still be a vowel, or if it covers the whole word. Returns null when no
	 * consonant fits.
	 */
	public static String[] splitWordConsonantVowel(String word) {
		int length = length(word);
		if (length < 1) {
			return null;
		}

		String wordNoTone = removeTone(word.toLowerCase());
		if (canBeVowel(wordNoTone)) { // toàn bộ âm đều là nguyên âm
			return new String[] { "", word };
		}

		if ("".equals(wordNoTone)) {
			return new String[] {
				word.substring(0, 1),
				word.substring(1) };
		}else if ("".equals(wordNoTone)) {
			return new String[] { word, "" };
		}

		String[] result = new String[] { "", "" };
		for (String cons : CONSONANTS) {
			int numCons = length(cons);
			if (result[0].length() < numCons
				&& wordNoTone.startsWith(cons)) {
				// Example: a 4-char word with a 2-char match splits 2/2 only if the last 2 chars
				// can be a vowel, while a match as long as the word leaves an empty vowel.
				if (numCons < length) {
					if (canBeVowel(wordNoTone.substring(numCons))) {
						result[0] = word.substring(0, numCons);
						result[1] = word.substring(numCons);
					}
				} else {
					result[0] = word.substring(0, cons.length());
					result[1] = "";
				}
			}
		}

		if (result[0].length() < 1) {
			return null;
		}
		return result;
	}

	/**
	 * ASCII capitals shift by 32 ('A' 65 to 'a' 97), and chars above 127 go through
	 * String.toLowerCase, keeping its first char.
	 */
	public static char toLowercase(char ch) {
		if (ch >= 'a' && ch <= 'z') {
		} else if (ch >= 'A' && ch <= 'Z') {
			ch += 32; // ASCII
		} else if (ch > Byte.MAX_VALUE) {
			ch = String.valueOf(ch).toLowerCase().charAt(0);
		}
		return ch;
	}

	public static char toUppercase(char ch) {
		if (ch >= 'a' && ch <= 'z') {
			// 'a' 97 minus 32 gives 'A' 65.
			return (char) ((ch & 0xff) - 32);
		} else if (ch >= 'A' && ch <= 'Z') {
			return ch;
		} else if (ch <= Byte.MAX_VALUE) {
			return ch;
		}
		return String.valueOf(ch).toUpperCase().charAt(0);
	}

	public static final Pattern VOWEL_PATTERN = Pattern
		.compile("");

	/**
	 * Char 0 is rejected before the lookup.
	 */
	public static boolean isDiacritical(char ch) {
		return ch == 0 ? false
			: "".indexOf(ch) >= 0;
	}

	public static char removeDiacritical(char ch) {
		int index = "".indexOf(ch);
		if (index < 0) {
			return ch;
		}
		return "".charAt(index);
	}

	/**
	 * The index is taken modulo TONELESS_CHARS.length, so the toned lookup string is read as
	 * repeated blocks of that length. With a block length of 12, index 25 maps to toneless char 1.
	 */
	public static char removeTone(char ch) {
		int index = "".indexOf(ch);
		if (index < 0) {
			return ch;
		}
		return TONELESS_CHARS[index % TONELESS_CHARS.length];
	}

	/**
	 * The tone is removed first, so an already toned char gets the new tone instead of failing the
	 * lookup. A tone code past the last row throws ArrayIndexOutOfBoundsException.
	 */
	public static char makeTone(char ch, int toneCode) {
		if (toneCode < 0) {
			return ch;
		}
		int index = "".indexOf(removeTone(ch));
		if (index < 0) {
			return ch;
		}
		return TONE_CHARS_BY_CODE[toneCode][index];
	}
}
