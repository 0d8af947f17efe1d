package com.obdevan.keyboard.keyboard.automata;

import java.util.ArrayList;

/**
 * Hangul composition shared by the Korean layouts. The jamo typed since the last committed
 * syllable are kept in order; each key appends a jamo or replaces the last one (multitap, stroke
 * and double keys), and the blocks of {@link #composer} are rebuilt from them. When a second
 * syllable starts, the finished ones are committed and only the jamo of the last syllable stay.
 * Backspace undoes the last key.
 */
public abstract class KoreanAutomata extends Automata {
    /** Cheonjiin strokes: the dot and the double dot. */
    public static final char DOT = '\u318D';
    public static final char DOUBLE_DOT = '\u11A2';

    public StringBuilder inputs;
    public ArrayList<String> undo;
    /** The key that made the last jamo, so a second tap of it can replace that jamo. */
    public char lastKey;
    public boolean lastKeyExpired = true;

    /** Changes {@link #inputs} for one key; false if the layout has no such key. */
    public abstract boolean applyKey(char key);

    public abstract boolean isLayoutKey(char key);

    public final void ensureInputs() {
        if (inputs == null) {
            inputs = new StringBuilder();
            undo = new ArrayList<String>();
        }
    }

    @Override
    public boolean isValidKey(char key) {
        if (key == KEY_BACK) return isComposing();
        return isLayoutKey(key);
    }

    @Override
    public AutomataResult keyIn(char key) {
        ensureInputs();
        result.reset();
        if (key == KEY_BACK) return backSpace();
        if (!isLayoutKey(key)) {
            // Any other key ends the syllable: the composing text is committed.
            AutomataResult r = resetFully();
            return r == null ? result.reset() : r;
        }
        String before = inputs.toString();
        if (!applyKey(key)) return null;
        undo.add(before);
        lastKey = key;
        lastKeyExpired = false;
        if (timerCallback != null) timerCallback.startAutomataTimer();
        return compose();
    }

    @Override
    public AutomataResult addCharacter(char ch) {
        // A jamo from a long press or the candidate bar is added as typed.
        if (HangulUtil.toJamo(ch) == null) return null;
        ensureInputs();
        result.reset();
        undo.add(inputs.toString());
        inputs.append(ch);
        lastKeyExpired = true;
        return compose();
    }

    public final AutomataResult backSpace() {
        lastKeyExpired = true;
        if (undo.isEmpty()) {
            if (inputs.length() > 0) inputs.setLength(inputs.length() - 1);
        } else {
            inputs.setLength(0);
            inputs.append(undo.remove(undo.size() - 1));
        }
        return compose();
    }

    @Override
    public AutomataResult onAutomataTimerExpired() {
        // The next tap of the same key starts a new jamo; nothing on screen changes.
        lastKeyExpired = true;
        return null;
    }

    @Override
    public AutomataResult resetFully() {
        ensureInputs();
        String composing = composer.getComposing();
        inputs.setLength(0);
        undo.clear();
        lastKeyExpired = true;
        if (timerCallback != null) timerCallback.stopAutomataTimer();
        super.resetFully();
        if (composing.length() == 0) return null;
        return result.set(composing, "");
    }

    /** True when the key is a second tap of the key that made the last jamo. */
    public final boolean isRepeatedKey(char key) {
        return !lastKeyExpired && key == lastKey && inputs.length() > 0;
    }

    public final char lastInput() {
        return inputs.length() > 0 ? inputs.charAt(inputs.length() - 1) : 0;
    }

    public final void replaceLastInput(char ch) {
        inputs.setCharAt(inputs.length() - 1, ch);
    }

    /** Taps of one key walk through cycle; the first tap appends its first jamo. */
    public final boolean applyCycle(char key, String cycle) {
        if (isRepeatedKey(key)) {
            int idx = cycle.indexOf(lastInput());
            if (idx >= 0) {
                replaceLastInput(cycle.charAt((idx + 1) % cycle.length()));
                return true;
            }
        }
        inputs.append(cycle.charAt(0));
        return true;
    }

    public final AutomataResult compose() {
        build(inputs);
        String text = composer.getComposing();
        if (composer.getBlockCount() > 1 && !endsWithDot()) {
            // Keep the longest tail of jamo that makes the last syllable alone.
            char lastChar = text.charAt(text.length() - 1);
            int keep = 1;
            for (int k = inputs.length(); k >= 1; --k) {
                build(inputs.subSequence(inputs.length() - k, inputs.length()));
                if (composer.getBlockCount() == 1 && composer.getComposing().length() == 1
                        && composer.getComposing().charAt(0) == lastChar) {
                    keep = k;
                    break;
                }
            }
            String tail = inputs.substring(inputs.length() - keep);
            inputs.setLength(0);
            undo.clear();
            for (int i = 0; i < tail.length(); ++i) {
                undo.add(tail.substring(0, i));
            }
            inputs.append(tail);
            build(inputs);
            return result.set(text.substring(0, text.length() - 1), composer.getComposing());
        }
        return result.set(null, text);
    }

    public final boolean endsWithDot() {
        char c = lastInput();
        return c == DOT || c == DOUBLE_DOT;
    }

    public final void build(CharSequence jamos) {
        composer.clear();
        for (int i = 0; i < jamos.length(); ++i) {
            applyJamo(jamos.charAt(i));
        }
    }

    public static HangulJamo jamoOf(char c) {
        HangulJamo j = HangulUtil.toJamo(c);
        return j != null ? j : new HangulJamo(c, new int[]{-1, -1, -1});
    }

    public final void newBlock(HangulJamo jamo) {
        composer.addNewBlock();
        composer.append(jamo);
    }

    public final void applyJamo(char c) {
        HangulJamo jamo = jamoOf(c);
        ArrayList<HangulJamo> block = composer.getBlockAt(composer.blocks.size() - 1);
        int n = block.size();
        if (n == 0) {
            composer.append(jamo);
            return;
        }
        HangulJamo first = block.get(0);
        HangulJamo last = block.get(n - 1);
        if (jamo.IS_MOEUM) {
            if (n == 1 && first.IS_MOEUM || n == 2 && first.CAN_BE_CHO && last.IS_MOEUM) {
                char d = HangulUtil.makeDoubleMoeum(last.ch, jamo.ch);
                if (d != 0) {
                    composer.replaceLast(HangulUtil.toJamo(d));
                    return;
                }
                newBlock(jamo);
            } else if (n == 1 && first.CAN_BE_CHO) {
                composer.append(jamo);
            } else if (n == 3) {
                // The final consonant moves to the next syllable; of a cluster only the second part moves.
                char[] pair = new char[2];
                if (!last.IS_SSANGJAEUM && HangulUtil.isDoubleJaeum(last.ch, pair)) {
                    composer.replaceLast(HangulUtil.toJamo(pair[0]));
                    composer.addNewBlock();
                    composer.append(HangulUtil.toJamo(pair[1]), jamo);
                } else if (last.CAN_BE_CHO) {
                    composer.removeLast();
                    composer.addNewBlock();
                    composer.append(last, jamo);
                } else {
                    newBlock(jamo);
                }
            } else {
                newBlock(jamo);
            }
        } else if (jamo.CAN_BE_CHO || jamo.CAN_BE_JONG) {
            if (n == 2 && first.CAN_BE_CHO && last.IS_MOEUM && jamo.CAN_BE_JONG) {
                composer.append(jamo);
            } else if (n == 3) {
                char d = HangulUtil.makeDoubleJaeum(last.ch, jamo.ch, false);
                HangulJamo dj = d == 0 ? null : HangulUtil.toJamo(d);
                if (dj != null && dj.CAN_BE_JONG && !dj.IS_SSANGJAEUM) {
                    composer.replaceLast(dj);
                } else {
                    newBlock(jamo);
                }
            } else {
                newBlock(jamo);
            }
        } else {
            newBlock(jamo);
        }
    }
}
