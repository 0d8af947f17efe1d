/* A plain stand-in for the IndicatorSeekBar library (not the real library): the values of one change. */
package com.warkiz.widget;

public class SeekParams {
    public int progress;
}
