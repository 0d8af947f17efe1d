package stubs;

/**
 * Local stand-in for the ad config server (FineADClient, GET /sdk/config): every placement the app asks for is served
 * by the "ironsource" platform, whose stand-in SDK (stubs/java/com/unity3d/mediation) shows a placeholder ad. It also
 * lists the mini games (GET /sdk/game/list) and serves each game's page, a heading and two buttons that call the
 * page's script object (an ad, the game's end).
 */
final class AdServer {
    private static final String[] PLACEMENTS = {"banner", "wide", "close", "interstitial", "interstitial_appopen",
            "reward_video", "icon", "minigame", "native_wide", "native_banner", "banner_m1", "banner_keyboard_top", "cpi",
            "nonreward_video", "wide_news"};

    private AdServer() {
    }

    static void register() {
        LocalServer.route("/sdk/config", (method, path, body) -> config());
        LocalServer.route("/sdk/game/list", (method, path, body) -> games());
        LocalServer.route("/sdk/game/play/", (method, path, body) -> {
            int game = java.util.Arrays.asList(GAMES).indexOf(path.substring("/sdk/game/play/".length()));
            return game < 0 ? null : "<!DOCTYPE html><html><body><h1>" + GAMES[game] + "</h1><button onclick=\"FineADGame.openAD()\">AD</button>"
                    + "<button onclick=\"FineADGame.endGame()\">END</button></body></html>";
        });
    }

    /** The mini games (FineADClient.doLoadGames): each with a solid picture and a page here that plays it. */
    static final String[] GAMES = {"Puzzle", "Racing", "Quiz"};

    static String games() {
        String url = System.getProperty("server.url");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < GAMES.length; i++) {
            String name = GAMES[i];
            out.append(i == 0 ? "" : ",").append("{\"id\":\"").append(i + 1).append("\",\"gameName\":\"").append(name)
                    .append("\",\"iconImageUrl\":\"").append(url).append("/themeImage/game-").append(name).append(".bmp\"")
                    .append(",\"wideImageUrl\":\"").append(url).append("/themeImage/game-wide-").append(name).append(".bmp\"")
                    .append(",\"playUrl\":\"").append(url).append("/sdk/game/play/").append(name).append("\",\"isNew\":")
                    .append(i == 0).append('}');
        }
        return "{\"games\":[" + out + "]}";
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
