package com.obdevan.keyboard.keyboard;

import java.util.ArrayList;
import java.util.List;

/**
 * One word of the candidate bar and where it came from: 1 prediction, 2 mistype correction,
 * 3 user dictionary, 4 abbreviation, 5 emoji, 6 recently used, 99 the word as the user typed it
 * (put first when auto-correction offers other words).
 */
public class Candidate {
    public static final int FROM_TYPED_BY_USER = 99;

    private final int from;
    private final String word;

    public Candidate(int from, String word) {
        this.from = from;
        this.word = word == null ? "" : word;
    }

    public static Candidate create(int from, String word) {
        return new Candidate(from, word);
    }

    public static List<Candidate> createList(int from, List<String> words) {
        ArrayList<Candidate> list = new ArrayList<>();
        if (words != null) {
            for (String word : words) {
                list.add(create(from, word));
            }
        }
        return list;
    }

    /**
     * One candidate per line of the string (none for null or empty).
     */
    public static List<Candidate> createList(CharSequence candidateString) {
        ArrayList<Candidate> list = new ArrayList<>();
        if (candidateString != null && candidateString.length() > 0) {
            for (String word : candidateString.toString().split("\n")) {
                if (!word.isEmpty()) list.add(create(0, word));
            }
        }
        return list;
    }

    public static boolean contains(List<Candidate> list, String word) {
        if (list == null) return false;
        for (Candidate candidate : list) {
            if (candidate.word.equals(word)) return true;
        }
        return false;
    }

    public int getFrom() {
        return from;
    }

    public String getWord() {
        return word;
    }

    /**
     * The word as typed, shown beside the corrections auto-correction offers for it.
     */
    public boolean isMistypeByUser() {
        return from == FROM_TYPED_BY_USER;
    }

    @Override
    public String toString() {
        return word;
    }
}
