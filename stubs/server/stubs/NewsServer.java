package stubs;

/**
 * A plain local stand-in (not the real service) for the news hub's server (com.lantatix.finechubsdk.network.NewsServer): the hub's configuration
 * (ad settings, categories), the news of a category (with a strip of two videos), the line news, the news settings and click tracking, and the
 * app-ad (CPI) server its "app" ad area names: up to "count" apps of a small table for the configured key.
 */
final class NewsServer {
    private static final String APP_AD_KEY = "local-app-key";
    private static final String[][] APPS = {{"Word Quiz", "Learn a word a day"}, {"Photo Diary", "Keep a picture a day"},
            {"Step Counter", "Count your walks"}};

    private NewsServer() {
    }

    static void register() {
        LocalServer.route("/api/v2/config", (method, path, body) -> "{\"adConfig\":{\"app\":[{\"platformId\":\"finewords\","
                + "\"url\":\"" + System.getProperty("server.url") + "/cpi/ads\",\"platformKey\":\"" + APP_AD_KEY + "\"}]},\"categories\":["
                + "{\"categoryId\":\"it\",\"categoryName\":\"IT\"},{\"categoryId\":\"sports\",\"categoryName\":\"Sports\"}]}");
        LocalServer.route("/api/v2/news", (method, path, body) -> {
            String category = java.net.URLDecoder.decode(path.replaceAll(".*[?&]category=([^&]*).*", "$1"), java.nio.charset.StandardCharsets.UTF_8);
            return "{\"contents\":["
                    + item("NEWS_THUMBNAIL_WIDE", category + " headline", category + "/1")
                    + "," + item("NEWS_LINE", category + " news two", category + "/2")
                    + "," + item("NEWS_IMAGE_LINE", category + " news three", category + "/3")
                    + ",{\"contentsType\":\"NEWS_VIDEO\",\"videoArray\":[" + video(category, 1) + "," + video(category, 2) + "]}]}";
        });
        LocalServer.route("/api/v2/lineNews", (method, path, body) -> "{\"contents\":[{\"id\":\"1\",\"title\":\"Line news\","
                + "\"author\":\"Local\",\"linkUrl\":\"https://news.example/line/1\",\"platformId\":\"local\"}]}");
        LocalServer.route("/api/v2/newsSetting", (method, path, body) -> "{\"shouldRollNews\":true,\"rollingNewsTimeSec\":5,\"showCustomizedNews\":false}");
        LocalServer.route("/cpi/ads", (method, path, body) -> {
            if (!path.contains("key=" + APP_AD_KEY)) throw new IllegalArgumentException("unknown key");
            int count = Integer.parseInt(path.replaceAll(".*[?&]count=([0-9]+).*", "$1"));
            StringBuilder ads = new StringBuilder();
            for (int i = 0; i < Math.min(count, APPS.length); i++) {
                if (i > 0) ads.append(',');
                ads.append("{\"appName\":\"").append(APPS[i][0]).append("\",\"description\":\"").append(APPS[i][1])
                        .append("\",\"landingUrl\":\"https://apps.example/").append(i + 1).append("\"}");
            }
            return "{\"ads\":[" + ads + "]}";
        });
        LocalServer.route("/api/v2/track", (method, path, body) -> "{\"resultCode\":200}");
    }

    /** A video of a category's video strip (a NEWS_VIDEO row): its page, and the embeddable address the video screen plays below the first. */
    private static String video(String category, int n) {
        String url = "https://news.example/" + category + "/video/" + n;
        return "{\"contentsType\":\"video\",\"newsTitle\":" + TranslateServer.json(category + " video " + n) + ",\"author\":\"Local\","
                + "\"video\":true,\"layoutType\":2,\"playTimeSec\":" + 60 * n + ",\"newsUrl\":" + TranslateServer.json(url) + ",\"urlSecondary\":"
                + TranslateServer.json(url + "/embed") + "}";
    }

    private static String item(String type, String title, String id) {
        return "{\"contentsType\":\"" + type + "\",\"newsTitle\":" + TranslateServer.json(title) + ",\"author\":\"Local\","
                + "\"newsUrl\":" + TranslateServer.json("https://news.example/" + id) + "}";
    }
}
