/*
 * Turns a transition between two Bravaria presence states into a transition toward a Microsoft
 * Graph presence for the same identity. Only the target Bravaria state selects the Microsoft
 * target, which is one of two prebuilt presences. The previous Microsoft state is asked from the
 * injected outbound gateway. Cause, origin and availability pass through unchanged. Any transition
 * whose ends are not both Bravaria presences yields empty.
 */
package com.bravaria.pbx.presence.mapping;

import com.microsoft.graph.models.Presence;
import com.bravaria.pbx.presence.PresenceTransition;
import com.bravaria.pbx.presence.gateways.PresenceGateway;
import com.bravaria.pbx.presence.states.MicrosoftPresence;
import com.bravaria.pbx.presence.states.BravariaPresence;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * Maps Bravaria presence transitions to Microsoft 365 presence transitions.
 */
@Service
public class BravariaToMicrosoftMapping<U> implements PresenceMappingRuler<U> {

    /**
     * Both target presences are built once per instance during field initialization, and the same
     * objects are reused for every mapped transition.
     */
    private final MicrosoftPresence inACall = createInACallPresenceExample();
    private final MicrosoftPresence available = createAvailablePresenceExample();
    private final PresenceGateway<U> microsoftGateway;

    public BravariaToMicrosoftMapping(
            @Qualifier("microsoftPresenceOutboundGateway") PresenceGateway<U> microsoftGateway) {
        this.microsoftGateway = microsoftGateway;
    }

    @Override
    public Optional<PresenceTransition> transition(U identity, PresenceTransition bravariaTransition) {
        // Both ends must be Bravaria presences. A Microsoft or unknown source is rejected here
        // even though isResponsible checks only the target.
        if (!(bravariaTransition.from() instanceof BravariaPresence) ||
                !(bravariaTransition.to() instanceof BravariaPresence to)) {
            return Optional.empty();
        }

        // DND maps to the plain available presence, not to a Microsoft do-not-disturb one.
        // Example: a BUSY target gives Busy with activity InACall as the new state, and the source
        // comes from the gateway.
        return switch (to.state()) {
            case AVAILABLE, DND -> createMicrosoftTransition(identity, bravariaTransition, available);
            case BUSY -> createMicrosoftTransition(identity, bravariaTransition, inACall);
        };
    }

    @Override
    public boolean isResponsible(PresenceTransition presenceTransition) {
        return presenceTransition.to() instanceof BravariaPresence;
    }

    private MicrosoftPresence createInACallPresenceExample() {
        Presence presence = new Presence();
        presence.setAvailability(MicrosoftPresence.AVAILABILITY_BUSY);
        presence.setActivity(MicrosoftPresence.ACTIVITY_IN_A_CALL);
        return new MicrosoftPresence(presence);
    }

    private MicrosoftPresence createAvailablePresenceExample() {
        Presence presence = new Presence();
        presence.setAvailability(MicrosoftPresence.AVAILABILITY_AVAILABLE);
        presence.setActivity(MicrosoftPresence.ACTIVITY_AVAILABLE);
        return new MicrosoftPresence(presence);
    }

    /**
     * Only from and to are replaced: from is the gateway's previous state and to is the chosen
     * target, while cause, origin and availability are copied from the incoming transition.
     */
    @NotNull
    private Optional<PresenceTransition> createMicrosoftTransition(U identity, PresenceTransition transition,
                                                                   MicrosoftPresence targetPresence) {
        // The previous state comes from the Microsoft gateway, not from the Bravaria transition.
        // When none is known, UNKNOWN_PRESENCE is used. Because or() always supplies a value, the
        // result is never empty.
        return microsoftGateway.getPreviousState(identity)
                .or(() -> Optional.of(com.bravaria.pbx.presence.states.Presence.UNKNOWN_PRESENCE))
                .map(prevPresence -> new PresenceTransition(prevPresence,
                        targetPresence,
                        transition.cause(),
                        transition.origin(),
                        transition.availability()));
    }
}
