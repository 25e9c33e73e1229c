/*
 * Wraps a Graph presence record and holds the availability and activity strings that the mappings
 * compare against.
 */
package com.bravaria.pbx.presence.states;

import java.util.Objects;

/**
 * Presence state wrapping a Microsoft Graph presence.
 */
public record MicrosoftPresence(com.microsoft.graph.models.Presence presence) implements Presence {
    public static final String AVAILABILITY_BUSY = "Busy";
    public static final String ACTIVITY_IN_A_CALL = "InACall";
    public static final String AVAILABILITY_AVAILABLE = "Available";
    public static final String ACTIVITY_AVAILABLE = "Available";
    public static final String AVAILABILITY_DND = "DoNotDisturb";
    public static final String ACTIVITY_DND = "Presenting";

    /**
     * Equal only when both availability and activity match, each compared null-safely. Both this
     * record's presence and otherPresence must be non-null.
     */
    public boolean isSame(com.microsoft.graph.models.Presence otherPresence) {
        return Objects.equals(presence.getAvailability(), otherPresence.getAvailability()) &&
                Objects.equals(presence.getActivity(), otherPresence.getActivity());
    }
}
