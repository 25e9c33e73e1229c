package com.bravaria.pbx.presence.states;

/**
 * Neither the Bravaria nor the Microsoft mapping is responsible for a transition to this type.
 */
public record NeonPresence(State state) implements Presence {
    public static NeonPresence online() {
        return new NeonPresence(State.ONLINE);
    }

    public static NeonPresence offline() {
        return new NeonPresence(State.OFFLINE);
    }

    public static NeonPresence inMeeting() {
        return new NeonPresence(State.IN_MEETING);
    }


    public enum State {
        ONLINE,
        OFFLINE,
        IN_MEETING
    }
}
