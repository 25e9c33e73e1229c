/*
 * Writes Bravaria presence states into the platform's user state as a do-not-disturb flag. It
 * claims only transitions whose target is a BravariaPresence and reports no previous state. The
 * business object it writes to is fetched once in setup, so applyStateToIdentity depends on setup
 * having run.
 */
package com.bravaria.pbx.presence.adapter.gateways.bravaria;

import com.bravaria.pbx.presence.PresenceIdentity;
import com.bravaria.pbx.presence.PresenceTransition;
import com.bravaria.pbx.presence.gateways.PresenceGateway;
import com.bravaria.pbx.presence.states.Presence;
import com.bravaria.pbx.presence.states.BravariaPresence;

import de.bravaria.bo.UserStateBusinessObject;
import de.bravaria.core.component.BravariaComponentProvider;

import java.util.Optional;

import javax.annotation.PostConstruct;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

@Service
@Slf4j(topic = "PRESENCE")
public class BravariaPresenceOutboundGateway implements PresenceGateway<PresenceIdentity> {

    private UserStateBusinessObject userStateBusinessObject;

    @PostConstruct
    public void setup() {
        userStateBusinessObject = BravariaComponentProvider.getInstance().fetch(UserStateBusinessObject.class);
    }

    @Override
    public boolean supports(PresenceTransition presenceTransition) {
        // Decided only by the target state; the source state of the transition is not checked.
        return presenceTransition.to() instanceof BravariaPresence;
    }

    @Override
    public Optional<Presence> getPreviousState(PresenceIdentity identity) {
        // Always empty, so callers get no earlier state from this gateway.
        return Optional.empty();
    }

    @Override
    public void applyStateToIdentity(PresenceIdentity presenceIdentity, Presence state) {
        try {
            // States other than BravariaPresence are ignored without writing anything.
            if (state instanceof BravariaPresence bravariaPresence) {
                // AVAILABLE and BUSY both clear the flag, and only DND sets it.
                userStateBusinessObject.setDoNotDisturbSetting((int) presenceIdentity.id(), switch (bravariaPresence.state()) {
                    case AVAILABLE -> false;
                    case BUSY -> false;
                    case DND -> true;
                });
            }

        } catch (Exception exception) {
            // Failures are logged and swallowed, so the caller gets no sign that the write failed.
            log.error("Can't apply new presence state to bravaria. Error: ", exception);
        }
    }
}
