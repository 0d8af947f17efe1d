/*
 * Carries the daily active-user ping: app key, language and country codes, the dau and pdau flags,
 * a UUID and the first-install time. Gson writes each field under its @SerializedName key, so uuid
 * is sent as "UUID".
 */
package com.alvolor.talkingtranslator.retrofit.model;

import com.lantatix.common.data.GSONData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DailyRequest extends GSONData {

    @SerializedName("appKey")
    @Expose
    private String appKey;
    @SerializedName("lcode")
    @Expose
    private String lcode;
    @SerializedName("ccode")
    @Expose
    private String ccode;
    /**
     * Boxed types leave unset fields null, and Gson omits null fields by default; setDailyCount
     * assigns every field of this class.
     */
    @SerializedName("dau")
    @Expose
    private Integer dau;
    @SerializedName("pdau")
    @Expose
    private Integer pdau;

    @Expose
    @SerializedName("UUID")
    public String uuid;
    /**
     * Milliseconds since the epoch, taken from PackageInfo.firstInstallTime.
     */
    @Expose
    @SerializedName("installedTimeMillis")
    public Long installedTimeMillis;

    public String getAppKey() {
        return appKey;
    }

    public String getCcode() {
        return ccode;
    }

    public Integer getDau() {
        return dau;
    }

    public String getLcode() {
        return lcode;
    }

    public Integer getPdau() {
        return pdau;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public void setDau(Integer dau) {
        this.dau = dau;
    }

    public void setLcode(String lcode) {
        this.lcode = lcode;
    }

    public void setPdau(Integer pdau) {
        this.pdau = pdau;
    }
}
