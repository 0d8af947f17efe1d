package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Plain local stand-in for the subscription server (SubscriptionApiService: POST /api/v1/subscription/verify). It is
 * not the real server and cannot ask the store about a token: it answers an Android purchase token as an active
 * subscription only once test code has registered it (SubscriptionAccount among the tests); any other token, or a
 * request from another platform, is answered as not subscribed. It keeps each verify it gets (the user id and token).
 */
final class SubscriptionServer {
    private SubscriptionServer() {
    }

    /** The store tokens of active subscriptions: only test code registers one. */
    static final java.util.Set<String> ACTIVE = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** Each verify received, as "X-User-Id token". */
    static final java.util.List<String> VERIFIES = new java.util.concurrent.CopyOnWriteArrayList<>();

    static void register() {
        LocalServer.route("/api/v1/subscription/verify", (method, path, body) -> {
            if (!"POST".equals(method)) return null;
            JsonObject req = JsonParser.parseString(body).getAsJsonObject();
            String platform = req.has("platform") ? req.get("platform").getAsString() : "";
            String token = req.has("token") ? req.get("token").getAsString() : "";
            VERIFIES.add(LocalServer.HEADERS.get().getFirst("X-User-Id") + " " + token);
            boolean active = "ANDROID".equals(platform) && ACTIVE.contains(token);
            JsonObject out = new JsonObject();
            out.addProperty("isPro", active);
            out.addProperty("state", active ? "ACTIVE" : "INVALID");
            return out.toString();
        });
    }
}
