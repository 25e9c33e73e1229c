/*
 * Immutable description of one presence change: source and target state, cause, origin, predicted
 * availability and a timestamp in epoch milliseconds.
 */
package com.bravaria.pbx.presence;

import com.bravaria.pbx.presence.states.Presence;

import lombok.Builder;
import lombok.With;

@With
@Builder
public record PresenceTransition(
        Presence from,
        Presence to,
        Cause cause,
        Origin origin,
        PredictiveAvailability availability,
        Long occurs) {

    /**
     * What caused the state change
     */
    public enum Cause {
        USER, SCHEDULED, SERVICE
    }


    public enum Origin {
        MICROSOFT, BRAVARIA, NEON
    }


    public enum PredictiveAvailability {
        SYNCHRONOUS, ASYNCHRONOUS, OFFLINE
    }

    /**
     * Stamps occurs with the current time. The builder and with-methods use the full constructor,
     * so there occurs stays whatever was given, possibly null.
     */
    public PresenceTransition(Presence from, Presence to, Cause cause, Origin origin,
                              PredictiveAvailability availability) {
        this(from, to, cause, origin, availability, System.currentTimeMillis());
    }
}
