/*
 * In-process HTTP server for tests: the answers map holds each path's body, and lastBody records
 * the most recent request body. A test creates it, registers answers, builds URLs with url and
 * calls stop when done. waitFor lets Robolectric's main looper run until a condition holds.
 */
package ir.zalritro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/** A server on 127.0.0.1 at an ephemeral port answering each path with the bytes a test gives it. */
public final class TestServer {
    /**
     * Concurrent because the server's handler thread reads it while the test thread writes it.
     */
    public final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    /**
     * volatile so the test thread sees what the handler thread stored; each request overwrites it,
     * and a GET leaves an empty string.
     */
    public volatile String lastBody;
    private final HttpServer server;

    public TestServer() throws IOException {
        // Port 0 asks the system for a free port, which url reads back from the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = answers.get(exchange.getRequestURI().getPath());
            // A missing path gets 404 with length -1, which means no body; a known path gets 200
            // with its exact byte length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void answer(String path, String text) {
        answers.put(path, text.getBytes(StandardCharsets.UTF_8));
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper until done holds, as the app's background tasks finish on other threads. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 15 seconds with an AssertionError.
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            // With Robolectric's paused main looper, callbacks posted to it, such as
            // onPostExecute, run only when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
