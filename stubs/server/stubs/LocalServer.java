package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A plain local stand-in for the servers the app calls (config, translation, TTS, notices, news, themes, ads, ...).
 * It is not any of the real services: each route is a small handler written from what the clients send and read.
 * start() listens on 127.0.0.1 on a free port and sets the system property "server.url", which
 * com.lantatix.common.util.ServerUrl uses to point every client here. Used by the tests and the start command.
 */
public final class LocalServer {
    /** Answers one request: gets the method, the path with query, and the body; returns the response body (JSON). */
    public interface Route {
        String answer(String method, String pathAndQuery, String body) throws Exception;
    }

    /** A route answers a file (not text) as bytes(content): the response is then those bytes. */
    private static final String BYTES = "bytes;base64,";

    static String bytes(byte[] content) {
        return BYTES + java.util.Base64.getEncoder().encodeToString(content);
    }

    private static final Map<String, Route> ROUTES = new LinkedHashMap<>();
    /** The headers of the request a route is answering. */
    static final ThreadLocal<com.sun.net.httpserver.Headers> HEADERS = new ThreadLocal<>();
    private static HttpServer server;

    /** Registers a handler for every path that starts with the prefix; the longest matching prefix wins. */
    public static void route(String prefix, Route r) {
        ROUTES.put(prefix, r);
    }

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", LocalServer::handle);
            server.start();
            AdServer.register();
            KeyboardServer.register();
            NoticeServer.register();
            NewsServer.register();
            TranslateServer.register();
            BackendServer.register();
            SpeechServer.register();
            HandwritingServer.register();
            ThemeServer.register();
            SentenceServer.register();
            DictionaryServer.register();
            SubscriptionServer.register();
            System.setProperty("server.url", "http://127.0.0.1:" + server.getAddress().getPort());
        }
        return System.getProperty("server.url");
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().toString();
        HEADERS.set(ex.getRequestHeaders());
        Route best = null;
        int len = -1;
        for (Map.Entry<String, Route> e : ROUTES.entrySet()) {
            if (path.startsWith(e.getKey()) && e.getKey().length() > len) {
                best = e.getValue();
                len = e.getKey().length();
            }
        }
        int code = 200;
        String out;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            out = best == null ? null : best.answer(ex.getRequestMethod(), path, b.toString(StandardCharsets.UTF_8));
            if (out == null) {
                code = 404;
                out = "{}";
            }
        } catch (Exception e) {
            code = 500;
            out = "{\"error\":\"" + e + "\"}";
        }
        byte[] bytes = out.startsWith(BYTES) ? java.util.Base64.getDecoder().decode(out.substring(BYTES.length()))
                : out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
