/*
 * A test calls answer to queue replies, hands url(path) to the code under test, and then uses next
 * to inspect what that code sent. Requests and answers pass through two blocking queues shared
 * between the test thread and the server's handler threads. The queues are independent, so the
 * test may queue an answer before or after the request arrives.
 */
package payment.routing;

import static org.junit.Assert.assertNotNull;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Test helper: an HTTP host on loopback that records each request and answers it with the next
 * queued JSON answer, or drops the connection when none is queued within three seconds.
 */
public class LoopbackHost implements Closeable {

    /**
     * Copies everything a test checks while the exchange is still open, since the body stream can
     * be read only once and is gone after close.
     */
    public static class Request {
        public final String method, path, body;
        public final Headers headers;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            headers = exchange.getRequestHeaders();
        }
    }

    private final BlockingQueue<Request> requests = new LinkedBlockingQueue<>();
    private final BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public LoopbackHost() throws IOException {
        // Port 0 binds any free loopback port, and url reads back the port actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool gives each request its own thread, so one handler waiting up to three
        // seconds for an answer doesn't hold up others.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void answer(int status, String json) {
        // The status and body are kept together as one pair, and handle casts them back to Integer
        // and String.
        answers.add(new Object[]{status, json});
    }

    public Request next() throws InterruptedException {
        // Waits up to ten seconds. A null result fails the test through the assertion below
        // instead of returning null.
        Request request = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull("no request reached the host", request);
        return request;
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The request is recorded before waiting, so next sees it even when no answer is ever
        // queued.
        requests.add(new Request(exchange));
        try {
            Object[] answer = answers.poll(3, TimeUnit.SECONDS);
            // When no answer comes in time, no status is sent and closing the exchange below just
            // drops the connection.
            if (answer != null) {
                byte[] body = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders((Integer) answer[0], body.length);
                exchange.getResponseBody().write(body);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag that poll cleared, so the server's thread still sees it.
            Thread.currentThread().interrupt();
        }
        exchange.close();
    }

    @Override
    public void close() {
        // A delay of zero stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }
}
