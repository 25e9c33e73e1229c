/*
 * Contract for a target that accepts presence transitions it supports, reports an earlier state,
 * and applies states.
 */
package com.bravaria.pbx.presence.gateways;

import com.bravaria.pbx.presence.PresenceTransition;
import com.bravaria.pbx.presence.states.Presence;

import java.util.Optional;

public interface PresenceGateway<U> {
    boolean supports(PresenceTransition presenceTransition);

    Optional<Presence> getPreviousState(U identity);

    void applyStateToIdentity(U identity, Presence state);
}
