package com.bravaria.pbx.presence;

import static com.bravaria.pbx.presence.GraphTestSupport.await;
import static com.bravaria.pbx.presence.GraphTestSupport.presence;
import static com.bravaria.pbx.presence.GraphTestSupport.user;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravaria.pbx.presence.adapter.gateways.microsoft.MicrosoftPresenceInboundGateway;
import com.bravaria.pbx.presence.adapter.gateways.microsoft.MicrosoftUserRepository;

import de.bravaria.bo.UserStateBusinessObject;
import de.bravaria.ch.processing.bo.api.events.TelephonyState;
import de.bravaria.ch.processing.bo.api.events.TelephonyStateChangedEvent;
import de.bravaria.core.component.BravariaComponentProvider;
import de.bravaria.core.component.console.HostConsole;
import de.bravaria.core.component.events.BravariaEventService;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.time.Instant;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.test.annotation.DirtiesContext;

import standin.graph.GraphStandIn;

/** The presence jobs through the program's beans against the Graph stand-in; runs in order. */
@SpringBootTest(properties = "presence.test=sync")
@DirtiesContext
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PresenceSyncTest {

    static final String APP_CLIENT = "presence-app-client";
    static GraphStandIn standIn;

    @Autowired
    ConfigurableApplicationContext context;
    @Autowired
    PresenceIdentityService<PresenceIdentity> identities;
    @Autowired
    MicrosoftUserRepository<PresenceIdentity> microsoftUsers;
    @Autowired
    MicrosoftPresenceInboundGateway<PresenceIdentity> inbound;

    @BeforeAll
    static void startGraph() throws Exception {
        standIn = GraphTestSupport.start("""
                {"users": [%s, %s],
                 "oauthConfigs": [{"id": 1, "service": "PRESENCE_USER", "clientId": "presence-user-client"},
                                  {"id": 2, "service": "PRESENCE_APP", "clientId": "%s"}],
                 "oauthSessions": [{"id": 1, "service": "PRESENCE_USER", "accessToken": "user-token"},
                                   {"id": 2, "service": "PRESENCE_APP", "accessToken": "app-token"}]}
                """.formatted(user(101, "anna", "anna@example.com"), user(102, "ben", "ben@example.com"), APP_CLIENT));
    }

    @AfterAll
    static void stopGraph() {
        standIn.close();
    }

    @Test
    @Order(1)
    void telephonyStateSetsTeamsPresence() throws Exception {
        publish(101, TelephonyState.ACTIVE);
        await("Busy for anna", () -> "Busy".equals(standIn.getPresence("u-anna").availability()));
        var session = standIn.getSessions("u-anna").get(APP_CLIENT);
        assertEquals("InACall", session.activity());
        long minutes = Duration.between(Instant.now(), session.expires()).toMinutes();
        assertTrue(minutes >= 118 && minutes <= 120, "expires in " + minutes + " minutes");

        publish(101, TelephonyState.AVAILABLE);
        await("Available for anna", () -> "Available".equals(standIn.getPresence("u-anna").availability()));
        assertEquals(Map.of("availability", "Available", "activity", "Available"), presence(standIn, "u-anna"));
    }

    @Test
    @Order(2)
    void teamsPresenceSetsDnd() throws Exception {
        standIn.setOwnPresence("u-ben", "DoNotDisturb", "Presenting");
        inbound.syncMicrosoftPresenceToBravaria();
        await("DND on for 102", () -> dnd(102));

        standIn.setOwnPresence("u-ben", "Busy", "InAMeeting");
        inbound.syncMicrosoftPresenceToBravaria();
        assertTrue(dnd(102));

        standIn.setOwnPresence("u-ben", "Available", "Available");
        inbound.syncMicrosoftPresenceToBravaria();
        await("DND off for 102", () -> !dnd(102));

        // a Busy / InACall the PBX sent itself comes back in the poll and must not turn DND on
        publish(101, TelephonyState.ACTIVE);
        await("Busy for anna", () -> "InACall".equals(standIn.getPresence("u-anna").activity()));
        inbound.syncMicrosoftPresenceToBravaria();
        assertFalse(dnd(101));
    }

    @Test
    @Order(3)
    void identityCacheFollowsAccountEvents() throws Exception {
        console("POST", "/host/accounts", user(103, "carla", "carla@example.com"));
        await("identity 103", () -> identities.getById(103L).isPresent());
        microsoftUsers.refreshUserList();
        publish(103, TelephonyState.ACTIVE);
        await("Busy for carla", () -> "Busy".equals(standIn.getPresence("u-carla").availability()));

        console("PUT", "/host/accounts", user(102, "ben", "dora@example.com"));
        await("new e-mail of 102", () -> identities.getById(102L).orElseThrow().email().equals("dora@example.com"));
        microsoftUsers.refreshUserList();
        publish(102, TelephonyState.ACTIVE);
        await("Busy for dora", () -> "Busy".equals(standIn.getPresence("u-dora").availability()));

        console("DELETE", "/host/accounts/101", null);
        await("identity 101 gone", () -> identities.getById(101L).isEmpty());
        microsoftUsers.refreshUserList();
        publish(101, TelephonyState.AVAILABLE);
        publish(103, TelephonyState.AVAILABLE);
        await("Available for carla", () -> "Available".equals(standIn.getPresence("u-carla").availability()));
        Thread.sleep(500);
        assertEquals("Busy", standIn.getPresence("u-anna").availability());
    }

    @Test
    @Order(4)
    void shutdownClearsPresencesLeftBusy() {
        context.close();
        assertTrue(standIn.getSessions("u-anna").isEmpty());
        assertTrue(standIn.getSessions("u-dora").isEmpty());
        assertEquals("Available", standIn.getSessions("u-carla").get(APP_CLIENT).availability());
    }

    private static void publish(int accountId, TelephonyState state) {
        BravariaComponentProvider.getInstance().fetch(BravariaEventService.class)
                .publish(new TelephonyStateChangedEvent(accountId, state));
    }

    private static boolean dnd(int accountId) {
        return BravariaComponentProvider.getInstance().fetch(UserStateBusinessObject.class).getDoNotDisturbSetting(accountId);
    }

    private static void console(String method, String path, String body) throws Exception {
        var request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + HostConsole.getPort() + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body))
                .build();
        try (var client = HttpClient.newHttpClient()) {
            assertEquals(200, client.send(request, HttpResponse.BodyHandlers.discarding()).statusCode());
        }
    }
}
