package stubs;

/**
 * Local stand-in for the ad config server (FineADClient, GET /sdk/config): every placement the app asks for is served
 * by the "ironsource" platform, whose stand-in SDK (stubs/java/com/unity3d/mediation) shows a placeholder ad.
 */
final class AdServer {
    private static final String[] PLACEMENTS = {"banner", "wide", "close", "interstitial", "interstitial_appopen",
            "reward_video", "icon"};

    private AdServer() {
    }

    static void register() {
        LocalServer.route("/sdk/config", (method, path, body) -> config());
    }

    static String config() {
        StringBuilder placements = new StringBuilder();
        for (String p : PLACEMENTS) {
            if (placements.length() > 0) placements.append(',');
            placements.append('"').append(p).append("\":{\"ironsource\":{\"platformRatio\":100,\"platformPriority\":100,"
                    + "\"adUnitId\":\"").append(p).append("\"}}");
        }
        return "{\"adStopMin\":60,\"placements\":{" + placements + "}}";
    }
}
