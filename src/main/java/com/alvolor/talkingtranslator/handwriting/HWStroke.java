package com.alvolor.talkingtranslator.handwriting;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The points of one pen-down to pen-up stroke, in the order they were touched.
 */
public class HWStroke extends ArrayList<HWPoint> {

    public void addPoint(float x, float y, long time, float pressure) {
        add(new HWPoint(x, y, time, pressure));
    }

    /**
     * [[x...], [y...], [t...]] with times counted from baseTime, the form the recognizer reads.
     */
    public JSONArray asJsonArray(long baseTime) {
        JSONArray xs = new JSONArray();
        JSONArray ys = new JSONArray();
        JSONArray ts = new JSONArray();
        for (HWPoint point : this) {
            xs.put(Math.round(point.x));
            ys.put(Math.round(point.y));
            ts.put(point.t - baseTime);
        }
        JSONArray stroke = new JSONArray();
        stroke.put(xs);
        stroke.put(ys);
        stroke.put(ts);
        return stroke;
    }
}
