package com.obdevan.keyboard.finead.data;

/**
 * Shares of the news bar notification given to news and to ads.
 */
public class NewsbarContentsConfigs {
    public Contents news;
    public Contents advertise;

    public static class Contents {
        public int contentsRatio = 0;
    }
}
