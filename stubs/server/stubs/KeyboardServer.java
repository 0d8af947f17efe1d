package stubs;

/**
 * Local stand-in for the keyboard's core configuration server (FineAdConfigClient,
 * POST /adKeyboard/getCoreConfigurations): answers one fixed configuration, as a JSON string
 * under "configuration", the way the client stores it for FineADKeyboardManager; and the FAQ page
 * it links to.
 */
final class KeyboardServer {
    static final String CONFIG_VERSION = "1";

    private KeyboardServer() {
    }

    static void register() {
        LocalServer.route("/adKeyboard/getCoreConfigurations", (method, path, body) -> coreConfigurations());
        // the FAQ page the configuration links to (FaqWebviewActivity)
        LocalServer.route("/faq", (method, path, body) -> "<html><body><h1>FAQ</h1></body></html>");
    }

    static String coreConfigurations() {
        String configuration = "{\"configUpdateTerm\":86400,\"notibarActivation\":true,\"keyboardActive\":true,"
                + "\"contentsHubAppKey\":\"local\",\"googleTranslateApiKey\":\"local\",\"needRequestEvent\":false,"
                + "\"toolbarInitialConfig\":{\"activation\":false},\"newsbarInitialConfig\":{\"activation\":false},"
                + "\"newsbarContentsConfigs\":{\"news\":{\"contentsRatio\":100},\"advertise\":{\"contentsRatio\":0}},"
                + "\"faqLink\":\"" + System.getProperty("server.url") + "/faq\","
                + "\"jobSchedulerConfig\":{\"activation\":true,\"jobSchedulerTerm\":900,\"jobSchedulerDelay\":20}}";
        return "{\"resultCode\":200,\"configVersion\":\"" + CONFIG_VERSION + "\",\"configuration\":"
                + quote(configuration) + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
