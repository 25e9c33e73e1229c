// Stand-in: the Microsoft Graph service (a server that can't be had here). An HTTPS server on
// 127.0.0.1 (port 443 by default) with a self-signed certificate for graph.microsoft.com, made
// with the JDK's keytool at start, beside a hosts file for the PBX JVM (-Djdk.net.hosts.file)
// and a trust store for it (-Djavax.net.ssl.trustStore). It keeps users and presences in memory
// and serves what the presence sync calls: GET /v1.0/users (paged with @odata.nextLink),
// POST /v1.0/communications/getPresencesByUserId, POST /v1.0/users/{id}/presence/setPresence and
// .../clearPresence. Its own endpoints: GET /standin/users (users, presences and sessions),
// GET /standin/requests (the Graph requests it got) and
// POST /standin/users/{id}/presence {"availability":..,"activity":..} (what the user does in Teams).
// Start: see README (settings graph.dir, graph.users, graph.port, graph.pageSize).
package stubs.graph;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import de.bravaria.core.component.console.HostConsole;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GraphStandIn implements AutoCloseable {

    public static final String HOST = "graph.microsoft.com";
    public static final String PASSWORD = "changeit";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final HttpsServer server;
    private final int pageSize;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final AtomicLong sequence = new AtomicLong();
    /** Every Graph API request, as "METHOD path". */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public record User(String id, String mail, String displayName) {
    }

    /** A presence as set by the user (session null) or by an application session. */
    public record PresenceState(String sessionId, String availability, String activity, Instant expires, long order) {
    }

    private final Map<String, PresenceState> ownPresence = new LinkedHashMap<>();
    private final Map<String, Map<String, PresenceState>> sessions = new LinkedHashMap<>();

    public GraphStandIn(File dir, int port, int pageSize, List<User> users) throws IOException, GeneralSecurityException {
        this.pageSize = pageSize;
        users.forEach(user -> this.users.put(user.id(), user));
        File keyStore = ensureFiles(dir);
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                HostConsole.respond(exchange, 400, error("BadRequest", String.valueOf(e.getMessage())));
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static void main(String[] args) throws Exception {
        File dir = new File(System.getProperty("graph.dir", "graph-data"));
        File usersFile = new File(System.getProperty("graph.users", new File(dir, "users.json").getPath()));
        List<User> users = List.of(MAPPER.readValue(usersFile, User[].class));
        int port = Integer.parseInt(System.getProperty("graph.port", "443"));
        new GraphStandIn(dir, port, Integer.parseInt(System.getProperty("graph.pageSize", "100")), users);
        System.out.printf("Graph stand-in on https://%s:%d with %d users; PBX JVM settings:%n"
                + "  -Djdk.net.hosts.file=%s -Djavax.net.ssl.trustStore=%s -Djavax.net.ssl.trustStorePassword=%s%n",
            HOST, port, users.size(), new File(dir, "hosts").getAbsolutePath(),
            new File(dir, "graph-trust.p12").getAbsolutePath(), PASSWORD);
    }

    /**
     * Makes the key store (certificate for graph.microsoft.com), the matching trust store and the
     * hosts file in dir when they are missing. Returns the key store.
     */
    static File ensureFiles(File dir) throws IOException {
        dir.mkdirs();
        File keyStore = new File(dir, "graph-key.p12");
        File trustStore = new File(dir, "graph-trust.p12");
        File cert = new File(dir, "graph.crt");
        if (!keyStore.exists() || !trustStore.exists()) {
            Files.deleteIfExists(keyStore.toPath());
            Files.deleteIfExists(trustStore.toPath());
            keytool("-genkeypair", "-alias", "graph", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST, "-storetype", "PKCS12",
                "-keystore", keyStore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD);
            keytool("-exportcert", "-rfc", "-alias", "graph", "-keystore", keyStore.getPath(), "-storepass", PASSWORD,
                "-file", cert.getPath());
            keytool("-importcert", "-noprompt", "-alias", "graph", "-file", cert.getPath(), "-storetype", "PKCS12",
                "-keystore", trustStore.getPath(), "-storepass", PASSWORD);
        }
        StringBuilder hosts = new StringBuilder("127.0.0.1 " + HOST + " localhost\n");
        try {
            hosts.append("127.0.0.1 ").append(InetAddress.getLocalHost().getHostName()).append('\n');
        } catch (IOException e) {
            // no own host name to map
        }
        Files.writeString(new File(dir, "hosts").toPath(), hosts);
        return keyStore;
    }

    private static void keytool(String... args) throws IOException {
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        command.addAll(List.of(args));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public List<String> getRequests() {
        return requests;
    }

    /** What the user does in Teams: sets the user's own presence. */
    public synchronized void setOwnPresence(String userId, String availability, String activity) {
        user(userId);
        ownPresence.put(userId, new PresenceState(null, availability, activity, null, sequence.incrementAndGet()));
    }

    /** The presence Graph shows: the latest of the user's own and the unexpired session presences. */
    public synchronized PresenceState getPresence(String userId) {
        user(userId);
        PresenceState latest = ownPresence.getOrDefault(userId,
            new PresenceState(null, "Available", "Available", null, 0));
        for (PresenceState session : getSessions(userId).values()) {
            if (session.order() > latest.order()) {
                latest = session;
            }
        }
        return latest;
    }

    /** The unexpired application sessions of a user, by session id. */
    public synchronized Map<String, PresenceState> getSessions(String userId) {
        Map<String, PresenceState> result = new LinkedHashMap<>(sessions.getOrDefault(userId, Map.of()));
        result.values().removeIf(session -> session.expires().isBefore(Instant.now()));
        return result;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private User user(String userId) {
        User user = users.get(userId);
        if (user == null) {
            throw new IllegalArgumentException("unknown user " + userId);
        }
        return user;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/standin/")) {
            handleOwn(exchange, method, path);
            return;
        }
        requests.add(method + " " + path);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        // Any non-empty Bearer token passes: the stub never checks it, while Graph rejects an
        // invalid or expired token with 401 InvalidAuthenticationToken.
        if (authorization == null || !authorization.startsWith("Bearer ") || authorization.length() == 7) {
            HostConsole.respond(exchange, 401, error("InvalidAuthenticationToken", "Access token is empty."));
            return;
        }
        String[] parts = path.split("/");
        synchronized (this) {
            if (method.equals("GET") && path.equals("/v1.0/users")) {
                HostConsole.respond(exchange, 200, usersPage(exchange.getRequestURI().getQuery()));
            } else if (method.equals("POST") && path.equals("/v1.0/communications/getPresencesByUserId")) {
                ArrayNode value = MAPPER.createArrayNode();
                for (JsonNode id : body(exchange).path("ids")) {
                    if (users.containsKey(id.asText())) {
                        PresenceState presence = getPresence(id.asText());
                        value.addObject().put("id", id.asText())
                            .put("availability", presence.availability()).put("activity", presence.activity());
                    }
                }
                ObjectNode answer = MAPPER.createObjectNode();
                answer.set("value", value);
                HostConsole.respond(exchange, 200, answer.toString());
            } else if (method.equals("POST") && parts.length == 6 && parts[2].equals("users")
                && parts[4].equals("presence") && users.containsKey(parts[3])) {
                JsonNode body = body(exchange);
                String sessionId = body.path("sessionId").asText(null);
                if (sessionId == null) {
                    HostConsole.respond(exchange, 400, error("BadRequest", "sessionId missing"));
                } else if (parts[5].equals("setPresence")) {
                    // Any ISO-8601 duration is accepted here, even one under five minutes or over
                    // four hours, whereas Graph only allows expirationDuration between PT5M and
                    // PT4H. Like Graph, the stub uses PT5M when the field is absent.
                    Duration expiration = Duration.parse(body.path("expirationDuration").asText("PT5M"));
                    // Availability and activity are stored as sent, even when empty or not a pair
                    // Graph supports; Graph rejects combinations outside its allowed list.
                    sessions.computeIfAbsent(parts[3], id -> new LinkedHashMap<>()).put(sessionId,
                        new PresenceState(sessionId, body.path("availability").asText(), body.path("activity").asText(),
                            Instant.now().plus(expiration), sequence.incrementAndGet()));
                    HostConsole.respond(exchange, 200, "");
                } else if (parts[5].equals("clearPresence")) {
                    sessions.getOrDefault(parts[3], new LinkedHashMap<>()).remove(sessionId);
                    HostConsole.respond(exchange, 200, "");
                } else {
                    HostConsole.respond(exchange, 404, error("UnknownAction", path));
                }
            } else {
                HostConsole.respond(exchange, 404, error("ResourceNotFound", method + " " + path));
            }
        }
    }

    private String usersPage(String query) {
        int skip = query != null && query.startsWith("skip=") ? Integer.parseInt(query.substring(5)) : 0;
        List<User> all = new ArrayList<>(users.values());
        ObjectNode answer = MAPPER.createObjectNode();
        ArrayNode value = answer.putArray("value");
        all.stream().skip(skip).limit(pageSize).forEach(user -> value.addObject()
            .put("id", user.id()).put("mail", user.mail()).put("displayName", user.displayName()));
        if (skip + pageSize < all.size()) {
            // The next link carries a plain skip offset, while Graph's nextLink holds an opaque
            // $skiptoken. A client that follows the returned link unchanged works with both.
            answer.put("@odata.nextLink", "https://" + HOST + "/v1.0/users?skip=" + (skip + pageSize));
        }
        return answer.toString();
    }

    private void handleOwn(HttpExchange exchange, String method, String path) throws IOException {
        String[] parts = path.split("/");
        if (method.equals("POST") && parts.length == 5 && parts[4].equals("presence")) {
            JsonNode body = body(exchange);
            setOwnPresence(parts[3], body.path("availability").asText(), body.path("activity").asText());
            HostConsole.respond(exchange, 200, "");
        } else if (method.equals("GET") && path.equals("/standin/requests")) {
            HostConsole.respond(exchange, 200, MAPPER.writeValueAsString(requests));
        } else if (method.equals("GET") && path.equals("/standin/users")) {
            ArrayNode answer = MAPPER.createArrayNode();
            synchronized (this) {
                for (User user : users.values()) {
                    ObjectNode node = answer.addObject().put("id", user.id()).put("mail", user.mail());
                    node.set("presence", toJson(getPresence(user.id())));
                    getSessions(user.id()).values().forEach(session -> node.withArray("sessions").add(toJson(session)));
                }
            }
            HostConsole.respond(exchange, 200, answer.toString());
        } else {
            HostConsole.respond(exchange, 404, error("ResourceNotFound", method + " " + path));
        }
    }

    private static ObjectNode toJson(PresenceState presence) {
        return MAPPER.createObjectNode().put("sessionId", presence.sessionId())
            .put("availability", presence.availability()).put("activity", presence.activity())
            .put("expires", presence.expires() == null ? null : presence.expires().toString());
    }

    private static JsonNode body(HttpExchange exchange) throws IOException {
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        return bytes.length == 0 ? MAPPER.createObjectNode() : MAPPER.readTree(bytes);
    }

    private static String error(String code, String message) {
        ObjectNode answer = MAPPER.createObjectNode();
        answer.putObject("error").put("code", code).put("message", message);
        return answer.toString();
    }
}
