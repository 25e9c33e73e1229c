/*
 * Runs the whole PbxApplication, with no web server, against a GraphStandIn server that holds
 * three users. Each user is set Busy through an ACTIVE telephony event, and account 713 is then
 * set back to Available. Once the application is closed, the test checks which Graph presence
 * sessions remain.
 */
package com.bravaria.pbx.presence;

import static com.bravaria.pbx.presence.GraphTestSupport.await;
import static com.bravaria.pbx.presence.GraphTestSupport.hostData;
import static com.bravaria.pbx.presence.GraphTestSupport.publish;
import static com.bravaria.pbx.presence.GraphTestSupport.user;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravaria.pbx.PbxApplication;
import com.bravaria.pbx.presence.adapter.gateways.microsoft.MicrosoftUserRepository;

import de.bravaria.ch.processing.bo.api.events.TelephonyState;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.boot.builder.SpringApplicationBuilder;

import stubs.graph.GraphStandIn;

/** The program's shutdown clears the Teams presences it left in another state than Available. */
class PresenceShutdownTest {

    @Test
    void shutdownClearsPresencesLeftBusy() throws Exception {
        // The GraphStandIn resource is closed after the inner program block, so it still answers
        // while the program shuts down.
        try (GraphStandIn standIn = GraphTestSupport.start(
                hostData("shutdown-client", user(711, "eva"), user(712, "finn"), user(713, "gina")))) {
            try (var program = new SpringApplicationBuilder(PbxApplication.class)
                    .properties("spring.main.web-application-type=none").run()) {
                // Events published before the user list has loaded would find no Graph user.
                GraphTestSupport.awaitUserList(standIn, program.getBean(MicrosoftUserRepository.class));
                publish(711, TelephonyState.ACTIVE);
                publish(712, TelephonyState.ACTIVE);
                publish(713, TelephonyState.ACTIVE);
                await("Busy for all", () -> List.of("u-eva", "u-finn", "u-gina").stream()
                        .allMatch(id -> standIn.getPresence(id).availability().equals("Busy")));
                // Account 713 is returned to Available before shutdown, so it is the one session
                // expected to survive.
                publish(713, TelephonyState.AVAILABLE);
                await("Available for gina", () -> standIn.getPresence("u-gina").availability().equals("Available"));
            } // the program shuts down here
            // The sessions of the two users left Busy are gone after shutdown, while 713's session
            // under client id shutdown-client stays Available.
            assertTrue(standIn.getSessions("u-eva").isEmpty());
            assertTrue(standIn.getSessions("u-finn").isEmpty());
            assertEquals("Available", standIn.getSessions("u-gina").get("shutdown-client").availability());
        }
    }
}
