package com.bravaria.pbx.presence.states;

import lombok.Builder;
import lombok.With;

@Builder
public record BravariaPresence(@With State state) implements Presence {

    public static BravariaPresence available() {
        return new BravariaPresence(State.AVAILABLE);
    }

    public static BravariaPresence busy() {
        return new BravariaPresence(State.BUSY);
    }

    public static BravariaPresence dnd() {
        return new BravariaPresence(State.DND);
    }

    /**
     * Adding a constant breaks the exhaustive switch in BravariaToMicrosoftMapping until it gets a
     * Microsoft mapping.
     */
    public enum State {
        AVAILABLE,
        BUSY,
        DND
    }
}
