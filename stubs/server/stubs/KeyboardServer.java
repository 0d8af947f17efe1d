package stubs;

/**
 * Local stand-in for the keyboard's core configuration server (FineAdConfigClient,
 * POST /adKeyboard/getCoreConfigurations): answers one fixed configuration, as a JSON string
 * under "configuration", the way the client stores it for FineADKeyboardManager (its top bar shows the news hub's
 * line news), with this app's package name, no default photo-theme images and the GIF panel's keywords (its tabs,
 * each searched on the theme server); the FAQ page
 * it links to; to a Korean phone (the app shows events only there) a running event with its page and one
 * notification due at once; and the font server (KBDFontManager): a list of one font, its preview image (its name
 * drawn here) and its download, a zip holding the project's own font asset (assets/fonts/cookie_run_black.ttf).
 */
final class KeyboardServer {
    static final String CONFIG_VERSION = "1";

    private KeyboardServer() {
    }

    static void register() {
        LocalServer.route("/adKeyboard/getCoreConfigurations", (method, path, body) -> coreConfigurations(korean(body)));
        // the FAQ page the configuration links to (FaqWebviewActivity)
        LocalServer.route("/faq", (method, path, body) -> "<html><body><h1>FAQ</h1></body></html>");
        LocalServer.route("/event", (method, path, body) -> "<html><body><h1>Keyboard event</h1></body></html>");
        LocalServer.route("/sdk/font/get", (method, path, body) -> "{\"resultCode\":200,\"data\":{\"fonts\":[{\"id\":" + FONT_ID
                + ",\"name\":\"Local Bold\",\"imageUrl\":\"" + System.getProperty("server.url") + "/fonts/" + FONT_ID + ".png\",\"fileSize\":"
                + java.nio.file.Files.size(FONT) + ",\"isNew\":true}]}}");
        // the font's preview in the list: its name drawn in the font on a clear ground (the row tints the drawn pixels)
        LocalServer.route("/fonts/" + FONT_ID + ".png", (method, path, body) -> {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(160, 32, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setFont(java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, FONT.toFile()).deriveFont(24f));
            g.drawString("Local Bold", 2, 26);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            return LocalServer.bytes(png.toByteArray());
        });
        LocalServer.route("/sdk/font/download", (method, path, body) -> "{\"resultCode\":200,\"data\":{\"downloadInfo\":{\"url\":\""
                + System.getProperty("server.url") + "/fonts/" + FONT_ID + ".zip\",\"headerInfo\":{}}}}");
        LocalServer.route("/fonts/" + FONT_ID + ".zip", (method, path, body) -> {
            java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
                out.putNextEntry(new java.util.zip.ZipEntry("font_" + FONT_ID + ".ttf"));
                out.write(java.nio.file.Files.readAllBytes(FONT));
            }
            return LocalServer.bytes(zip.toByteArray());
        });
    }

    static final int FONT_ID = 7;
    private static final java.nio.file.Path FONT = java.nio.file.Paths.get("src/main/assets/fonts/cookie_run_black.ttf");

    /** Whether the configuration request (JSON) comes from a Korean phone: its language code "lcode" is "ko". */
    static boolean korean(String body) {
        com.google.gson.JsonElement lcode = body == null || body.isBlank() ? null
                : com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("lcode");
        return lcode != null && "ko".equals(lcode.getAsString());
    }

    static String coreConfigurations(boolean korean) {
        String configuration = "{\"configUpdateTerm\":86400,\"notibarActivation\":true,\"keyboardActive\":true,"
                + "\"contentsHubAppKey\":\"local\",\"googleTranslateApiKey\":\"local\",\"needRequestEvent\":" + korean + ","
                + "\"toolbarInitialConfig\":{\"activation\":false},\"newsbarInitialConfig\":{\"activation\":false},"
                + "\"newsbarContentsConfigs\":{\"news\":{\"contentsRatio\":100},\"advertise\":{\"contentsRatio\":0}},"
                + "\"barContentsConfigurations\":[{\"barContentsId\":\"news\",\"barContentsRatio\":100}],"
                + "\"faqLink\":\"" + System.getProperty("server.url") + "/faq\","
                + "\"jobSchedulerConfig\":{\"activation\":true,\"jobSchedulerTerm\":900,\"jobSchedulerDelay\":20}}";
        String event = "{\"appEventCode\":\"local\",\"eventStartTime\":0,\"eventEndTime\":4102444800000,"
                + "\"eventResultEndTime\":4102444800000,\"eventPopupOn\":false,\"eventUrl\":\"" + System.getProperty("server.url")
                + "/event\",\"eventEntryUrl\":\"" + System.getProperty("server.url") + "/event\",\"eventEntryButtonTitle\":\"Keyboard event\","
                + "\"eventEntryButtonText\":\"Join the keyboard event\",\"eventPageButtonFontText\":\"Join\","
                + "\"pushConfig\":[{\"appEventPushCode\":1,\"pushTitle\":\"Keyboard event\",\"pushText\":\"Join the keyboard event\",\"pushTime\":0}]}";
        return "{\"resultCode\":200,\"configVersion\":\"" + CONFIG_VERSION + "\",\"packageName\":\"com.alvolor.talkingtranslator\","
                + "\"defaultPhotoThemeImages\":[],\"gifSearchKeywordRankList\":[{\"keyword\":\"cat\",\"translatedKeyword\":\"Cat\"},"
                + "{\"keyword\":\"dog\",\"translatedKeyword\":\"Dog\"}],\"configuration\":"
                + quote(configuration) + (korean ? ",\"appEvent\":" + event : "") + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
