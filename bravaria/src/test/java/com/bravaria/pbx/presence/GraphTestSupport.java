package com.bravaria.pbx.presence;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bravaria.pbx.presence.adapter.gateways.microsoft.MicrosoftUserRepository;

import de.bravaria.ch.processing.bo.api.events.TelephonyState;
import de.bravaria.ch.processing.bo.api.events.TelephonyStateChangedEvent;
import de.bravaria.core.component.BravariaComponentProvider;
import de.bravaria.core.component.HostData;
import de.bravaria.core.component.console.HostConsole;
import de.bravaria.core.component.events.BravariaEventService;

import java.io.File;
import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.spi.InetAddressResolver;
import java.net.spi.InetAddressResolverProvider;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubs.graph.GraphStandIn;

/**
 * Runs the Graph stand-in for the presence tests: graph.microsoft.com resolves to 127.0.0.1 in the
 * test JVM (a resolver in place of the hosts file the README passes) and the stand-in's trust
 * store is the JVM's.
 */
final class GraphTestSupport {

    static final File DIR = new File("target/presence-test");

    static final List<GraphStandIn.User> USERS = List.of(
            new GraphStandIn.User("u-anna", "anna@presence.test", "Anna"),
            new GraphStandIn.User("u-ben", "ben@presence.test", "Ben"),
            new GraphStandIn.User("u-carla", "carla@presence.test", "Carla"),
            new GraphStandIn.User("u-dora", "dora@presence.test", "Dora"),
            new GraphStandIn.User("u-eva", "eva@presence.test", "Eva"),
            new GraphStandIn.User("u-finn", "finn@presence.test", "Finn"),
            new GraphStandIn.User("u-gina", "gina@presence.test", "Gina"));

    private GraphTestSupport() {
    }

    /** Writes the host data file and points the host stand-ins at it, then starts the Graph stand-in. */
    static GraphStandIn start(String hostDataJson) throws Exception {
        DIR.mkdirs();
        File hostData = new File(DIR, "hostdata.json");
        HostData.MAPPER.writeValue(hostData, HostData.MAPPER.readTree(hostDataJson));
        System.setProperty("pbx.data.dir", DIR.getPath());
        System.setProperty("pbx.hostdata.file", hostData.getPath());
        // page size 3: the seven users come in three pages
        GraphStandIn standIn = new GraphStandIn(new File(DIR, "graph"), 443, 3, USERS);
        System.setProperty("javax.net.ssl.trustStore", new File(DIR, "graph/graph-trust.p12").getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", GraphStandIn.PASSWORD);
        return standIn;
    }

    /** A host data user; the e-mail is login@presence.test. */
    static String user(long accountId, String login) {
        return "{\"id\":%d,\"accountId\":%d,\"login\":\"%s\",\"email\":\"%s@presence.test\"}"
                .formatted(accountId, accountId, login, login);
    }

    /** Host data with the given users and both presence OAuth configs with sessions. */
    static String hostData(String appClientId, String... users) {
        return """
                {"users": [%s],
                 "oauthConfigs": [{"id": 1, "service": "PRESENCE_USER", "clientId": "presence-user-client"},
                                  {"id": 2, "service": "PRESENCE_APP", "clientId": "%s"}],
                 "oauthSessions": [{"id": 1, "service": "PRESENCE_USER", "accessToken": "user-token"},
                                   {"id": 2, "service": "PRESENCE_APP", "accessToken": "app-token"}]}
                """.formatted(String.join(",", users), appClientId);
    }

    static void publish(int accountId, TelephonyState state) {
        BravariaComponentProvider.getInstance().fetch(BravariaEventService.class)
                .publish(new TelephonyStateChangedEvent(accountId, state));
    }

    /** Calls the host console; it must answer 200. */
    static void console(String method, String path, String body) throws Exception {
        var request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + HostConsole.getPort() + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body))
                .build();
        try (var client = HttpClient.newHttpClient()) {
            assertEquals(200, client.send(request, HttpResponse.BodyHandlers.discarding()).statusCode());
        }
    }

    static Map<String, String> presence(GraphStandIn standIn, String userId) {
        var presence = standIn.getPresence(userId);
        return Map.of("availability", presence.availability(), "activity", presence.activity());
    }

    /**
     * Waits until the user list the program refreshes at start and on its first scheduled run is
     * loaded (three pages each): while it reloads, a presence the PBX sends finds no Graph user.
     */
    static void awaitUserList(GraphStandIn standIn, MicrosoftUserRepository<?> microsoftUsers) throws InterruptedException {
        await("user list", () -> standIn.getRequests().stream().filter("GET /v1.0/users"::equals).count() >= 6
                && microsoftUsers.getMicrosoftUsers().size() == USERS.size());
        Thread.sleep(200);
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** Resolves graph.microsoft.com to 127.0.0.1, every other name as the JDK does. */
    public static class Resolver extends InetAddressResolverProvider {
        @Override
        public InetAddressResolver get(Configuration configuration) {
            InetAddressResolver builtin = configuration.builtinResolver();
            return new InetAddressResolver() {
                @Override
                public Stream<InetAddress> lookupByName(String host, LookupPolicy policy) throws UnknownHostException {
                    return GraphStandIn.HOST.equals(host)
                            ? Stream.of(InetAddress.getByAddress(host, new byte[] {127, 0, 0, 1}))
                            : builtin.lookupByName(host, policy);
                }

                @Override
                public String lookupByAddress(byte[] addr) throws UnknownHostException {
                    return builtin.lookupByAddress(addr);
                }
            };
        }

        @Override
        public String name() {
            return "graph-stand-in";
        }
    }
}
