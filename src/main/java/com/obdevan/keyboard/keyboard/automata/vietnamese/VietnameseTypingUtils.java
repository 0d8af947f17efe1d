/*
 * Static helpers for composing Vietnamese syllables while typing: they split a word into leading
 * consonant and vowel part, test whether partial input can still become a valid syllable, and
 * place or strip tone marks and vowel diacritics. The character tables work in parallel pairs:
 * S_DIAC_RESULT and S_DIAC_NONE line up each diacritic letter with its base letter by index,
 * TONE_FREE_CHARS lines up with every TONE_ROW by index, and each DIACRITIC_ROW_n lines up with
 * NO_DIACRITIC_ROW_n. Checks usually lowercase the input and strip tones, and sometimes
 * diacritics, before comparing against the ASCII spelling lists. The splitting helpers then cut
 * the caller's original string, so case and marks survive. The string form of makeTone asks
 * getTonePosition which letter takes the tone and clears tones from the others.
 */
package com.obdevan.keyboard.keyboard.automata.vietnamese;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VietnameseTypingUtils {
	/**
	 * Each a and o group appears twice because two diacritic letters (â and ă, ô and ơ) strip to
	 * the same base; both strings are 74 characters long.
	 */
	public static final String S_DIAC_NONE = "aáàảãạaáàảãạeéèẻẽẹoóòỏõọoóòỏõọuúùủũụAÁÀẢÃẠAÁÀẢÃẠEÉÈẺẼẸOÓÒỎÕỌOÓÒỎÕỌUÚÙỦŨỤdD";
	public static final String S_DIAC_RESULT = "âấầẩẫậăắằẳẵặêếềểễệôốồổỗộơớờởỡợưứừửữựÂẤẦẨẪẬĂẮẰẲẴẶÊẾỀỂỄỆÔỐỒỔỖỘƠỚỜỞỠỢƯỨỪỬỮỰđĐ";
	/**
	 * Read by longest-prefix matching, so entries that extend others (n, ng, ngh) are all needed.
	 */
	public static final String[] CONSONANTS = "b,c,ch,d,đ,g,gh,gi,h,k,kh,l,m,n,ng,ngh,nh,p,ph,qu,r,s,t,th,tr,v,x".split(",");
	/**
	 * Lowercase spellings of vowel parts including final consonants; canBeVowel accepts any prefix
	 * of an entry.
	 */
	public static final String[] VOWELS = "a,ac,ach,ai,am,an,ang,anh,ao,ap,at,au,ay,e,ec,em,en,eng,eo,ep,et,i,ia,ich,im,in,inh,ip,it,iu,o,oa,oac,oach,oai,oam,oan,oang,oanh,oap,oat,oay,oc,oe,oen,oeo,oet,oi,om,on,ong,oong,ooc,op,ot,u,ua,uc,ui,um,un,ung,up,ut,uy,uya,uych,uyn,uynh,uyp,uyt,uyu,y,uan,uang,uat,uay,ech,enh,eu,ie,iec,iem,ien,ieng,iep,iet,ieu,ue,uech,uenh,uye,uyen,uyet,ye,yem,yen,yet,yeu,uo,uoc,uoi,uom,uon,uong,uot,uop,uou,uu,ưo,uơ".split(",");
	/**
	 * Consonant-vowel beginnings rejected by canBeCombine, compared after tones are removed but
	 * with diacritics kept.
	 */
	public static final String[] INVALID_COMPOSING = "ka,kă,kâ,ko,kô,kơ,ku,kư,ce,cê,ci,cy,ge,gê,gha,gho,ghô,ghơ,ghu,ghư,nge,ngê,ngi,ngha,ngho,nghô,nghơ,nghu,nghư".split(",");
	public static final String[] NO_DIACRITIC_ROW_0 = {"ua", "am", "an", "ang", "ap", "at", "au", "ay", "uan", "uang", "uat", "uay"};
	public static final String[] DIACRITIC_ROW_0 = {"uâ", "âm", "ân", "âng", "âp", "ât", "âu", "ây", "uân", "uâng", "uât", "uây"};
	/**
	 * Vowels here take the tone on their first letter, those in PRIORITY_VOWELS_1 on the second
	 * and PRIORITY_VOWELS_2 on the third; all three lists are matched against diacritic-free
	 * spellings.
	 */
	public static final String[] PRIORITY_VOWELS_0 = "ac,ach,ai,am,an,ang,anh,ao,ap,at,au,ay,ec,em,en,eng,eo,ep,et,ia,ich,im,in,inh,ip,it,iu,oa,oc,oe,oi,om,on,ong,op,ot,ua,uc,ui,um,un,ung,up,ut,uy,ech,enh,eu,uu".split(",");
	public static final String[] NO_DIACRITIC_ROW_1 = {"ac", "am", "an", "ang", "ap", "at", "oa", "oac", "oam", "oan", "oang", "oat"};
	public static final String[] DIACRITIC_ROW_1 = {"ăc", "ăm", "ăn", "ăng", "ăp", "ăt", "oă", "oăc", "oăm", "oăn", "oăng", "oăt"};
	public static final String[] PRIORITY_VOWELS_1 = "oac,oach,oai,oam,oan,oang,oanh,oap,oat,oay,oen,oeo,oet,oong,ooc,uya,uych,uyn,uynh,uyp,uyt,uyu,uan,uang,uat,uay,iec,iem,ien,ieng,iep,iet,ieu,uech,uenh,yem,yen,yeng,yet,yeu,uoc,uoi,uom,uon,uong,uot,uop,uou".split(",");
	public static final String[] NO_DIACRITIC_ROW_2 = {"ech", "em", "en", "enh", "ep", "et", "eu", "ie", "iec", "iem", "ien", "ieng", "iep", "iet", "ieu", "ue", "uech", "uenh", "uye", "uyen", "uyet", "ye", "yem", "yen", "yet", "yeu"};
	public static final String[] DIACRITIC_ROW_2 = {"êch", "êm", "ên", "ênh", "êp", "êt", "êu", "iê", "iêc", "iêm", "iên", "iêng", "iêp", "iêt", "iêu", "uê", "uêch", "uênh", "uyê", "uyên", "uyêt", "yê", "yêm", "yên", "yêt", "yêu"};
	public static final String[] PRIORITY_VOWELS_2 = "uyen,uyet,uye".split(",");
	public static final String[] NO_DIACRITIC_ROW_3 = {"oc", "oi", "om", "on", "ong", "op", "ot", "uo", "uoc", "uoi", "uom", "uon", "uong", "uot"};
	public static final String[] DIACRITIC_ROW_3 = {"ôc", "ôi", "ôm", "ôn", "ông", "ôp", "ôt", "uô", "uôc", "uôi", "uôm", "uôn", "uông", "uôt"};
	public static final String[] NO_DIACRITIC_ROW_4 = {"oi", "om", "on", "op", "ot", "uo", "uoc", "uoi", "uom", "uon", "uong", "uop", "uot", "uou"};
	public static final String[] DIACRITIC_ROW_4 = {"ơi", "ơm", "ơn", "ơp", "ơt", "ươ", "ươc", "ươi", "ươm", "ươn", "ương", "ươp", "ươt", "ươu"};
	public static final String[] NO_DIACRITIC_ROW_5 = {"ua", "uc", "ui", "um", "un", "ung", "ut", "uu"};
	public static final String[] DIACRITIC_ROW_5 = {"ưa", "ưc", "ưi", "ưm", "ưn", "ưng", "ưt", "ưu"};
	/**
	 * Row n here and row n of S_DIAC_RESULT_STR must keep the same length and order, since
	 * canBeVowel reads both by the same indices.
	 */
	public static final String[][] S_DIAC_NONE_STR = {	NO_DIACRITIC_ROW_0, 
														NO_DIACRITIC_ROW_1, 
														NO_DIACRITIC_ROW_2, 
														NO_DIACRITIC_ROW_3, 
														NO_DIACRITIC_ROW_4, 
														NO_DIACRITIC_ROW_5 };
	public static final String[][] S_DIAC_RESULT_STR = { 	DIACRITIC_ROW_0, 
															DIACRITIC_ROW_1, 
															DIACRITIC_ROW_2, 
															DIACRITIC_ROW_3, 
															DIACRITIC_ROW_4,  
															DIACRITIC_ROW_5 };
	/**
	 * Index k of each TONE_ROW holds this letter with that row's tone; removeTone relies on the
	 * 24-character row width.
	 */
	public static final char[] TONE_FREE_CHARS = "aăâeêioôơuưyAĂÂEÊIOÔƠUƯY".toCharArray();
	public static final char[] TONE_ROW_0 = "áắấéếíóốớúứýÁẮẤÉẾÍÓỐỚÚỨÝ".toCharArray();
	public static final char[] TONE_ROW_1 = "àằầèềìòồờùừỳÀẰẦÈỀÌÒỒỜÙỪỲ".toCharArray();
	public static final char[] TONE_ROW_2 = "ảẳẩẻểỉỏổởủửỷẢẲẨẺỂỈỎỔỞỦỬỶ".toCharArray();
	public static final char[] TONE_ROW_3 = "ãẵẫẽễĩõỗỡũữỹÃẴẪẼỄĨÕỖỠŨỮỸ".toCharArray();
	public static final char[] TONE_ROW_4 = "ạặậẹệịọộợụựỵẠẶẬẸỆỊỌỘỢỤỰỴ".toCharArray();
	public static final char[][] TONE_TABLE = {TONE_ROW_0, TONE_ROW_1, TONE_ROW_2, TONE_ROW_3, TONE_ROW_4};
	/**
	 * The same rows as TONE_TABLE, kept as strings so getToneCodeOfChar can use indexOf; the row
	 * index is the tone code 0 to 4.
	 */
	public static final String[] TONE_MARK_STRINGS = {	"áắấéếíóốớúứýÁẮẤÉẾÍÓỐỚÚỨÝ", 
														"àằầèềìòồờùừỳÀẰẦÈỀÌÒỒỜÙỪỲ", 
														"ảẳẩẻểỉỏổởủửỷẢẲẨẺỂỈỎỔỞỦỬỶ", 
														"ãẵẫẽễĩõỗỡũữỹÃẴẪẼỄĨÕỖỠŨỮỸ", 
														"ạặậẹệịọộợụựỵẠẶẬẸỆỊỌỘỢỤỰỴ" };
	public static final int[] ILLEGAL_TONE_CODES = {1, 2, 3};
	/**
	 * One or more plain vowels, then ch, c, p or t at the very end of the input.
	 */
	public static final Pattern VOWEL_PATTERN = Pattern.compile("[aeiouy]+(ch|c|p|t)$");

	/**
	 * Exact, case-sensitive match, so getTonePosition lowercases before asking.
	 */
	public static boolean containsString(String[] strings, String string) {
		String tmp;
		for(int i = 0; i < strings.length; i++) {
			tmp = strings[i];
			if(tmp.equals(string))
				return true;
		}
		return false;
	}

	public static int getTonePosition(String consonant, String vowelWithTone) {
		final int ERR = 1;
		// noTones keeps diacritics so uơ and ươ can be told apart from uo; vowel drops both marks
		// to match the ASCII priority lists.
		String noTones = removeTone(vowelWithTone).toLowerCase();
		String vowel = removeDiacritical(removeTone(vowelWithTone)).toLowerCase();

		// Both uơ and ươ put the tone on their second letter, the ơ.
		if(noTones.equals("uơ"))
			return ERR;
		if(noTones.equals("ươ"))
			return ERR;
		// Lists are checked in order 0, 1, 2 and the first hit wins; iêu strips to ieu, found in
		// PRIORITY_VOWELS_1, so position 1. A vowel in no list takes the tone on its last letter.
		if(containsString(PRIORITY_VOWELS_0, vowel))
			return 0;
		if(containsString(PRIORITY_VOWELS_1, vowel))
			return 1;
		if(containsString(PRIORITY_VOWELS_2, vowel))
			return 2;
		return vowel.length() - 1;
	}

	/**
	 * Rejects a pair whose tone-free lowercase join either extends an INVALID_COMPOSING entry or
	 * begins one: k with oa gives koa, which extends ko, and c with an empty vowel gives c, which
	 * begins ce.
	 */
	public static boolean canBeCombine(String consonant, String vowel) {
		String s = (consonant + vowel).toLowerCase();
		s = removeTone(s);
		// With an empty consonant the join is the vowel itself, so canBeVowel decides.
		if(consonant == null || consonant.length() < 1)
			return canBeVowel(s);
		else{
			String tmp;
			for(int i = 0; i < INVALID_COMPOSING.length; i++) {
				tmp = INVALID_COMPOSING[i];
				if(tmp.startsWith(s) || s.startsWith(tmp))
					return false;
			}
			return true;
		}
	}

	/**
	 * True when the tone-free lowercase input is a prefix of some spelling, so partial input such
	 * as uy (from uya) passes, and so does the empty string.
	 */
	public static boolean canBeVowel(String vowel) {
		vowel = removeTone(vowel.toLowerCase());
		for(String it : VOWELS)
			if(it.startsWith(vowel))
				return true;
		String vowelAscii = removeTone(vowel);
		// The row tables add spellings with diacritics that VOWELS lacks, such as iêng in
		// DIACRITIC_ROW_2.
		for(int i = 0; i < S_DIAC_NONE_STR.length; i++) {
			String[] row = S_DIAC_NONE_STR[i];
			String[] rowDiac = S_DIAC_RESULT_STR[i];
			for(int j = 0; j < row.length; j++)
				if(row[j].startsWith(vowelAscii) || rowDiac[j].startsWith(vowelAscii))
					return true;
		}
		return false;
	}

	/**
	 * Picks the longest CONSONANTS entry that starts the tone-free lowercase word: for nghiêng, n,
	 * ng and ngh all match and ngh wins; null when none matches.
	 */
	public static String getLeadingConsonant(String word) {
		if(length(word) < 1)
			return null;
		String noTone = removeTone(word.toLowerCase());
		String largestCons= "";
		for(String cons : CONSONANTS) {
			int len = length(cons);
			if(largestCons.length() < len && noTone.startsWith(cons))
				largestCons= cons;
		}
		// The prefix keeps the original case and tones of the word
		if(largestCons.length() > 0)
			return word.substring(0, largestCons.length());
		return null;
	}

	/**
	 * After the leading consonant is cut, the rest is returned only if all of it is plain vowels
	 * followed by ch, c, p or t; for mat the rest at qualifies, while an or ât gives null since â
	 * is outside the pattern.
	 */
	public static String getVowelPart(String word) {
		if(length(word) < 1)
			return null;
		String consonant = getLeadingConsonant(word);
		if(consonant != null && consonant.length() > 0)
			word = word.substring(consonant.length());
		if(word.isEmpty())
			return null;
		final Matcher m = VOWEL_PATTERN.matcher(word);
		// find can match further along the string, so start 0 is required to ensure no other
		// letters come before the vowels.
		if(m.find() && m.start() == 0) {
			return word.substring(m.start(), m.end());
		}
		return null;
	}

	/**
	 * Returns the tone row 0 to 4 that contains ch, or -1 for a letter with no tone mark.
	 */
	public static int getToneCodeOfChar(char ch) {
		int index;
		for(int i = 0; i < TONE_MARK_STRINGS.length; i++) {
			String s = TONE_MARK_STRINGS[i];
			index = s.indexOf(ch);
			if(index >= 0)
				return i;
		}
		return -1;
	}

	/**
	 * Only the first toned character counts; later ones are ignored.
	 */
	public static int getToneCodeOfString(String str) {
		int code;
		for(char ch : str.toCharArray()) {
			code = getToneCodeOfChar(ch);
			if(code >= 0)
				return code;
		}
		return -1;
	}

	public static boolean isAlphabetKey(char ch) {
		boolean ret = false;
		if((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
			ret = true;
		}
		return ret;
	}

	public static boolean isDiacritical(char ch) {
		return (ch != 0) && (S_DIAC_RESULT.indexOf(ch) >= 0);
	}

	public static boolean isDiacritical(String str) {
		int len = (str == null)?0:str.length();
		if(len < 1)
			return false;
		for(int i = 0; i < len; i++) {
			if(isDiacritical(str.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the text carries a tone from rows 1 to 3 and, once all marks are stripped, the
	 * rest after its leading consonant is a vowel run ending in ch, c, p or t. For example màt has
	 * code 1, strips to mat and its rest at matches, so true; mát has code 0, so false.
	 */
	public static boolean isIllegalToneComposing(String text) {
		if(text == null || text.length() < 2) {
			return false;
		}
		int code = getToneCodeOfString(text);
		int found = 0;
		for(int c : ILLEGAL_TONE_CODES) {
			if(c == code) {
				found = 1;
				break;
			}
		}
		if(found == 0) {
			return false;
		}
		// Marks are stripped first because VOWEL_PATTERN only knows plain a, e, i, o, u and y.
		text = removeDiacritical(text.toLowerCase());
		text = removeTone(text);
		return getVowelPart(text) != null;
	}

	/**
	 * Characters that case mapping leaves unchanged, such as digits, count as both lowercase and
	 * uppercase.
	 */
	public static boolean isLowercase(char ch) {
		return (toLowercase(ch) == ch);
	}

	public static boolean isUppercase(char ch) {
		return (toUppercase(ch) == ch);
	}

	public static boolean isVietnameseAlphabet(char ch) {
		if(isAlphabetKey(ch))
			return true;
		// Stripping the diacritic and then the tone brings a letter such as ự back to u, an ASCII
		// letter.
		char noToneCh = removeTone(removeDiacritical(ch));
		return isAlphabetKey(noToneCh);
	}

	public static int length(String s) {
		return (s == null)?0:s.length();
	}

	/**
	 * Looks up the tone-free letter in TONE_FREE_CHARS and returns that column of TONE_TABLE row
	 * toneCode, so an existing tone is replaced: à with code 3 becomes ã. Other letters and
	 * negative codes return the input unchanged; toneCode must not exceed 4.
	 */
	public static char makeTone(char vowelCharNoTone, int toneCode) {
		if(toneCode < 0)
			return vowelCharNoTone;
		int index = "aăâeêioôơuưyAĂÂEÊIOÔƠUƯY".indexOf(removeTone(vowelCharNoTone));
		if(index >= 0) {
			return TONE_TABLE[toneCode][index];
		}else{
			return vowelCharNoTone;
		}
	}

	/**
	 * Tones the letter chosen by getTonePosition and strips tones from every other letter, so an
	 * earlier tone moves: oà with code 1 has vowel oa, in PRIORITY_VOWELS_0, position 0, giving
	 * òa. A single letter skips getTonePosition.
	 */
	public static String makeTone(String tonesConsonant, String vowelWithoutTones, int toneCode) {
		int len = length(vowelWithoutTones);
		if(len == 0)
			return vowelWithoutTones;
		if(len == 1)
			return String.valueOf(makeTone(vowelWithoutTones.charAt(0), toneCode));
		int tonePos = getTonePosition(tonesConsonant, vowelWithoutTones);
		if(tonePos >= 0) {
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < len; i++) {
				char c = vowelWithoutTones.charAt(i);
				if(i == tonePos) {
					sb.append(makeTone(c, toneCode));
				}else{
					sb.append(removeTone(c));
				}
			}
			return sb.toString();
		}else{
			return vowelWithoutTones;
		}
	}

	/**
	 * Maps through the parallel diacritic strings and keeps the tone: ự becomes ụ and đ becomes d.
	 */
	public static char removeDiacritical(char ch) {
		int index = S_DIAC_RESULT.indexOf(ch);
		if(index >= 0)
			return S_DIAC_NONE.charAt(index);
		else 
			return ch;
	}

	public static String removeDiacritical(String str) {
		if(length(str) < 1)
			return str;
		char[] chs = str.toCharArray();
		StringBuilder sb = new StringBuilder();
		for(char ch : chs)
			sb.append(removeDiacritical(ch));
		return sb.toString();
	}

	public static char removeTone(char chWithTone) {
		// The search string is the five tone rows joined, 24 characters each, so index modulo 24
		// is the column in TONE_FREE_CHARS: ờ sits at 24 + 8 = 32, and 32 % 24 = 8 gives ơ.
		int index = "áắấéếíóốớúứýÁẮẤÉẾÍÓỐỚÚỨÝàằầèềìòồờùừỳÀẰẦÈỀÌÒỒỜÙỪỲảẳẩẻểỉỏổởủửỷẢẲẨẺỂỈỎỔỞỦỬỶãẵẫẽễĩõỗỡũữỹÃẴẪẼỄĨÕỖỠŨỮỸạặậẹệịọộợụựỵẠẶẬẸỆỊỌỘỢỤỰỴ".indexOf(chWithTone);
		if(index >= 0) {
			chWithTone = TONE_FREE_CHARS[index % TONE_FREE_CHARS.length];
		}
		return chWithTone;
	}

	public static String removeTone(String strWithTone) {
		if(length(strWithTone) < 1)
			return strWithTone;
		char[] chs = strWithTone.toCharArray();
		StringBuilder sb = new StringBuilder();
		for(char ch : chs)
			sb.append(removeTone(ch));
		return sb.toString();
	}

	/**
	 * Returns consonant and vowel cut from the original word, or null for empty input or a word
	 * that starts with no known consonant. A word that can still become a vowel gets an empty
	 * consonant.
	 */
	public static String[] splitWordConsonantVowel(String word) {
		int wordLen = length(word);
		if(wordLen < 1)
			return null;
		String noTone = removeTone(word.toLowerCase());
		// Check if it is a vowel
		if(canBeVowel(noTone))
			return new String[] {"", word};
		// Check if it is a consonant
		if("gi".equals(noTone))
			return new String[] {word.substring(0, 1), word.substring(1)};
		// CONSONANTS holds qu but not q alone, so a lone q is handled here.
		if("q".equals(noTone))
			return new String[] {word, ""};
		String[] pair = {"", ""};
		int len;
		for(String cons : CONSONANTS) {
			len = length(cons);
			// A longer consonant takes over only if the rest can still be a vowel or it covers the
			// whole word: for gia, g leaves ia, then gi leaves a, giving gi and a; for ng, n
			// leaves g and fails, then ng covers the word, giving ng and an empty vowel.
			if(pair[0].length() < len && noTone.startsWith(cons)) {
				if(len < wordLen) {
					if(canBeVowel(noTone.substring(len))) {
						pair[0] = word.substring(0, len);
						pair[1] = word.substring(len);
					}
				}else{
					pair[0] = word.substring(0, cons.length());
					pair[1] = "";
				}
			}
		}
		return (pair[0].length() >= 1)?pair:null;
	}

	/**
	 * Converting non-lowercase/uppercase characters does not effect to the results.
	 */
	public static char toLowercase(char ch) {
		if(ch >= 'a' && ch <= 'z')
			return ch;
		// ASCII upper to lower adds 0x20: 'A' (0x41) becomes 'a' (0x61). Non-ASCII characters go
		// through String.toLowerCase and keep only the first char.
		if(ch >= 'A' && ch <= 'Z')
			return (char)((ch & 0xFF) + 0x20);
		if(ch <= 127)
			return ch;
		return String.valueOf(ch).toLowerCase().charAt(0);
	}

	/**
	 * Converting non-lowercase/uppercase characters does not effect to the results.
	 */
	public static char toUppercase(char ch) {
		// Subtracting 0x20 reverses the ASCII mapping used in toLowercase.
		if(ch >= 'a' && ch <= 'z')
			return (char)((ch & 0xFF) - 0x20);
		if(ch >= 'A' && ch <= 'Z')
			return ch;
		if(ch <= 127)
			return ch;
		return String.valueOf(ch).toUpperCase().charAt(0);
	}
}
