/*
 * Stand-in for the app's list server, which lies outside this project: a small JDK-only server.
 * POST /youtube/list with the form fields lang, page_size, current_page and is_hot_new answers
 * that page of the videos of that type (1 hot, 2 new) and language in the data file;
 * GET /thumb.png serves the placeholder thumbnail beside the data file.
 * By hand, from the project's root: java stubs/server/listserver/ListServer.java [port] [data file]
 */
package listserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListServer {

    private final HttpServer server;
    // Each row: type, language number, video id, title, thumbnail url
    private final List<String[]> videos = new ArrayList<>();

    public ListServer(int port, Path dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                videos.add(line.split("\t"));
            }
        }
        final byte[] thumbnail = Files.readAllBytes(dataFile.resolveSibling("thumb.png"));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/youtube/list", exchange -> {
            String form = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            send(exchange, 200, "application/json", answer(parseForm(form)).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/thumb.png", exchange -> send(exchange, 200, "image/png", thumbnail));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private String answer(Map<String, String> form) {
        int lang, pageSize, page, type;
        try {
            lang = Integer.parseInt(form.get("lang"));
            pageSize = Integer.parseInt(form.get("page_size"));
            page = Integer.parseInt(form.get("current_page"));
            type = Integer.parseInt(form.get("is_hot_new"));
        } catch (NumberFormatException e) {
            return "{\"status\":\"0\",\"msg\":\"missing or bad field\"}";
        }
        if (pageSize < 1 || page < 1) {
            return "{\"status\":\"0\",\"msg\":\"bad page\"}";
        }
        List<String[]> matching = new ArrayList<>();
        for (String[] video : videos) {
            if (Integer.parseInt(video[0]) == type && Integer.parseInt(video[1]) == lang) {
                matching.add(video);
            }
        }
        int totalPages = (matching.size() + pageSize - 1) / pageSize;
        StringBuilder list = new StringBuilder();
        for (int i = (page - 1) * pageSize; i < Math.min(page * pageSize, matching.size()); i++) {
            String[] video = matching.get(i);
            list.append(list.length() == 0 ? "" : ",")
                    .append("{\"video_id\":\"").append(json(video[2]))
                    .append("\",\"title\":\"").append(json(video[3]))
                    .append("\",\"thumbnail_url\":\"").append(json(video[4])).append("\"}");
        }
        return "{\"status\":\"1\",\"data\":[{\"total_page\":\"" + totalPages
                + "\",\"video_list\":[" + list + "]}]}";
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static String json(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        byte[] buffer = new byte[4096];
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8471;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/videos.tsv");
        new ListServer(port, data).start();
        System.out.println("List server on http://localhost:" + port + "/youtube/list");
    }
}
