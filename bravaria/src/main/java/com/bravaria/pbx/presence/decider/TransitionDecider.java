package com.bravaria.pbx.presence.decider;

import com.bravaria.pbx.presence.PresenceTransition;
import com.bravaria.pbx.presence.states.MicrosoftPresence;
import com.bravaria.pbx.presence.states.Presence;
import com.bravaria.pbx.presence.states.BravariaPresence;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import lombok.extern.log4j.Log4j2;

/**
 * <p>
 * Decider handling decisions, whether a chain of transitions should be propagated or not.
 * Remembers the last presence per user from transitions with bravaria origin and drops
 * transitions to bravaria DND while that presence is a Microsoft presence with activity "InACall".
 */
@Log4j2(topic = "PRESENCE")
public class TransitionDecider<U> {

    /**
     * Identities are used as map keys, so U needs consistent equals and hashCode.
     */
    private final Map<U, Presence> lastPresenceSentByBravariaPerUser = Collections.synchronizedMap(new HashMap<>());

    /**
     * The stream is lazy, so nothing is recorded until it is consumed. Each transition is saved
     * before it is filtered, so a BRAVARIA transition affects its own filtering and that of later
     * ones.
     */
    public Stream<PresenceTransition> transition(U identity, List<PresenceTransition> transitions) {
        return transitions
                .stream()
                .map(transition -> saveLastSentTransition(identity, transition))
                .filter(transition -> isTransitionRelevant(identity, transition));
    }

    private PresenceTransition saveLastSentTransition(U identity, PresenceTransition transition) {
        if (transition.origin() == PresenceTransition.Origin.BRAVARIA) {
            // Recorded even if this transition is filtered out afterwards.
            lastPresenceSentByBravariaPerUser.put(identity, transition.to());
        }

        return transition;
    }

    private boolean isTransitionRelevant(U identity, PresenceTransition transition) {
        // Drops only when both conditions hold. For example, if the last BRAVARIA-origin presence
        // was Microsoft "InACall", a transition to Bravaria DND is dropped, but one to BUSY is
        // kept.
        return !lastPresenceSentByBravariaWasInACall(identity) || !isPresenceBravariaDnd(transition.to());
    }

    private boolean lastPresenceSentByBravariaWasInACall(U identity) {
        var lastBravariaPresence = lastPresenceSentByBravariaPerUser.get(identity);
        if (lastBravariaPresence instanceof MicrosoftPresence msPresence) {
            // Exact, case-sensitive match, and a null activity yields false.
            return Objects.equals(msPresence.presence().getActivity(), MicrosoftPresence.ACTIVITY_IN_A_CALL);
        } else {
            return false;
        }
    }

    private boolean isPresenceBravariaDnd(Presence presence) {
        if (presence instanceof BravariaPresence bravariaPresence) {
            return bravariaPresence.state() == BravariaPresence.State.DND;
        }
        return false;
    }
}
