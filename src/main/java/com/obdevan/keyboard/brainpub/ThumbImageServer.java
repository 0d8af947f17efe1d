/*
 * Serves files from the theme skin folder over plain HTTP. The constructor binds a loopback socket
 * to a port the system picks, so getPort and getUrl work at once, but connections only wait in the
 * socket's queue until start() runs run(). run takes them one at a time and closes each after
 * serve answers. serve reads only the request line and writes a 404 or a 200 with the file's
 * bytes.
 */
package com.obdevan.keyboard.brainpub;

import android.content.Context;

import com.obdevan.keyboard.keyboard.config.theme.DesignThemeManager;
import com.obdevan.keyboard.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A small HTTP server on this device's loopback address that hands out the theme thumbnails kept in
 * the theme folder ("GET /<file name>"), for the theme store's pages while it is open. It listens
 * on a free port (getPort()) until stopServer().
 */
public class ThumbImageServer extends Thread {
    private static final String TAG = "ThumbImageServer";

    private final File themeDir;
    private final ServerSocket serverSocket;
    /**
     * Volatile because stopServer clears it from another thread; run checks it before each accept
     * and before logging a failure.
     */
    private volatile boolean running = true;

    public ThumbImageServer(Context context) throws java.io.IOException {
        super("ThumbImageServer");
        // As a daemon thread it does not keep the process alive when stopServer is never called.
        setDaemon(true);
        themeDir = new File(DesignThemeManager.getInstance(context).getThemeSkinDirAbsolutePath());
        // Port 0 lets the system choose a free port, and up to 8 connections can wait while one is
        // being served; an IOException here means the socket could not be bound.
        serverSocket = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** The address a thumbnail file of the theme folder is served at. */
    public String getUrl(String fileName) {
        return "http://" + serverSocket.getInetAddress().getHostAddress() + ":" + getPort() + "/" + fileName;
    }

    @Override
    public void run() {
        while (running) {
            try (Socket socket = serverSocket.accept()) {
                serve(socket);
            } catch (Exception e) {
                if (running) LogUtil.printStackTrace(e);
            }
        }
    }

    private void serve(Socket socket) throws java.io.IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
        String requestLine = reader.readLine();
        OutputStream out = socket.getOutputStream();
        String[] parts = requestLine != null ? requestLine.split(" ") : new String[0];
        // For "GET /a.png HTTP/1.1" parts[1] is "/a.png" and name becomes "a.png"; any other
        // method or a line with fewer than two parts gives null and so a 404.
        String name = parts.length >= 2 && "GET".equals(parts[0]) ? parts[1].replaceFirst("^/", "") : null;
        // Names containing "/" or ".." get no file, so only entries directly inside the theme
        // folder can be answered.
        File file = name == null || name.isEmpty() || name.contains("/") || name.contains("..") ? null : new File(themeDir, name);
        if (file == null || !file.isFile()) {
            out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            return;
        }
        String type = name.endsWith(".gif") ? "image/gif" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "image/png";
        out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + file.length() + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
        out.flush();
    }

    public void stopServer() {
        // Cleared before the close, so the exception that accept then throws in run is not logged.
        running = false;
        try {
            serverSocket.close();
        } catch (Exception e) {
            LogUtil.e(TAG, "stopServer : " + e);
        }
        interrupt();
    }
}
