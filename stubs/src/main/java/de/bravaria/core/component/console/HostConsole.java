// Stand-in: the host console, a small HTTP server (setting pbx.console.port, default 8089; 0 picks
// a free port) for what only the PBX itself does, e.g. publishing PBX events. Each
// HostConsoleEndpoint bean is one path.
package de.bravaria.core.component.console;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.bravaria.core.component.HostData;
import de.bravaria.core.component.HostSettings;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.annotation.PreDestroy;

import org.springframework.stereotype.Component;

@Component
public class HostConsole {

    private static volatile int port = -1;

    private final HttpServer server;

    public HostConsole(List<HostConsoleEndpoint> endpoints) throws IOException {
        server = HttpServer.create(
            new InetSocketAddress("127.0.0.1", Integer.parseInt(HostSettings.get("pbx.console.port", "8089"))), 0);
        endpoints.forEach(endpoint -> server.createContext(endpoint.path(), exchange -> {
            try {
                endpoint.handle(exchange);
            } catch (RuntimeException e) {
                respond(exchange, 400, "{\"error\":\"" + e.getMessage() + "\"}");
            } finally {
                exchange.close();
            }
        }));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        port = server.getAddress().getPort();
    }

    /** The port the console listens on, -1 before it started. */
    public static int getPort() {
        return port;
    }

    @PreDestroy
    public void stop() {
        server.stop(0);
        port = -1;
    }

    /** Reads a JSON request body into the given type. */
    public static <T> T body(HttpExchange exchange, Class<T> type) {
        try {
            return HostData.MAPPER.readValue(exchange.getRequestBody(), type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The last segment of the request path, e.g. the key in DELETE /host/accounts/<accountId>. */
    public static String lastSegment(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The index of the first element that matches, -1 when none does. */
    public static <T> int indexOf(List<T> list, Predicate<? super T> match) {
        for (int i = 0; i < list.size(); i++) {
            if (match.test(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Writes a JSON answer. */
    public static void respond(HttpExchange exchange, int status, String json) {
        try {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                exchange.getResponseBody().write(bytes);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
