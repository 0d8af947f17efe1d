package stubs;

/**
 * A plain local stand-in (not the real service) for the news hub's server (com.lantatix.finechubsdk.network.NewsServer): the hub's configuration
 * (ad settings, categories), the news of a category, the line news, the news settings and click tracking.
 */
final class NewsServer {
    private NewsServer() {
    }

    static void register() {
        LocalServer.route("/api/v2/config", (method, path, body) -> "{\"adConfig\":{\"app\":[]},\"categories\":["
                + "{\"categoryId\":\"it\",\"categoryName\":\"IT\"},{\"categoryId\":\"sports\",\"categoryName\":\"Sports\"}]}");
        LocalServer.route("/api/v2/news", (method, path, body) -> {
            String category = path.replaceAll(".*[?&]category=([^&]*).*", "$1");
            return "{\"contents\":["
                    + item("NEWS_THUMBNAIL_WIDE", category + " headline", category + "/1")
                    + "," + item("NEWS_LINE", category + " news two", category + "/2")
                    + "," + item("NEWS_IMAGE_LINE", category + " news three", category + "/3") + "]}";
        });
        LocalServer.route("/api/v2/lineNews", (method, path, body) -> "{\"contents\":[{\"id\":\"1\",\"title\":\"Line news\","
                + "\"author\":\"Local\",\"linkUrl\":\"https://news.example/line/1\",\"platformId\":\"local\"}]}");
        LocalServer.route("/api/v2/newsSetting", (method, path, body) -> "{\"shouldRollNews\":true,\"rollingNewsTimeSec\":5,\"showCustomizedNews\":false}");
        LocalServer.route("/api/v2/track", (method, path, body) -> "{\"resultCode\":200}");
    }

    private static String item(String type, String title, String id) {
        return "{\"contentsType\":\"" + type + "\",\"newsTitle\":\"" + title + "\",\"author\":\"Local\","
                + "\"newsUrl\":\"https://news.example/" + id + "\"}";
    }
}
