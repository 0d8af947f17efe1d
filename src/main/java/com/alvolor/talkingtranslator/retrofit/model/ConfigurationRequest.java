/*
 * Holds the configuration request body: app key, language code, country code and last known config
 * version, each written under its @SerializedName key. ApiManager.getConfiguration fills it
 * through the setters and logs it through toString.
 */
package com.alvolor.talkingtranslator.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigurationRequest {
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
     * Set to an empty string rather than null when no saved version is sent, so the key still
     * appears in the JSON body.
     */
    @SerializedName("configVersion")
    @Expose
    private String configVersion;

    public String getAppKey() {
        return appKey;
    }

    public String getCcode() {
        return ccode;
    }

    public String getConfigVersion() {
        return configVersion;
    }

    public String getLcode() {
        return lcode;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    public void setLcode(String lcode) {
        this.lcode = lcode;
    }

    @Override
    public String toString() {
        return "ConfigurationRequest{" +
                "appKey='" + appKey + '\'' +
                ", lcode='" + lcode + '\'' +
                ", ccode='" + ccode + '\'' +
                ", configVersion='" + configVersion + '\'' +
                '}';
    }
}
