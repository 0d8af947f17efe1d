package com.obdevan.keyboard.keyboard.automata;

import com.obdevan.keyboard.keyboard.automata.vietnamese.TypingMethod;
import com.obdevan.keyboard.keyboard.automata.vietnamese.VietnameseTypingUtils;

/**
 * Vietnamese automata makes Vietnamese text from key-in sequence.
 */
public class VietnameseAutomata extends Automata {

    /** Composing characters. */
    public StringBuilder composing = new StringBuilder();

    /** Raw key sequence typed so far, used by resetFully. */
    public StringBuilder committed = new StringBuilder();

    /** Typing method used by this automata. */
    public TypingMethod method = null;

    /**
     * Constructs an automata using the typing method of index 0.
     */
    public VietnameseAutomata() {
        setMethod(0);
    }

    /** Append a character to the internal composing buffer. */
    public final void appendChar(char c) {
        composing.append(c);
    }

    /** Build an AutomataResult representing the current composing string. */
    public final AutomataResult buildResult() {
        AutomataResult result = new AutomataResult();
        result.setComposing(composing);
        return result;
    }

    /**
     * Apply tone or diacritic key to current composing syllable.
     * If the key corresponds to a tone key, apply or remove tone on vowels.
     * If the key corresponds to a diacritic (circumflex, horn, etc.),
     * replace the vowel with its diacritical equivalent where possible.
     *
     * @param key input key (lowercase or uppercase)
     */
    public final void processKey(char key) {
        int cmLength = composing.length();
        // An empty buffer, or one over 20 chars, gets the key appended with no transformation.
        if (cmLength == 0 || cmLength > 20) {
            // empty or too long -> just append
            appendChar(key);
            return;
        }

        char lastCh = composing.charAt(cmLength - 1);
        VietnameseTypingUtils.toLowercase(key);

        // parts[0] is the consonant and parts[1] the vowel; a missing part becomes null.
        String[] parts = VietnameseTypingUtils.splitWordConsonantVowel(composing.toString());
        String consonant = (parts != null && parts.length > 0) ? parts[0] : null;
        String vowel = (parts != null && parts.length > 1) ? parts[1] : null;

        // Handle Đ/đ generation (e.g., 'dd' -> 'đ')
        if (method.isKeyForDD(key) && vowel != null && VietnameseTypingUtils.canBeVowel(vowel)
                && ("d".equalsIgnoreCase(consonant) || "đ".equalsIgnoreCase(consonant))) {
            // Toggles the leading consonant and keeps its case: "da" plus the DD key gives "đa",
            // and the same key on "đa" gives "da" followed by the key itself.
            if ("d".equalsIgnoreCase(consonant)) {
                replaceFirstChar(consonant.charAt(0) == 'd' ? 'đ' : 'Đ');
            } else {
                replaceFirstChar(consonant.charAt(0) == 'đ' ? 'd' : 'D');
                appendChar(key);
            }
            return;
        }

        // after a trailing d/D, only a diacritic on the last character is tried
        if (lastCh == 'D' || lastCh == 'd') {
            applyDiacritic("", "", lastCh, key);
            return;
        }

        // Try removing diacritic from vowel when key requests removal
        if (method.isRemoveDiacritical(vowel, key)) {
            // The diacritic is removed first, then the key is appended as a literal character.
            String nvowel = VietnameseTypingUtils.removeDiacritical(vowel);
            replaceComposing(nvowel);
            appendChar(key);
            return;
        }

        // Try removing diacritic from last character
        if (method.isRemoveDiacritical(lastCh, key)) {
            lastCh = VietnameseTypingUtils.removeDiacritical(lastCh);
            replaceLastChar(lastCh);
            appendChar(key);
            return;
        }

        // If no consonant/vowel split available, just append
        if (parts == null || parts.length != 2) {
            // Tone and diacritic handling below needs both a consonant and a vowel part.
            appendChar(key);
            return;
        }

        // Tone processing
        if (method.isKeyForRemoveTone(key)) {
            applyToneRemoval(vowel, key);
            return;
        } else if (method.isKeyForTone(key)) {
            applyTone(consonant, vowel, key);
            return;
        }

        // Diacritic (circumflex/horn/breve) application
        if (vowel.length() > 0) {
            applyDiacritic(consonant, vowel, lastCh, key);
        } else {
            appendChar(key);
        }
    }

    /**
     * Apply diacritic to vowel or replace last character with diacritic variant.
     *
     * @param consonant current composing consonant part
     * @param vowel     current composing vowel part
     * @param lastCh    last typed character
     * @param key       key pressed
     */
    public final void applyDiacritic(String consonant, String vowel, char lastCh, char key) {
        char lastChar = lastCh;
        if (consonant == null) consonant = "";
        if (vowel == null) vowel = "";

        String noToneVowel = VietnameseTypingUtils.removeTone(vowel);
        int vowelLength = vowel.length();
        if (vowelLength > 1 && VietnameseTypingUtils.isDiacritical(vowel)) {
            // already diacritical
        }

        String newVowel = method.makeDiacString(vowel, key);

        // The tone comes from the vowel, or else from the consonant. It is stripped from the
        // consonant so it can be placed again on the new vowel.
        int toneChar = -1;
        if (vowelLength > 0) {
            toneChar = VietnameseTypingUtils.getToneCodeOfString(vowel);
        }
        if (toneChar < 0 && consonant != null) {
            toneChar = VietnameseTypingUtils.getToneCodeOfString(consonant);
            if (toneChar >= 0) consonant = VietnameseTypingUtils.removeTone(consonant);
        }

        if (newVowel != null && newVowel.length() > 0) {
            if (vowelLength <= 0) {
                replaceComposing(newVowel);
                normalizeTone();
                return;
            }

            if (vowelLength > newVowel.length()) {
                // A shorter result keeps the leading vowel chars: a 3-char vowel and a 1-char
                // result keep the first 2 chars.
                newVowel = vowel.substring(0, vowelLength - newVowel.length()) + newVowel;
            }

            if (toneChar >= 0) {
                newVowel = VietnameseTypingUtils.makeTone(consonant, newVowel, toneChar);
            }

            // Committed only if the new vowel is valid and combines with the consonant; otherwise
            // control falls to the fallbacks below.
            boolean isSuccess = (VietnameseTypingUtils.canBeVowel(newVowel)
                    && VietnameseTypingUtils.canBeCombine(consonant, newVowel));
            if (isSuccess) {
                composing.setLength(0);
                // After th, h or kh, an "ươ" not built from "ưo" loses the diacritic on its first
                // char and becomes "uơ".
                if (newVowel.equalsIgnoreCase("ươ") && !noToneVowel.equalsIgnoreCase("ưo") &&
                        (consonant.equalsIgnoreCase("th") || consonant.equalsIgnoreCase("h") ||
                                consonant.equalsIgnoreCase("kh"))) {
                    String toleft = String.valueOf(VietnameseTypingUtils.removeDiacritical(newVowel.charAt(0)));
                    newVowel = toleft + newVowel.substring(1);
                }

                composing.append(consonant);
                composing.append(newVowel);
                normalizeTone();
                return;
            }
        } else {
            // A return of 0 means the key gives no diacritic variant of the last char.
            lastChar = method.makeDiacChar(lastChar, key);
            if (lastChar != 0) {
                if (vowelLength <= 0) {
                    replaceLastChar(lastChar);
                    normalizeTone();
                    return;
                } else {
                    newVowel = vowel.substring(0, vowelLength - 1) + lastChar;
                    if (toneChar >= 0) {
                        newVowel = VietnameseTypingUtils.makeTone(consonant, newVowel, toneChar);
                    }

                    boolean isSuccess = (VietnameseTypingUtils.canBeVowel(newVowel)
                            && VietnameseTypingUtils.canBeCombine(consonant, newVowel));
                    if (isSuccess) {
                        composing.setLength(0);
                        composing.append(consonant);
                        composing.append(newVowel);
                        normalizeTone();
                        return;
                    }
                }
            }
        }

        // "ưo" or "uơ" followed by a key that can extend "ươ" -> "ươ" + key
        if ((noToneVowel.equalsIgnoreCase("ưo") || noToneVowel.equalsIgnoreCase("uơ")) &&
                VietnameseTypingUtils.canBeVowel("ươ" + key)) {
            // Rebuilt as ư and ơ, keeping each original char's case, then the key, and the tone is
            // applied again.
            vowel = "" + (VietnameseTypingUtils.isUppercase(vowel.charAt(0)) ? 'Ư' : 'ư')
                    + (VietnameseTypingUtils.isUppercase(vowel.charAt(1)) ? 'Ơ' : 'ơ')
                    + key;
            vowel = VietnameseTypingUtils.makeTone(consonant, vowel, toneChar);
            composing.setLength(0);
            composing.append(consonant);
            composing.append(vowel);
            normalizeTone();
            return;
        }

        // A bare "ư" with no consonant turns o/O into ơ/Ơ of the same case.
        if ((consonant == null || consonant.isEmpty()) && "ư".equalsIgnoreCase(noToneVowel) &&
                (key == 'o' || key == 'O')) {
            // transform 'ư' + o -> 'ươ'
            lastCh = (key == 'o') ? 'ơ' : 'Ơ';
            appendChar(lastCh);
            normalizeTone();
            return;
        } else {
            appendChar(key);
            normalizeTone();
            return;
        }
    }

    /**
     * Remove tone from vowel when removeTone key pressed.
     */
    public final void applyToneRemoval(String vowel, char key) {
        String removed = VietnameseTypingUtils.removeTone(vowel);
        if (!vowel.equals(removed)) {
            // remove original vowel text from composing
            composing.setLength(composing.length() - vowel.length());
            composing.append(removed);
        } else {
            appendChar(key);
        }
    }

    /**
     * Apply tone key to the composing syllable.
     */
    public final void applyTone(String consonant, String vowel, char key) {
        String noToneVowel = VietnameseTypingUtils.removeTone(vowel);
        // After "ơu" the tone key is typed as a literal letter.
        if (noToneVowel.toLowerCase().equals("ơu")) {
            appendChar(key);
            return;
        }

        int newTone = method.getToneCode(key);
        int vowelLength = noToneVowel.length();

        if (vowelLength > 0) {
            int toneChar = VietnameseTypingUtils.getToneCodeOfString(vowel);
            boolean replaceTone = (toneChar >= 0 && toneChar == newTone);

            if (replaceTone) {
                // same tone pressed again -> remove tone
                composing.setLength(composing.length() - vowelLength);
                composing.append(noToneVowel);
                appendChar(key);
            } else {
                noToneVowel = VietnameseTypingUtils.makeTone(consonant, noToneVowel, newTone);
                // replace original vowel in composing
                composing.setLength(composing.length() - vowel.length());
                composing.append(noToneVowel);
            }
        } else {
            appendChar(key);
        }
    }

    /**
     * Normalize tone placement among consonant and vowel.
     */
    public final void normalizeTone() {
        String[] sp = VietnameseTypingUtils.splitWordConsonantVowel(composing.toString());
        int spLen = (sp == null) ? 0 : sp.length;
        // Runs only when the split gives exactly 2 parts and a non-empty vowel. The tone is moved
        // onto the vowel, and composing is left unchanged if the result cannot combine.
        if (spLen != 2) return;

        String consonant = (sp[0] == null) ? "" : sp[0];
        String vowel = (sp[1] == null) ? "" : sp[1];
        int consonantLength = consonant.length();
        int vowelLength = vowel.length();
        if (vowelLength < 1) return;

        int tone = VietnameseTypingUtils.getToneCodeOfString(vowel);
        if (tone < 0 && consonantLength > 0) {
            tone = VietnameseTypingUtils.getToneCodeOfString(consonant);
        }

        if (tone >= 0) {
            String nConsonant = VietnameseTypingUtils.removeTone(consonant);
            String nVowel = VietnameseTypingUtils.removeTone(vowel);
            nVowel = VietnameseTypingUtils.makeTone(nConsonant, nVowel, tone);
            if (VietnameseTypingUtils.canBeCombine(nConsonant, nVowel)) {
                composing.setLength(0);
                composing.append(nConsonant);
                composing.append(nVowel);
            }
        }
    }

    /** Replace the last character in composing with the given character. */
    public final void replaceLastChar(char ch) {
        int len = composing.length();
        if (len > 0) {
            composing.setLength(len - 1);
        }
        appendChar(ch);
    }

    /** Replace the tail of composing with the provided string. */
    public final void replaceComposing(String str) {
        int len = composing.length();
        if (len > 0) {
            // The last str.length() chars are replaced: "tuo" with "ươ" keeps 1 char and gives
            // "tươ". A longer str replaces the whole buffer.
            int keep = Math.max(0, len - str.length());
            composing.setLength(keep);
        }
        composing.append(str);
    }

    /** Replace the first character of the composing buffer. */
    public final void replaceFirstChar(char ch) {
        if (composing.length() > 0) {
            // On an empty buffer the char is simply inserted.
            composing.deleteCharAt(0);
        }
        composing.insert(0, ch);
    }

    @Override
    public AutomataResult addCharacter(char nu) {
        if (VietnameseTypingUtils.isVietnameseAlphabet(nu)) {
            // Appends to both buffers, so the raw text from resetFully includes this char.
            committed.append(nu);
            appendChar(nu);
            return buildResult();
        }
        // delegate to base implementation for non-vietnamese alphabet
        return super.addCharacter(nu);
    }

    @Override
    public void resetState() {
        // The base reset runs first, then both buffers are cleared.
        super.resetState();
        if (composing != null) composing.setLength(0);
        if (committed != null) committed.setLength(0);
    }

    @Override
    public boolean isComposing() {
        return composing.length() > 0;
    }

    @Override
    public boolean isValidKey(char keychar) {
        // If key is DEL, handled specially: composing may be deleted
        if (keychar == '<') {
            return isComposing();
        }

        // alphabet keys are always valid
        if (VietnameseTypingUtils.isAlphabetKey(keychar)) {
            // Alphabet keys are always valid; method keys and delete are valid only while
            // composing.
            return true;
        }

        // If current method recognizes key
        if (method.isValidKey(keychar)) {
            return isComposing();
        }

        return false;
    }

    public final void deleteLastChar() {
        int len = composing.length();
        if (len > 0) composing.setLength(len - 1);
    }

    @Override
    public AutomataResult keyIn(char key) {
        if (key == '<') {
            // delete
            deleteLastChar();
            // Each buffer loses its last char on its own; after a transform, composing and
            // committed no longer match one char for one key.
            int cmLen = committed.length();
            if (cmLen > 0) committed.setLength(cmLen - 1);
        } else {
            // keep the raw key sequence for resetFully
            committed.append(key);
            // otherwise, route to processKey
            processKey(key);
        }

        return buildResult();
    }

    /** Return current composing sequence as string. */
    public String getComposing() { return composing.toString(); }

    /** Return the raw key sequence so far. */
    public final String getCommitted() { return committed.toString(); }

    @Override
    public void recapture(CharSequence recapturedString) {
        // Recaptured text is prepended to both buffers so they stay aligned at the front.
        composing.insert(0, recapturedString);
        committed.insert(0, recapturedString);
    }

    @Override
    public AutomataResult resetFully() {
        // Both strings are read before the reset so they hold the state the user typed.
        String cm = getComposing();
        String fullStr = getCommitted();

        AutomataResult ar = super.resetFully();
        // If the composed text has an illegal tone, the raw key sequence is committed instead.
        if (VietnameseTypingUtils.isIllegalToneComposing(cm)) {
            ar = new AutomataResult();
            ar.set(fullStr, "");
        }

        return ar;
    }


    /**
     * Set the typing method used by this automata.
     * @param index method index
     */
    public void setMethod(int index){
        // An index with no method leaves the current method and state unchanged; a valid one
        // switches and resets.
        TypingMethod tm = TypingMethod.getInstance(index);
        if (tm != null){
            method = tm;
            resetState();
        }
    }


}
