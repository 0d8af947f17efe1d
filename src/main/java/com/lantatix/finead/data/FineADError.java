/*
 * Carries an ad load failure as an integer code plus an optional message, and renders both as text
 * for logs. getErrorMessage turns the code into a label when no message was given, and toString
 * wraps that text again with the bare code. The Builder writes straight into one instance, and
 * build hands back that same object.
 */
package com.lantatix.finead.data;

import android.text.TextUtils;

import com.lantatix.common.data.GSONData;

/**
 * 광고 에러 클래스
 */
public class FineADError extends GSONData {

    public static final int SUCCESS = 200;

    public static final int ERROR_INTERNAL = 0x00;

    public static final int ERROR_NO_ADS = 0x01;

    public static final int ERROR_REQUSET_TIME_OUT = 0x02;

    public static final int ERROR_NOT_SUPPORT = 0x03;

    public static final int ERROR_INVALID_REQUEST = 0x04;

    public static final int ERROR_NETWORK = 0x05;

    public static final int ERROR_SYSTEM = 0x06;

    public static final int ERROR_UNKNOWN = 0x07;

    public static final int ERROR_SERVER = 0x08;

    public static final int ERROR_WEBVIEW = 0x09;

    public static final int ERROR_IS_NOT_ALIVE_ACTIVITY = 0x0A;

    public static final int ERROR_INVALID_CONFIG = 0x0B;

    public static final int ERROR_INVALID_LAYOUT = 0x0C;

    public static final int ERROR_SDK_UNAVAILABLE = 0x0D;

    public static final int ERROR_DISABLE_AD = 999;

    /**
     * Starts at 0, which equals ERROR_INTERNAL, so an error built without setErrorCode reports as
     * internal.
     */
    public int errorCode = 0;

    public String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Builds "(code) message". When errorMessage is null or empty, the switch stores a label
     * chosen by the code into the field itself, so later calls reuse it. For example, code 0x05
     * with no message yields "(5) ERROR_NETWORK".
     */
    public String getErrorMessage() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("(").append(errorCode).append(") ");
        if (TextUtils.isEmpty(errorMessage)) {
            switch (errorCode) {
                case ERROR_DISABLE_AD:
                    errorMessage = "ERROR_DISABLE_AD";
                    break;
                case ERROR_NO_ADS:
                    errorMessage = "ERROR_NO_ADS";
                    break;
                case ERROR_REQUSET_TIME_OUT:
                    errorMessage = "ERROR_REQUSET_TIME_OUT";
                    break;
                case ERROR_NOT_SUPPORT:
                    errorMessage = "ERROR_NOT_SUPPORT";
                    break;
                case ERROR_INVALID_REQUEST:
                    errorMessage = "ERROR_INVALID_REQUEST";
                    break;
                case ERROR_NETWORK:
                    errorMessage = "ERROR_NETWORK";
                    break;
                case ERROR_INVALID_CONFIG:
                    errorMessage = "ERROR_INVALID_CONFIG";
                    break;
                case ERROR_INVALID_LAYOUT:
                    errorMessage = "ERROR_INVALID_LAYOUT";
                    break;
                case ERROR_SDK_UNAVAILABLE:
                    errorMessage = "ERROR_SDK_UNAVAILABLE";
                    break;
                case ERROR_INTERNAL:
                // Any code without its own case falls here and gets the internal label.
                default:
                    errorMessage = "ERROR_INTERNAL";
                    break;

            }
        }

        stringBuilder.append(errorMessage);
        return stringBuilder.toString();
    }
    
    @Override
    public String toString() {
        // Shows the code twice: code 5 with no message gives "5 ((5) ERROR_NETWORK)".
        return getErrorCode() + " (" + getErrorMessage() + ")";
    }


    public static class Builder {

        /**
         * The single instance every setter mutates; build returns it as is, so setters called
         * after build still change the returned error.
         */
        public final FineADError error = new FineADError();

        public Builder setErrorCode(int errorCode) {
            error.errorCode = errorCode;
            return this;
        }

        public Builder setErrorMessage(String errorMessage) {
            // Null or empty text is dropped, which leaves the field unset so getErrorMessage can
            // supply the code's label.
            if (!TextUtils.isEmpty(errorMessage)) {
                error.errorMessage = errorMessage;
            }
            return this;
        }

        public FineADError build() {
            return error;
        }

    }
}
