package stubs;

/**
 * Local stand-in for the notice server (com.lantatix.notice NoticeService, POST /sdk/notice/list and
 * /sdk/notice/settings): one fixed notice and an active board updated a minute ago.
 */
final class NoticeServer {
    private NoticeServer() {
    }

    static void register() {
        LocalServer.route("/sdk/notice/list", (method, path, body) -> "{\"resultCode\":200,\"resultMsg\":\"OK\","
                + "\"data\":{\"list\":[{\"contentsId\":1,\"image\":\"\",\"isNew\":true,\"labelId\":\"NOTICE\","
                + "\"link\":\"http://127.0.0.1/notice/1\",\"title\":\"Welcome\",\"registeredDate\":\"2026-12-01\"}]}}");
        LocalServer.route("/sdk/notice/settings", (method, path, body) -> "{\"resultCode\":200,\"data\":{\"config\":"
                + "{\"isActivated\":true,\"maxAgeMin\":1440,\"lastUpdateTimeSec\":" + (System.currentTimeMillis() / 1000 - 60)
                + "}}}");
    }
}
