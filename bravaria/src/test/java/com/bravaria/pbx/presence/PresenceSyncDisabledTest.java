/*
 * Loads the Spring context with the PRESENCE_APP OAuth config disabled and no PRESENCE_USER
 * config. The Graph server is started once in startGraph, which also writes the host data, and the
 * two tests run in order against the same context. The first test calls the user refresh, the
 * inbound sync and a presence update directly, and expects no request to reach the server plus two
 * log lines. The second test adds PRESENCE_USER through the host console, then enables
 * PRESENCE_APP, then deletes it, and checks that each change takes effect without a restart.
 * DirtiesContext discards the context after the class, because the OAuth configs have been
 * changed.
 */
package com.bravaria.pbx.presence;

import static com.bravaria.pbx.presence.GraphTestSupport.await;
import static com.bravaria.pbx.presence.GraphTestSupport.console;
import static com.bravaria.pbx.presence.GraphTestSupport.publish;
import static com.bravaria.pbx.presence.GraphTestSupport.user;
import static org.assertj.core.api.Assertions.assertThat;

import com.bravaria.pbx.presence.adapter.gateways.microsoft.MicrosoftGraphApi;
import com.bravaria.pbx.presence.adapter.gateways.microsoft.MicrosoftPresenceInboundGateway;
import com.bravaria.pbx.presence.adapter.gateways.microsoft.MicrosoftUser;
import com.bravaria.pbx.presence.adapter.gateways.microsoft.MicrosoftUserRepository;
import com.microsoft.graph.models.Presence;

import de.bravaria.ch.processing.bo.api.events.TelephonyState;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.test.annotation.DirtiesContext;

import stubs.graph.GraphStandIn;

/**
 * PRESENCE_APP disabled, PRESENCE_USER missing: the program starts and leaves Graph alone until
 * the host console changes the OAuth configs.
 */
@SpringBootTest(properties = "presence.test=disabled")
@DirtiesContext
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@ExtendWith(OutputCaptureExtension.class)
class PresenceSyncDisabledTest {

    static GraphStandIn standIn;

    @Autowired
    MicrosoftUserRepository<PresenceIdentity> microsoftUsers;
    @Autowired
    MicrosoftPresenceInboundGateway<PresenceIdentity> inbound;
    /**
     * The Graph client bean named MS_PRESENCE_APP. The first test calls its updatePresence
     * directly.
     */
    @Autowired
    @Qualifier("MS_PRESENCE_APP")
    MicrosoftGraphApi appApi;

    @BeforeAll
    static void startGraph() throws Exception {
        // One user, 701. The PRESENCE_APP config is marked disabled and there is no PRESENCE_USER
        // config, although sessions exist for both services.
        standIn = GraphTestSupport.start("""
                {"users": [%s],
                 "oauthConfigs": [{"id": 2, "service": "PRESENCE_APP", "clientId": "app", "disabled": true}],
                 "oauthSessions": [{"id": 1, "service": "PRESENCE_USER", "accessToken": "user-token"},
                                   {"id": 2, "service": "PRESENCE_APP", "accessToken": "app-token"}]}
                """.formatted(user(701, "anna")));
    }

    @AfterAll
    static void stopGraph() {
        standIn.close();
    }

    @Test
    @Order(1)
    void noGraphCallsAndSyncDisabledLogged(CapturedOutput output) {
        // Each of these three calls would send requests to Graph if sync were enabled. The empty
        // request list below shows that none did.
        microsoftUsers.refreshUserList();
        inbound.syncMicrosoftPresenceToBravaria();
        var busy = new Presence();
        busy.setAvailability("Busy");
        busy.setActivity("InACall");
        appApi.updatePresence(new MicrosoftUser("u-anna", "anna@presence.test"), busy);

        assertThat(standIn.getRequests()).isEmpty();
        assertThat(output.getAll())
                .contains("Microsoft presence status sync is disabled PRESENCE_APP.")
                .contains("Presence Sync is disabled!");
    }

    @Test
    @Order(2)
    void oauthConfigChangesTakeEffectWithoutRestart(CapturedOutput output) throws Exception {
        // With PRESENCE_USER configured the user list loads. PRESENCE_APP is still disabled, so an
        // ACTIVE event sends no setPresence request, which is checked after a 500 ms wait.
        console("PUT", "/host/oauth-configs", "{\"id\": 1, \"service\": \"PRESENCE_USER\", \"clientId\": \"user\"}");
        microsoftUsers.refreshUserList();
        await("user list", () -> !microsoftUsers.getMicrosoftUsers().isEmpty());
        publish(701, TelephonyState.ACTIVE);
        Thread.sleep(500);
        assertThat(standIn.getRequests()).noneMatch(request -> request.endsWith("/setPresence"));

        // Putting PRESENCE_APP again without the disabled flag enables it, so the next ACTIVE
        // event sets InACall.
        console("PUT", "/host/oauth-configs", "{\"id\": 2, \"service\": \"PRESENCE_APP\", \"clientId\": \"app\"}");
        publish(701, TelephonyState.ACTIVE);
        await("Busy for anna", () -> "InACall".equals(standIn.getPresence("u-anna").activity()));

        // Once PRESENCE_APP is deleted, the AVAILABLE event no longer reaches Graph, so the
        // presence stays Busy and the deletion is logged.
        console("DELETE", "/host/oauth-configs/PRESENCE_APP", null);
        publish(701, TelephonyState.AVAILABLE);
        Thread.sleep(500);
        assertThat(standIn.getPresence("u-anna").availability()).isEqualTo("Busy");
        assertThat(output.getAll()).contains("The OAuth configuration has been deleted. Presence sync is disabled.");
    }
}
