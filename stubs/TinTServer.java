/*
 * Stand-in for the web servers that TinT names by fixed host (www.tint-tools.example,
 * www.research.example). It is not part of TinT: it serves the files below a folder
 * (default stubs/www) by the path of each request, whatever the host, so the programs
 * reach it unchanged through the JVM settings -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT.
 *
 * Start: java stubs/TinTServer.java PORT [FOLDER]
 *
 * A folder is answered with its listing, one line per entry: "<path>/<name> [<size>]",
 * "[DIR]" in place of the size for folders.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TinTServer {

    private final File root;

    public TinTServer(File root) {
        this.root = root;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        TinTServer server = new TinTServer(new File(args.length > 1 ? args[1] : "stubs/www"));
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", server::handle);
        http.start();
        System.out.println("TinTServer serves " + server.root.getAbsolutePath() + " on port " + http.getAddress().getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        while (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        File file = new File(root, path);
        byte[] body;
        if (path.contains("..") || !file.exists()) {
            body = ("Not found: " + path).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(404, body.length);
        } else {
            if (file.isDirectory()) {
                StringBuilder listing = new StringBuilder();
                File[] entries = file.listFiles();
                Arrays.sort(entries);
                for (File entry : entries) {
                    listing.append(String.format("%s/%s [%s]\n", path.equals("/") ? "" : path, entry.getName(),
                            entry.isDirectory() ? "DIR" : Long.toString(entry.length())));
                }
                body = listing.toString().getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/plain");
            } else {
                body = Files.readAllBytes(file.toPath());
                ex.getResponseHeaders().set("Content-Type", file.getName().endsWith(".hbi") ? "text/html" : "text/plain");
            }
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            ex.getResponseHeaders().set("Last-Modified", format.format(new Date(file.lastModified())));
            ex.sendResponseHeaders(200, "HEAD".equals(ex.getRequestMethod()) ? -1 : body.length);
        }
        try (OutputStream out = ex.getResponseBody()) {
            if (!"HEAD".equals(ex.getRequestMethod())) {
                out.write(body);
            }
        }
    }
}
