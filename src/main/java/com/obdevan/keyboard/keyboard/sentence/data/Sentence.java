package com.obdevan.keyboard.keyboard.sentence.data;

import com.lantatix.common.data.GSONData;

/**
 * A sentence: one of the server's popular sentences (with its category, writer, nickname and
 * good/bad votes) or one the user keeps in the frequent-sentence table (with its abbreviation and
 * modification time). isImageContent: the content names a saved image, not text.
 */
public class Sentence extends GSONData {
    public long id;
    public String content;
    public String abbreviation;
    public long modifyDate;
    public long category;
    public String writer;
    public String nickname;
    public int good;
    public int bad;
    public transient boolean isImageContent;
}
