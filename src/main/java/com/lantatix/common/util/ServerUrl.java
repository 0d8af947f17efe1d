package com.lantatix.common.util;

/**
 * Points the server clients at another server for runs and tests: when the system property "server.url" is set
 * (e.g. http://127.0.0.1:8080), it replaces the scheme and host of an address and keeps its path; unset, the
 * code's own addresses stand.
 */
public final class ServerUrl {
    private ServerUrl() {
    }

    public static String of(String url) {
        String base = System.getProperty("server.url");
        if (base == null || base.isEmpty() || url == null) return url;
        int scheme = url.indexOf("://");
        int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
        return base + (path < 0 ? "/" : url.substring(path));
    }
}
