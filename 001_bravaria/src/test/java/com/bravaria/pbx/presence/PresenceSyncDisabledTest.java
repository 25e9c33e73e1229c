package com.bravaria.pbx.presence;

import static com.bravaria.pbx.presence.GraphTestSupport.user;
import static org.assertj.core.api.Assertions.assertThat;

import com.bravaria.pbx.presence.adapter.gateways.microsoft.MicrosoftGraphApi;
import com.bravaria.pbx.presence.adapter.gateways.microsoft.MicrosoftPresenceInboundGateway;
import com.bravaria.pbx.presence.adapter.gateways.microsoft.MicrosoftUser;
import com.bravaria.pbx.presence.adapter.gateways.microsoft.MicrosoftUserRepository;
import com.microsoft.graph.models.Presence;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.test.annotation.DirtiesContext;

import stubs.graph.GraphStandIn;

/** PRESENCE_APP disabled, PRESENCE_USER missing: the program starts and leaves Graph alone. */
@SpringBootTest(properties = "presence.test=disabled")
@DirtiesContext
@ExtendWith(OutputCaptureExtension.class)
class PresenceSyncDisabledTest {

    static GraphStandIn standIn;

    @Autowired
    MicrosoftUserRepository<PresenceIdentity> microsoftUsers;
    @Autowired
    MicrosoftPresenceInboundGateway<PresenceIdentity> inbound;
    @Autowired
    @Qualifier("MS_PRESENCE_APP")
    MicrosoftGraphApi appApi;

    @BeforeAll
    static void startGraph() throws Exception {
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
    void noGraphCallsAndSyncDisabledLogged(CapturedOutput output) {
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
}
