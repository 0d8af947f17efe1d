package stubs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A plain local stand-in for the notice server (com.lantatix.notice NoticeService, POST /sdk/notice/list and
 * /sdk/notice/settings), not the real service. It keeps a small board of notices, each for one language; both
 * requests send {"appKey", "locale"}: the list answers the notices of that language, newest first, and the
 * settings turn the board active when that language has notices and give the newest one's time as the board's last
 * update.
 */
final class NoticeServer {
    private NoticeServer() {
    }

    /** One notice: id, language, label, title, page and when it was registered (seconds). */
    private static final class Notice {
        final int id;
        final String lang, label, title;
        final long timeSec;

        Notice(int id, String lang, String label, String title, long ageMinutes) {
            this.id = id;
            this.lang = lang;
            this.label = label;
            this.title = title;
            this.timeSec = System.currentTimeMillis() / 1000 - ageMinutes * 60;
        }
    }

    private static final List<Notice> BOARD = new ArrayList<>();

    static void register() {
        BOARD.add(new Notice(1, "en", "NOTICE", "Welcome", 1));
        BOARD.add(new Notice(2, "en", "EVENT", "New themes", 60 * 24 * 10));
        BOARD.add(new Notice(3, "ko", "NOTICE", "환영합니다", 1));
        LocalServer.route("/sdk/notice/list", (method, path, body) -> {
            StringBuilder list = new StringBuilder();
            for (Notice n : board(body)) {
                if (list.length() > 0) list.append(',');
                list.append("{\"contentsId\":").append(n.id).append(",\"image\":\"\",\"isNew\":")
                        .append(System.currentTimeMillis() / 1000 - n.timeSec < 7 * 24 * 3600)
                        .append(",\"labelId\":\"").append(n.label).append("\",\"link\":\"")
                        .append(System.getProperty("server.url")).append("/notice/").append(n.id)
                        .append("\",\"title\":").append(TranslateServer.json(n.title)).append(",\"registeredDate\":\"")
                        .append(new SimpleDateFormat("yyyy-MM-dd").format(new Date(n.timeSec * 1000))).append("\"}");
            }
            return "{\"resultCode\":200,\"resultMsg\":\"OK\",\"data\":{\"list\":[" + list + "]}}";
        });
        LocalServer.route("/sdk/notice/settings", (method, path, body) -> {
            List<Notice> board = board(body);
            long last = board.isEmpty() ? 0 : board.get(0).timeSec;
            return "{\"resultCode\":200,\"data\":{\"config\":{\"isActivated\":" + !board.isEmpty()
                    + ",\"maxAgeMin\":1440,\"lastUpdateTimeSec\":" + last + "}}}";
        });
    }

    /** The notices of the request's language, newest first. */
    private static List<Notice> board(String body) {
        com.google.gson.JsonObject req = com.google.gson.JsonParser.parseString(body).getAsJsonObject();
        String lang = req.has("locale") ? req.get("locale").getAsString() : "";
        List<Notice> out = new ArrayList<>();
        for (Notice n : BOARD) if (n.lang.equalsIgnoreCase(lang)) out.add(n);
        out.sort((a, b) -> Long.compare(b.timeSec, a.timeSec));
        return out;
    }
}
