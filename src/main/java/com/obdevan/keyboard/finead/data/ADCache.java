package com.obdevan.keyboard.finead.data;

/**
 * One cached ad response: its key, the stored value and when it expires (ms, 0 for never).
 */
public class ADCache {
    private final String key;
    private final String value;
    private final long ttl;

    public ADCache(String key, String value, long ttl) {
        this.key = key;
        this.value = value;
        this.ttl = ttl;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public long getTtl() {
        return ttl;
    }
}
