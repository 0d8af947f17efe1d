package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Plain local stand-in for the subscription server (SubscriptionApiService: POST /api/v1/subscription/verify). It is
 * not the real server and cannot ask the store about a token: it takes an Android purchase token as the store's proof
 * of an active subscription. The billing stand-in hands out a token only for a purchase that test code made. A request
 * without a token, or from another platform, is answered as not subscribed.
 */
final class SubscriptionServer {
    private SubscriptionServer() {
    }

    static void register() {
        LocalServer.route("/api/v1/subscription/verify", (method, path, body) -> {
            if (!"POST".equals(method)) return null;
            JsonObject req = JsonParser.parseString(body).getAsJsonObject();
            String platform = req.has("platform") ? req.get("platform").getAsString() : "";
            String token = req.has("token") ? req.get("token").getAsString() : "";
            boolean active = "ANDROID".equals(platform) && !token.isBlank();
            JsonObject out = new JsonObject();
            out.addProperty("isPro", active);
            out.addProperty("state", active ? "ACTIVE" : "INVALID");
            return out.toString();
        });
    }
}
