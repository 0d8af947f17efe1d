package stubs;

/**
 * Local stand-in for the keyboard's theme server: the photo-theme image search (POST
 * /fineKeyboard/photoThemeImage/search, asked by FineAppImageSearchClient, which reads "images", and by the theme
 * search screen's SearchThemeService, which reads "data.themePhotos") answers two photos for any keyword, followed by
 * two GIFs when asked to include them, and only GIFs to the keyboard's GIF panel (option "gif"); that screen's GIF
 * search answers two GIFs, its design search none; the GIF panel's trending GIFs (POST /fineSdk/gif/trending); the
 * GIFs themselves (GET /themeGif/...), each a small solid-colour GIF whose colour comes from its name; the
 * design themes (DesignThemeManager: category list, theme list,
 * download info) are one category with one theme, whose skin package (GET /themeZip/...) is a zip holding a background
 * image and a skin.xml that names it, sets that background and colours its key labels (DESIGN_LABEL_COLOUR); the
 * photo tab's recommended photos and one promotion banner (POST /fineKeyboard/photoThemeImage/main) and the recommend screen's list (POST
 * .../recommend/get) answer photos named after their kind; the photo tab's popular keywords (POST
 * /fineKeyboard/themeKeyword/get) are KEYWORDS; and the photos themselves (GET /themeImage/...): each a
 * small solid-colour BMP whose colour comes from its name, answered as bytes.
 */
public final class ThemeServer {
    private ThemeServer() {
    }

    static void register() {
        LocalServer.route("/fineKeyboard/photoThemeImage/search", (method, path, body) -> search(body));
        LocalServer.route("/fineKeyboard/photoThemeImage/gif/search", (method, path, body) -> "{\"resultCode\":200,\"resultMsg\":\"OK\",\"data\":{\"themePhotos\":["
                + gifs(new org.json.JSONObject(body).optString("keyword"), 2) + "]}}");
        // the keyboard's GIF panel: its first page (no GIF sent yet) shows the trending GIFs
        LocalServer.route("/fineSdk/gif/trending", (method, path, body) -> "{\"images\":[" + gifs("trending", 4) + "]}");
        LocalServer.route("/themeGif/", (method, path, body) -> gif(colour(path)));
        LocalServer.route("/fineKeyboard/theme/search", (method, path, body) -> "{\"resultCode\":200,\"resultMsg\":\"OK\",\"data\":{\"decorThemes\":[]}}");
        LocalServer.route("/themeImage/", (method, path, body) -> LocalServer.bytes(bmp(colour(path))));
        LocalServer.route("/keyboard/theme/category/list", (method, path, body) ->
                "{\"resultCode\":200,\"data\":{\"categories\":[{\"id\":1,\"title\":\"Popular\"}]}}");
        // A page starts at the offset asked ("start"): the one theme is at offset 0, so later pages are empty.
        LocalServer.route("/keyboard/theme/list", (method, path, body) -> "{\"resultCode\":200,\"data\":{\"totalCount\":1,\"themes\":["
                + (new org.json.JSONObject(body).optInt("start") == 0 ? designTheme() : "") + "]}}");
        LocalServer.route("/keyboard/theme/get", (method, path, body) -> "{\"resultCode\":200,\"data\":{\"item\":" + designTheme() + "}}");
        LocalServer.route("/keyboard/theme/download", (method, path, body) -> "{\"resultCode\":200,\"data\":{\"downloadInfo\":{\"url\":\""
                + System.getProperty("server.url") + "/themeZip/7.zip\",\"headerInfo\":{}}}}");
        LocalServer.route("/themeZip/", (method, path, body) -> skinZip());
        // The photo tab's recommended photos and promotion banner, and the recommend screen's list (for the kind asked: still or gif).
        LocalServer.route("/fineKeyboard/photoThemeImage/main", (method, path, body) -> "{\"data\":{\"banners\":[" + banner() + "],"
                + "\"categories\":[],\"recommendedImages\":{\"still\":" + recommended("still", 3) + ",\"gif\":[]}}}");
        LocalServer.route("/fineKeyboard/photoThemeImage/recommend/get", (method, path, body) -> "{\"data\":{\"images\":"
                + recommended(new org.json.JSONObject(body).optString("imageCategory"), 6) + "}}");
        // The photo tab's popular keywords (FineAppImageSearchClient.reloadThemeKeywordRankList): rank change 999 is "new".
        LocalServer.route("/fineKeyboard/themeKeyword/get", (method, path, body) -> "{\"themeKeywordRank\":["
                + "{\"keyword\":\"" + KEYWORDS[0] + "\",\"rankChange\":999},{\"keyword\":\"" + KEYWORDS[1] + "\",\"rankChange\":1}]}");
    }

    /** The photo tab's one promotion banner: a picture served here and a link that searches the first keyword. */
    private static String banner() {
        String server = System.getProperty("server.url");
        return "{\"title\":\"Promotion\",\"imageUrl\":\"" + server + "/themeImage/promotion-1.bmp\",\"actionUrl\":\""
                + server + "/photo/search?keyword=" + KEYWORDS[0] + "\"}";
    }

    /** The popular keywords the theme server ranks, first to last. */
    public static final String[] KEYWORDS = {"sea", "sky"};

    /** Recommended photos of one kind: count images named after it, in the search's form. */
    private static String recommended(String kind, int count) {
        StringBuilder images = new StringBuilder("[");
        for (int i = 1; i <= count; i++) {
            String url = System.getProperty("server.url") + "/themeImage/recommend-" + kind + "-" + i + ".bmp";
            images.append(i > 1 ? "," : "").append("{\"type\":\"image\",\"imageUrl\":\"").append(url)
                    .append("\",\"thumbnailUrl\":\"").append(url).append("\",\"isGif\":false}");
        }
        return images.append("]").toString();
    }

    private static String search(String body) throws Exception {
        org.json.JSONObject request = new org.json.JSONObject(body);
        String keyword = request.optString("keyword");
        // the GIF panel's search (option gif) answers GIFs only; the store's search adds GIFs when it asks for them
        boolean gifOnly = "gif".equals(request.optString("option"));
        StringBuilder images = new StringBuilder();
        for (int i = 1; i <= (gifOnly ? 0 : 2); i++) {
            String url = System.getProperty("server.url") + "/themeImage/" + java.net.URLEncoder.encode(keyword, "UTF-8")
                    + "-" + i + ".bmp";
            images.append(i > 1 ? "," : "").append("{\"type\":\"image\",\"imageUrl\":\"").append(url)
                    .append("\",\"thumbnailUrl\":\"").append(url).append("\",\"isGif\":false}");
        }
        if (gifOnly || request.optBoolean("includeGif")) images.append(images.length() > 0 ? "," : "").append(gifs(keyword, 2));
        return "{\"resultCode\":200,\"resultMsg\":\"OK\",\"keyword\":" + org.json.JSONObject.quote(keyword) + ",\"images\":["
                + images + "],\"recommendedImages\":[],\"data\":{\"themePhotos\":[" + images + "]}}";
    }

    /** GIFs named after the keyword (keyword-1.gif, ...), in the search's form. */
    private static String gifs(String keyword, int count) throws java.io.IOException {
        StringBuilder images = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            String url = System.getProperty("server.url") + "/themeGif/" + java.net.URLEncoder.encode(keyword, "UTF-8") + "-" + i + ".gif";
            images.append(i > 1 ? "," : "").append("{\"type\":\"image\",\"imageUrl\":\"").append(url)
                    .append("\",\"thumbnailUrl\":\"").append(url).append("\",\"isGif\":true}");
        }
        return images.toString();
    }

    /** A 32 x 32 GIF of one colour (a single frame), written by the JDK's GIF writer. */
    static String gif(int rgb) throws java.io.IOException {
        byte[] r = {(byte) (rgb >> 16), 0}, g = {(byte) (rgb >> 8), 0}, b = {(byte) rgb, 0};
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_BYTE_BINARY,
                new java.awt.image.IndexColorModel(1, 2, r, g, b));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "gif", out);
        return LocalServer.bytes(out.toByteArray());
    }

    /** Key label colour of the design theme's skin (0xRRGGBB). */
    public static final int DESIGN_LABEL_COLOUR = 0x123456;

    private static String designTheme() {
        return "{\"id\":7,\"name\":\"Sea\",\"version\":\"202601010000\",\"thumbnail\":\"" + System.getProperty("server.url")
                + "/themeImage/design-7.bmp\"}";
    }

    /** A zip holding the background image, then skin.xml (the app reads no entry after it). */
    static String skinZip() throws java.io.IOException {
        String xml = "<skin><name>Sea</name><spec-version>1</spec-version><background><image>bg.bmp</image></background>"
                + "<colors><label>#" + String.format("%06x", DESIGN_LABEL_COLOUR) + "</label></colors></skin>";
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry("drawable/bg.bmp"));
            out.write(bmp(colour("/themeZip/bg.bmp")));
            out.putNextEntry(new java.util.zip.ZipEntry("skin.xml"));
            out.write(xml.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        }
        return LocalServer.bytes(zip.toByteArray());
    }

    /** The photo's colour (0xRRGGBB), made from its name. */
    public static int colour(String path) {
        return path.hashCode() & 0xffffff;
    }

    /** A 64 x 32 bottom-up 24-bit BMP of one colour. */
    static byte[] bmp(int rgb) {
        int w = 64, h = 32, size = 54 + w * h * 3;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(size).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'B').put((byte) 'M').putInt(size).putInt(0).putInt(54).putInt(40).putInt(w).putInt(h)
                .putShort((short) 1).putShort((short) 24).putInt(0).putInt(w * h * 3).putInt(0).putInt(0).putInt(0).putInt(0);
        for (int i = 0; i < w * h; i++) b.put((byte) rgb).put((byte) (rgb >> 8)).put((byte) (rgb >> 16));
        return b.array();
    }
}
