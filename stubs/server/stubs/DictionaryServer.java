package stubs;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Local stand-in for the keyboard's dictionary server (KBDLangManager.getInfo, POST /keyboard/getKbdDict): for each
 * language the request names under "dictionaryVersions" and "gestureVersions" that it holds data for, newer than the
 * version asked, it answers a version and a download address ("kbdDict": the dictionary file, "kbdGesture": the word list), and serves those
 * files (GET /kbdDict/CODE, /kbdGesture/CODE) from stubs/server/dict: zh_tw.txt, a few Zhuyin, Cangjie, quick
 * Cangjie and Pinyin readings of common characters in TrChineseDB's text form, and en_us.db, a handful of common
 * English words with frequencies in the SQLite word_table that LatinPrediction and GlideInputDB read (made with
 * Python's sqlite3, schema version 2).
 */
final class DictionaryServer {
    static final String VERSION = "1";
    private static final Path DIR = Paths.get("stubs/server/dict");

    private DictionaryServer() {
    }

    static void register() {
        LocalServer.route("/keyboard/getKbdDict", (method, path, body) -> {
            org.json.JSONObject request = new org.json.JSONObject(body);
            return "{\"resultCode\":200,\"kbdDict\":" + offers(request.optJSONObject("dictionaryVersions"), "kbdDict", ".txt", "dictionary")
                    + ",\"kbdGesture\":" + offers(request.optJSONObject("gestureVersions"), "kbdGesture", ".db", "resource") + "}";
        });
        LocalServer.route("/kbdDict/", (method, path, body) -> file(path, ".txt"));
        LocalServer.route("/kbdGesture/", (method, path, body) -> file(path, ".db"));
    }

    /** The languages asked for that have a file of this kind, each with its version and download address. */
    private static String offers(org.json.JSONObject asked, String kind, String ext, String field) {
        org.json.JSONObject offers = new org.json.JSONObject();
        if (asked != null) {
            for (java.util.Iterator<String> it = asked.keys(); it.hasNext(); ) {
                String code = it.next(), version = asked.optString(code); // "required": the app holds none
                if (!Files.exists(DIR.resolve(code + ext))
                        || !"required".equals(version) && Integer.parseInt(version) >= Integer.parseInt(VERSION)) continue; // none or not newer
                try {
                    offers.put(code, new org.json.JSONObject().put(field + "Version", VERSION)
                            .put(field + "DownloadUrl", System.getProperty("server.url") + "/" + kind + "/" + code));
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return offers.toString();
    }

    private static String file(String path, String ext) throws java.io.IOException {
        Path file = DIR.resolve(path.substring(path.lastIndexOf('/') + 1) + ext);
        return Files.exists(file) ? LocalServer.bytes(Files.readAllBytes(file)) : null;
    }
}
