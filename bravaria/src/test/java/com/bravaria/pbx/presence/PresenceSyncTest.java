package com.bravaria.pbx.presence;

import static com.bravaria.pbx.presence.GraphTestSupport.await;
import static com.bravaria.pbx.presence.GraphTestSupport.console;
import static com.bravaria.pbx.presence.GraphTestSupport.hostData;
import static com.bravaria.pbx.presence.GraphTestSupport.publish;
import static com.bravaria.pbx.presence.GraphTestSupport.presence;
import static com.bravaria.pbx.presence.GraphTestSupport.user;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravaria.pbx.presence.adapter.gateways.microsoft.MicrosoftPresenceInboundGateway;
import com.bravaria.pbx.presence.adapter.gateways.microsoft.MicrosoftUserRepository;

import de.bravaria.bo.UserStateBusinessObject;
import de.bravaria.ch.processing.bo.api.events.TelephonyState;
import de.bravaria.core.component.BravariaComponentProvider;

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
import org.springframework.test.annotation.DirtiesContext;

import stubs.graph.GraphStandIn;

/** The presence jobs through the program's beans against the Graph stand-in. */
@SpringBootTest(properties = "presence.test=sync")
@DirtiesContext
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PresenceSyncTest {

    static final String APP_CLIENT = "presence-app-client";
    static GraphStandIn standIn;

    @Autowired
    PresenceIdentityService<PresenceIdentity> identities;
    @Autowired
    MicrosoftUserRepository<PresenceIdentity> microsoftUsers;
    @Autowired
    MicrosoftPresenceInboundGateway<PresenceIdentity> inbound;

    @BeforeAll
    static void startGraph() throws Exception {
        standIn = GraphTestSupport.start(hostData(APP_CLIENT, user(701, "anna"), user(702, "ben")));
    }

    @AfterAll
    static void stopGraph() {
        standIn.close();
    }

    @Test
    @Order(1)
    void telephonyStateSetsTeamsPresence() throws Exception {
        // Only this first test waits for the user list; the later tests rely on it already being
        // loaded.
        GraphTestSupport.awaitUserList(standIn, microsoftUsers);
        publish(701, TelephonyState.ACTIVE);
        await("Busy for anna", () -> "Busy".equals(standIn.getPresence("u-anna").availability()));
        var session = standIn.getSessions("u-anna").get(APP_CLIENT);
        assertEquals("InACall", session.activity());
        // toMinutes truncates, so an expiry of two hours read a few seconds late gives 119; the
        // range 118 to 120 allows for that delay.
        long minutes = Duration.between(Instant.now(), session.expires()).toMinutes();
        assertTrue(minutes >= 118 && minutes <= 120, "expires in " + minutes + " minutes");

        publish(701, TelephonyState.AVAILABLE);
        await("Available for anna", () -> "Available".equals(standIn.getPresence("u-anna").availability()));
        // Compares the whole presence map, so activity must be reset to Available too, not only
        // availability.
        assertEquals(Map.of("availability", "Available", "activity", "Available"), presence(standIn, "u-anna"));
    }

    @Test
    @Order(2)
    void teamsPresenceSetsDnd() throws Exception {
        standIn.setOwnPresence("u-ben", "DoNotDisturb", "Presenting");
        // The gateway's sync is called directly, so each step of this test controls exactly when
        // Teams presence is pulled.
        inbound.syncMicrosoftPresenceToBravaria();
        await("DND on for 702", () -> dnd(702));

        // Busy with InAMeeting must leave the DND that DoNotDisturb set in place; only Available
        // below clears it.
        standIn.setOwnPresence("u-ben", "Busy", "InAMeeting");
        inbound.syncMicrosoftPresenceToBravaria();
        assertTrue(dnd(702));

        standIn.setOwnPresence("u-ben", "Available", "Available");
        inbound.syncMicrosoftPresenceToBravaria();
        await("DND off for 702", () -> !dnd(702));

        // a Busy / InACall the PBX sent itself comes back in the poll and must not turn DND on
        publish(701, TelephonyState.ACTIVE);
        // Waits on the activity InACall, which is what the sync must then recognise as the PBX's
        // own presence.
        await("Busy for anna", () -> "InACall".equals(standIn.getPresence("u-anna").activity()));
        inbound.syncMicrosoftPresenceToBravaria();
        // This also leaves anna Busy, which the end of test 3 relies on.
        assertFalse(dnd(701));
    }

    @Test
    @Order(3)
    void identityCacheFollowsAccountEvents() throws Exception {
        // The console publishes the account event, and the cache takes it up later, hence the
        // wait.
        console("POST", "/host/accounts", user(703, "carla"));
        await("identity 703", () -> identities.getById(703L).isPresent());
        // The Microsoft user list is refreshed by hand so that carla is known before her state is
        // published.
        microsoftUsers.refreshUserList();
        publish(703, TelephonyState.ACTIVE);
        await("Busy for carla", () -> "Busy".equals(standIn.getPresence("u-carla").availability()));

        // Only the e-mail changes (ben@ to dora@), and presence must then go to u-dora, so the
        // Microsoft user follows the new e-mail.
        console("PUT", "/host/accounts", user(702, "ben").replace("ben@", "dora@"));
        await("new e-mail of 702", () -> identities.getById(702L).orElseThrow().email().equals("dora@presence.test"));
        microsoftUsers.refreshUserList();
        publish(702, TelephonyState.ACTIVE);
        await("Busy for dora", () -> "Busy".equals(standIn.getPresence("u-dora").availability()));

        console("DELETE", "/host/accounts/701", null);
        await("identity 701 gone", () -> identities.getById(701L).isEmpty());
        microsoftUsers.refreshUserList();
        // State for the deleted 701 must not reach anna. Carla's update after it marks that the
        // events were handled, and the sleep gives more time before anna is checked to still be
        // Busy.
        publish(701, TelephonyState.AVAILABLE);
        publish(703, TelephonyState.AVAILABLE);
        await("Available for carla", () -> "Available".equals(standIn.getPresence("u-carla").availability()));
        Thread.sleep(500);
        assertEquals("Busy", standIn.getPresence("u-anna").availability());
    }

    /**
     * Reads the host registry's single UserStateBusinessObject; an account never set reads false.
     */
    private static boolean dnd(int accountId) {
        return BravariaComponentProvider.getInstance().fetch(UserStateBusinessObject.class).getDoNotDisturbSetting(accountId);
    }
}
