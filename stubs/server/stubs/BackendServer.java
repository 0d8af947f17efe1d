package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Plain local stand-in for the translator's own backend (ApiManager: POST /app/configuration and /app/daily). It
 * issues API keys for the app key that asks (one for the Cloud translation endpoint, two for Cloud speech), which
 * TranslateServer and SpeechServer then accept, and counts the daily reports. It is not the real backend.
 */
final class BackendServer {
    private BackendServer() {
    }

    private static final Set<String> ISSUED = Collections.synchronizedSet(new HashSet<>());
    static final int CONFIG_VERSION = 3;
    static int dailyReports;

    /** Whether the key is one this backend issued. */
    static boolean issued(String key) {
        return key != null && ISSUED.contains(key);
    }

    private static String key(String appKey, String use) {
        String k = "key-" + use + "-" + Integer.toHexString((appKey + "/" + use).hashCode());
        ISSUED.add(k);
        return k;
    }

    static void register() {
        LocalServer.route("/app/configuration", (method, path, body) -> {
            JsonObject req = JsonParser.parseString(body).getAsJsonObject();
            String appKey = req.has("appKey") ? req.get("appKey").getAsString() : "";
            if (appKey.isEmpty()) return "{\"resultCode\":401,\"resultMsg\":\"unknown app\"}";
            JsonObject out = new JsonObject();
            out.addProperty("resultCode", 200);
            out.addProperty("resultMsg", "OK");
            out.addProperty("configVersion", String.valueOf(CONFIG_VERSION));
            JsonObject conf = new JsonObject();
            conf.addProperty("configUpdateTerm", 86400);
            conf.addProperty("currentAppVersion", "1.0.0");
            conf.addProperty("googleAnalyticsActivation", "N");
            conf.addProperty("googleTranslateApiKey", key(appKey, "translate"));
            out.add("configurations", conf);
            JsonObject appOnly = new JsonObject();
            com.google.gson.JsonArray tts = new com.google.gson.JsonArray();
            tts.add(key(appKey, "speech1"));
            tts.add(key(appKey, "speech2"));
            appOnly.add("googleTextToSpeachApiKey", tts);
            out.add("appOnly", appOnly);
            return out.toString();
        });
        LocalServer.route("/app/daily", (method, path, body) -> {
            JsonObject req = JsonParser.parseString(body).getAsJsonObject();
            if (!req.has("appKey") || req.get("dau").getAsInt() != 1) return "{\"resultCode\":400,\"resultMsg\":\"bad report\"}";
            dailyReports++;
            return "{\"resultCode\":200,\"resultMsg\":\"OK\"}";
        });
    }
}
