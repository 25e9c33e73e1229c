// Stand-in: the telephony states of an account in the PBX call handling.
package de.bravaria.ch.processing.bo.api.events;

public enum TelephonyState {
    ACTIVE,
    AVAILABLE,
    UNAVAILABLE,
    RINGING,
    QUEUE_PAUSE
}
