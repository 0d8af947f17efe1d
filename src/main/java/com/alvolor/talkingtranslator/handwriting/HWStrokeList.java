package com.alvolor.talkingtranslator.handwriting;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The strokes of one handwriting request with the writing area size and the text around the
 * cursor, which HWTouchHandler sets before asking for recognition.
 */
public class HWStrokeList extends ArrayList<HWStroke> {
    public int writingGuideWidth;
    public int writingGuideHeight;
    public String preContext;
    public String postContext;

    public void setWritingGuide(int width, int height) {
        writingGuideWidth = width;
        writingGuideHeight = height;
    }

    public void setContext(String pre, String post) {
        preContext = pre;
        postContext = post;
    }

    public int getWritingGuideWidth() {
        return writingGuideWidth;
    }

    public int getWritingGuideHeight() {
        return writingGuideHeight;
    }

    public String getPreContext() {
        return preContext;
    }

    public String getPostContext() {
        return postContext;
    }

    /**
     * The "ink" of a recognition request: one entry per stroke, times counted from the first point.
     */
    public JSONArray asJsonArray() {
        long baseTime = 0;
        if (size() > 0 && get(0).size() > 0) baseTime = get(0).get(0).t;
        JSONArray ink = new JSONArray();
        for (HWStroke stroke : this) {
            ink.put(stroke.asJsonArray(baseTime));
        }
        return ink;
    }
}
