/*
 * Stand-in for the app's media API server, which can't be had here: a small working server on
 * 127.0.0.1 with only what the app calls.
 *   GET  <base>/get_channel?id=N  lists channel N's entries from the data file, in its order.
 *   POST <base>/update_view       with form field id=N adds one to channel N's total_views.
 *   GET  /media/NAME              serves a file from the media folder; 404 when it isn't there.
 * <base> is /tvmaall/api/. The data file, read at start, holds one entry a line:
 * "id channel_url total_views"; "#" starts a comment and {stub} stands for this server's address.
 *
 * Run from the project's root: java stubs/MediaApiStub.java 8080 stubs/channels.txt stubs/media
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class MediaApiStub {
    public static final String BASE = "/tvmaall/api/";

    private final List<String[]> entries = new ArrayList<>();
    private final HttpServer server;
    private final Path media;

    public static void main(String[] args) throws IOException {
        MediaApiStub stub = start(Integer.parseInt(args[0]), Paths.get(args[1]), Paths.get(args[2]));
        System.out.println("Media API stub at " + stub.baseUrl());
    }

    /** Reads the data file and serves on 127.0.0.1:port (0 takes a free port). */
    public static MediaApiStub start(int port, Path data, Path media) throws IOException {
        return new MediaApiStub(port, data, media);
    }

    private MediaApiStub(int port, Path data, Path media) throws IOException {
        for (String line : Files.readAllLines(data)) {
            String entry = line.replaceAll("#.*", "").trim();
            if (!entry.isEmpty()) {
                entries.add(entry.split("\\s+"));
            }
        }
        this.media = media.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE + "get_channel", this::getChannel);
        server.createContext(BASE + "update_view", this::updateView);
        server.createContext("/media/", this::media);
        server.start();
    }

    public String baseUrl() {
        return address() + BASE;
    }

    private String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void getChannel(HttpExchange exchange) throws IOException {
        String id = field(exchange.getRequestURI().getRawQuery(), "id");
        StringBuilder result = new StringBuilder();
        for (String[] entry : entries) {
            if (entry[0].equals(id)) {
                result.append(result.length() == 0 ? "" : ",")
                        .append("{\"channel_url\":").append(quote(entry[1].replace("{stub}", address())))
                        .append(",\"total_views\":").append(quote(entry[2]))
                        .append(",\"status\":\"1\"}");
            }
        }
        answer(exchange, result.length() == 0 ? refusal(id)
                : "{\"status\":\"1\",\"result\":[" + result + "]}");
    }

    private void updateView(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String id = field(body, "id");
        boolean found = false;
        for (String[] entry : entries) {
            if (entry[0].equals(id)) {
                entry[2] = String.valueOf(Long.parseLong(entry[2]) + 1);
                found = true;
            }
        }
        answer(exchange, found ? "{\"status\":\"1\",\"message\":\"View counted\"}" : refusal(id));
    }

    private void media(HttpExchange exchange) throws IOException {
        Path file = media.resolve(exchange.getRequestURI().getPath().substring("/media/".length())).normalize();
        if (!file.startsWith(media) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        send(exchange, Files.readAllBytes(file));
    }

    private static String refusal(String id) {
        return "{\"status\":\"0\",\"message\":" + quote("No channel " + id) + "}";
    }

    /** The value of name in a query string or form body, or null. */
    private static String field(String form, String name) {
        for (String pair : form == null ? new String[0] : form.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && parts[0].equals(name)) {
                return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
