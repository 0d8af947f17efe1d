/*
 * A Gson model of a server reply that carries a result code and a message, which are read through
 * its getters.
 */
package com.alvolor.talkingtranslator.retrofit.model;

import com.lantatix.common.data.GSONData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DailyResponse extends GSONData {

    /**
     * Gson fills these fields from the JSON keys named in SerializedName.
     */
    @SerializedName("resultCode")
    @Expose
    private int resultCode;
    @SerializedName("resultMsg")
    @Expose
    private String resultMsg;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
