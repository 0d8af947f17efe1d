package com.obdevan.keyboard.finead.data;

/**
 * Ad network settings read from the ad configuration.
 */
public class AdConfig {
    /**
     * The Dable news-bar network: its service id and public key.
     */
    public static class Dable {
        public String service_id;
        public String public_key;
    }
}
