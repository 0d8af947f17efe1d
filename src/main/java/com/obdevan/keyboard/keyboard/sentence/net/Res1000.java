/*
 * Reply to request 1000, the category sentence list, which adds a data block with categories,
 * sentences and service info to the common result fields.
 */
package com.obdevan.keyboard.keyboard.sentence.net;

import com.obdevan.keyboard.keyboard.sentence.data.Category;
import com.obdevan.keyboard.keyboard.sentence.data.Sentence;
import com.obdevan.keyboard.keyboard.sentence.data.Service;

import java.util.List;

public class Res1000 extends DKeyboardRes {

    public SentenceData data;
    public static class SentenceData extends RequestData{
        public List<Category> categories;
        public List<Sentence> sentences;
        public Service service;

    }
}
