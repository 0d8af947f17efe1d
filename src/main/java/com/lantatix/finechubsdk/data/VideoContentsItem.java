package com.lantatix.finechubsdk.data;

import java.util.ArrayList;

/**
 * A NEWS_VIDEO row: a horizontal strip of videos (and weather news) shown by VideoNewsLayout.
 */
public class VideoContentsItem extends ContentsItem {
    private ArrayList<ContentsItem> videoArray = new ArrayList<>();

    public ArrayList<ContentsItem> getVideoArray() { return videoArray; }
    public void setVideoArray(ArrayList<ContentsItem> videoArray) { this.videoArray = videoArray; }
}
