/*
 * Sealed root of all presence states. UNKNOWN_PRESENCE is one shared instance that marks an
 * unknown state.
 */
package com.bravaria.pbx.presence.states;

public sealed interface Presence permits
        BravariaPresence,
        NeonPresence,
        MicrosoftPresence,
        Presence.UnknownPresence {

    UnknownPresence UNKNOWN_PRESENCE = new UnknownPresence();

    final class UnknownPresence implements Presence {
    }
}
