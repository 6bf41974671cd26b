/*
 * Stand-in server, not the real services: it plays the hosts that the app talks to and that
 * can't be had here, its ad server (instadownload.example, downloads.example), Instagram's post
 * pages and media (instagram.com) and Instagram's sign-in and API (api.instagram.com). It serves
 * the files under stubs/<host name>/ (a folder's index.html for the folder), the API's answers
 * from stubs/api.instagram.com/v1/... .json, and answers the newsletter and the sign-in itself.
 * The file stubs/hosts points those host names at this machine.
 * Start it from the project's root: java stubs/StubServer.java [port], port 80 by default.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    static final Path ROOT = Path.of("stubs").toAbsolutePath();
    static final Set<String> SUBSCRIBERS = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("stand-in server on 127.0.0.1:" + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        if (path.equals("/newsletter")) {
            String email = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getOrDefault("email", "");
            if (!email.contains("@")) {
                send(exchange, 200, "{\"success\":0,\"message\":\"not an e-mail address\"}");
            } else if (!SUBSCRIBERS.add(email)) {
                send(exchange, 200, "{\"success\":0,\"message\":\"already subscribed\"}");
            } else {
                send(exchange, 200, "{\"success\":1}");
            }
        } else if (path.startsWith("/oauth/authorize")) {
            // Sign-in always succeeds here: Instagram's authorize page first asks the user to log
            // in and approve the client, but this stub ignores client_id and redirects at once to
            // redirect_uri with a new random token in the fragment.
            exchange.getResponseHeaders().set("Location", query.get("redirect_uri") + "#access_token="
                    + UUID.randomUUID().toString().replace("-", ""));
            send(exchange, 302, "");
        } else if (path.startsWith("/v1/") && !query.containsKey("access_token")) {
            send(exchange, 400, "{\"meta\":{\"code\":400,\"error_message\":\"Missing access_token\"}}");
        } else {
            Path file = ROOT.resolve(host + path + (path.startsWith("/v1/") ? ".json" : "")).normalize();
            if (Files.isDirectory(file)) {
                file = file.resolve("index.html");
            }
            if (file.startsWith(ROOT) && Files.isRegularFile(file)) {
                send(exchange, 200, Files.readAllBytes(file));
            } else {
                send(exchange, 404, "not found");
            }
        }
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
