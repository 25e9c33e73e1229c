package com.bravaria.pbx.presence;

import de.bravaria.core.component.HostData;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.net.spi.InetAddressResolver;
import java.net.spi.InetAddressResolverProvider;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import standin.graph.GraphStandIn;

/**
 * Runs the Graph stand-in for the presence tests: graph.microsoft.com resolves to 127.0.0.1 in the
 * test JVM (a resolver in place of the hosts file the README passes) and the stand-in's trust
 * store is the JVM's.
 */
final class GraphTestSupport {

    static final File DIR = new File("target/presence-test");

    static final List<GraphStandIn.User> USERS = List.of(
            new GraphStandIn.User("u-anna", "anna@example.com", "Anna"),
            new GraphStandIn.User("u-ben", "ben@example.com", "Ben"),
            new GraphStandIn.User("u-carla", "carla@example.com", "Carla"),
            new GraphStandIn.User("u-dora", "dora@example.com", "Dora"));

    private GraphTestSupport() {
    }

    /** Writes the host data file and points the host stand-ins at it, then starts the Graph stand-in. */
    static GraphStandIn start(String hostDataJson) throws Exception {
        DIR.mkdirs();
        File hostData = new File(DIR, "hostdata.json");
        HostData.MAPPER.writeValue(hostData, HostData.MAPPER.readTree(hostDataJson));
        System.setProperty("pbx.data.dir", DIR.getPath());
        System.setProperty("pbx.hostdata.file", hostData.getPath());
        System.setProperty("pbx.console.port", "0");
        // page size 3: the four users come in two pages
        GraphStandIn standIn = new GraphStandIn(new File(DIR, "graph"), 443, 3, USERS);
        System.setProperty("javax.net.ssl.trustStore", new File(DIR, "graph/graph-trust.p12").getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", GraphStandIn.PASSWORD);
        return standIn;
    }

    static String user(long accountId, String login, String email) {
        return "{\"id\":%d,\"accountId\":%d,\"login\":\"%s\",\"email\":\"%s\"}".formatted(accountId, accountId, login, email);
    }

    static Map<String, String> presence(GraphStandIn standIn, String userId) {
        var presence = standIn.getPresence(userId);
        return Map.of("availability", presence.availability(), "activity", presence.activity());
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
