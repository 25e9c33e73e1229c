/*
 * Converts a transition that ends in a Microsoft Graph presence into a Bravaria transition,
 * reading only the target's availability and activity. The Microsoft source state is ignored, and
 * every result starts from Bravaria available. Available becomes a synchronous
 * available-to-available transition. Busy-in-a-call and do-not-disturb both become an asynchronous
 * transition to Bravaria DND.
 */
package com.bravaria.pbx.presence.mapping;

import com.bravaria.pbx.common.utils.ExceptionToEmpty;
import com.bravaria.pbx.presence.PresenceTransition;
import com.bravaria.pbx.presence.states.MicrosoftPresence;
import com.bravaria.pbx.presence.states.BravariaPresence;

import java.util.Objects;
import java.util.Optional;

import lombok.extern.log4j.Log4j2;

import org.springframework.stereotype.Service;

/**
 * Maps Microsoft Graph presence changes to Bravaria transitions. Only Available, Busy with
 * activity InACall, and DoNotDisturb produce a result; every other value yields empty.
 */
@Service
@Log4j2(topic = "PRESENCE")
public class MicrosoftToBravariaMapping<U> implements PresenceMappingRuler<U> {

    @Override
    public Optional<PresenceTransition> transition(U identity, PresenceTransition transition) {
        // A null Graph presence on the target is rejected here so the switch below can read its
        // availability without a null check.
        if (!(transition.from() instanceof MicrosoftPresence) ||
                !(transition.to() instanceof MicrosoftPresence to) || to.presence() == null) {
            return Optional.empty();
        }
        // Matching is by exact, case-sensitive string. The case null arm keeps a missing
        // availability from throwing and returns empty.
        return ExceptionToEmpty.withSupplierResult(() -> { return switch (to.presence().getAvailability()) {
                case MicrosoftPresence.AVAILABILITY_AVAILABLE -> Optional.of(
                        new PresenceTransition(BravariaPresence.available(), BravariaPresence.available(),
                                transition.cause(), transition.origin(),
                                PresenceTransition.PredictiveAvailability.SYNCHRONOUS));
                case MicrosoftPresence.AVAILABILITY_BUSY -> {
                    // Objects.equals treats a null activity as no match, so Busy without an
                    // activity yields empty. Busy with activity InAMeeting also yields empty.
                    var teamsActivityInACall = Objects.equals(to.presence().getActivity(),
                            MicrosoftPresence.ACTIVITY_IN_A_CALL);
                    yield teamsActivityInACall ?
                            Optional.of(new PresenceTransition(
                                    BravariaPresence.available(), BravariaPresence.dnd(), transition.cause(),
                                    transition.origin(),
                                    PresenceTransition.PredictiveAvailability.ASYNCHRONOUS))
                            : Optional.empty();
                }
                case MicrosoftPresence.AVAILABILITY_DND ->
                        Optional.of(new PresenceTransition(BravariaPresence.available(), BravariaPresence.dnd(),
                                transition.cause(), transition.origin(),
                                PresenceTransition.PredictiveAvailability.ASYNCHRONOUS));
                case null, default -> Optional.empty();
            };
        });
    }

    @Override
    public boolean isResponsible(PresenceTransition presenceTransition) {
        return presenceTransition.to() instanceof MicrosoftPresence;
    }
}
