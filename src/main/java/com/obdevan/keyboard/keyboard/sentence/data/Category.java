package com.obdevan.keyboard.keyboard.sentence.data;

import com.lantatix.common.data.GSONData;

/** A category of the popular sentences: its id (999 is the user's own) and name. */
public class Category extends GSONData {
    public long id;
    public String category;
}
