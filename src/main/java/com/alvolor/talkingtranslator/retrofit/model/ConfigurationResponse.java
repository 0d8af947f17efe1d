/*
 * Maps the configuration reply: a result code and message, a config version, a nested
 * Configurations block of settings and an AppOnly block holding a list of text-to-speech keys.
 * Gson fills the fields by their @SerializedName keys, and ApiManager.getConfiguration reads the
 * nested blocks only when resultCode is 200.
 */
package com.alvolor.talkingtranslator.retrofit.model;

import com.lantatix.common.data.GSONData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigurationResponse extends GSONData {

    @SerializedName("configVersion")
    @Expose
    private String configVersion;

    @SerializedName("configurations")
    @Expose
    private Configurations configurations;

    /**
     * Public and read directly by ApiManager; stays null when the reply has no appOnly object,
     * which skips the key update.
     */
    @SerializedName("appOnly")
    @Expose
    public AppOnly appOnly;
    /**
     * Primitive int, so an absent resultCode deserializes as 0.
     */
    @SerializedName("resultCode")
    @Expose
    private int resultCode;
    @SerializedName("resultMsg")
    @Expose
    private String resultMsg;

    public String getConfigVersion() {
        return configVersion;
    }

    public Configurations getConfigurations() {
        return configurations;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    public void setConfigurations(Configurations configurations) {
        this.configurations = configurations;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    /**
     * Non-static inner class; the key list may be null or empty and ApiManager stores it as
     * received.
     */
    public class AppOnly extends GSONData{
        @SerializedName("googleTextToSpeachApiKey")
        @Expose
        public List<String> googleTextToSpeachApiKey;
    };

    public class Configurations extends GSONData {
        /**
         * Boxed Integer so a missing term stays null and the saved term is kept; getConfiguration
         * treats the value as seconds.
         */
        @SerializedName("configUpdateTerm")
        @Expose
        private Integer configUpdateTerm;
        @SerializedName("currentAppVersion")
        @Expose
        private String currentAppVersion;
        @SerializedName("googleAnalyticsActivation")
        @Expose
        private String googleAnalyticsActivation;

        /**
         * Public field read directly by ApiManager and saved only when not null.
         */
        @SerializedName("googleTranslateApiKey")
        @Expose
        public String googleTranslateApiKey;

        public Integer getConfigUpdateTerm() {
            return configUpdateTerm;
        }

        public String getCurrentAppVersion() {
            return currentAppVersion;
        }

        public String getGoogleAnalyticsActivation() {
            return googleAnalyticsActivation;
        }

        public void setConfigUpdateTerm(Integer configUpdateTerm) {
            this.configUpdateTerm = configUpdateTerm;
        }

        public void setCurrentAppVersion(String currentAppVersion) {
            this.currentAppVersion = currentAppVersion;
        }

        public void setGoogleAnalyticsActivation(String googleAnalyticsActivation) {
            this.googleAnalyticsActivation = googleAnalyticsActivation;
        }
    }
}
