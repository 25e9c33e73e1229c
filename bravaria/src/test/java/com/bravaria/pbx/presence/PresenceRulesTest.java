/*
 * Runs the presence mapping classes and TransitionDecider directly, without Spring, on
 * PresenceTransition values built by the transition helper. MicrosoftToBravariaMapping turns a
 * Teams availability and activity pair into a BravariaPresence with a predicted availability.
 * BravariaToMicrosoftMapping goes the other way and takes the transition's from side from a
 * PresenceGateway. The decider keeps state per identity about what was last sent, so earlier calls
 * change how later transitions for the same identity are handled.
 */
package com.bravaria.pbx.presence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravaria.pbx.presence.PresenceTransition.Cause;
import com.bravaria.pbx.presence.PresenceTransition.Origin;
import com.bravaria.pbx.presence.PresenceTransition.PredictiveAvailability;
import com.bravaria.pbx.presence.decider.TransitionDecider;
import com.bravaria.pbx.presence.gateways.PresenceGateway;
import com.bravaria.pbx.presence.mapping.BravariaToMicrosoftMapping;
import com.bravaria.pbx.presence.mapping.MicrosoftToBravariaMapping;
import com.bravaria.pbx.presence.states.BravariaPresence;
import com.bravaria.pbx.presence.states.MicrosoftPresence;
import com.bravaria.pbx.presence.states.Presence;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The mapping and decider rules the presence jobs rest on. */
class PresenceRulesTest {

    /**
     * Two identities, so the decider test can show that what was sent for one does not affect the
     * other.
     */
    static final PresenceIdentity ANNA = new PresenceIdentity(101, "anna@example.com");
    static final PresenceIdentity BEN = new PresenceIdentity(102, "ben@example.com");

    /**
     * Each row gives availability, activity, expected state and expected prediction. The text
     * "null" becomes null, and a null expectation means the mapping returns nothing. For example,
     * Busy with InACall maps to DND, but Busy with InAMeeting maps to nothing.
     */
    @ParameterizedTest
    @CsvSource(nullValues = "null", value = {
            "Available, Available, AVAILABLE, SYNCHRONOUS",
            "DoNotDisturb, Presenting, DND, ASYNCHRONOUS",
            "Busy, InACall, DND, ASYNCHRONOUS",
            "Busy, InAMeeting, null, null",
            "Away, Away, null, null",
            "null, null, null, null"})
    void microsoftToBravaria(String availability, String activity, BravariaPresence.State state,
                             PredictiveAvailability predicted) {
        // The from side is a MicrosoftPresence holding null, so only the target decides the
        // result.
        var mapped = new MicrosoftToBravariaMapping<PresenceIdentity>()
                .transition(ANNA, transition(new MicrosoftPresence(null), teams(availability, activity), Origin.MICROSOFT));
        // Optional.ofNullable turns a null expectation into an empty Optional, so the null rows
        // assert that the mapping gave nothing.
        assertEquals(Optional.ofNullable(state), mapped.map(t -> ((BravariaPresence) t.to()).state()));
        assertEquals(Optional.ofNullable(predicted), mapped.map(PresenceTransition::availability));
    }

    @Test
    void microsoftToBravariaNeedsMicrosoftOnBothEnds() {
        var mapping = new MicrosoftToBravariaMapping<PresenceIdentity>();
        // A transition from UNKNOWN_PRESENCE to a Teams presence counts as this mapping's but
        // yields nothing. A transition whose target is a BravariaPresence is not this mapping's.
        var fromUnknown = transition(Presence.UNKNOWN_PRESENCE, teams("DoNotDisturb", "Presenting"), Origin.MICROSOFT);
        assertTrue(mapping.isResponsible(fromUnknown));
        assertTrue(mapping.transition(ANNA, fromUnknown).isEmpty());
        assertFalse(mapping.isResponsible(transition(teams(null, null), BravariaPresence.dnd(), Origin.MICROSOFT)));
    }

    /**
     * The DND row shows that a Bravaria DND maps to Available/Available in Teams, not to a Teams
     * DoNotDisturb.
     */
    @ParameterizedTest
    @CsvSource({"BUSY, Busy, InACall", "AVAILABLE, Available, Available", "DND, Available, Available"})
    void bravariaToMicrosoft(BravariaPresence.State state, String availability, String activity) {
        // The gateway reports no previous state, so the result's from side falls back to
        // UNKNOWN_PRESENCE, as checked below.
        var mapped = new BravariaToMicrosoftMapping<PresenceIdentity>(gateway(Optional.empty()))
                .transition(ANNA, transition(BravariaPresence.available(), new BravariaPresence(state), Origin.BRAVARIA))
                .orElseThrow();
        var to = ((MicrosoftPresence) mapped.to()).presence();
        // Joins both fields so that one failure message shows availability and activity together.
        assertEquals(availability + "/" + activity, to.getAvailability() + "/" + to.getActivity());
        assertSame(Presence.UNKNOWN_PRESENCE, mapped.from());
        assertEquals(Origin.BRAVARIA, mapped.origin());
    }

    @Test
    void bravariaToMicrosoftTakesPreviousStateFromGatewayAndNeedsBravariaSource() {
        var previous = teams("Away", "Away");
        var mapping = new BravariaToMicrosoftMapping<PresenceIdentity>(gateway(Optional.of(previous)));
        // assertSame shows that the gateway's object itself becomes the from side, not a copy.
        assertSame(previous, mapping.transition(ANNA,
                transition(BravariaPresence.available(), BravariaPresence.busy(), Origin.BRAVARIA)).orElseThrow().from());
        // With UNKNOWN_PRESENCE as its source, a Bravaria-origin transition gives no mapping.
        assertTrue(mapping.transition(ANNA,
                transition(Presence.UNKNOWN_PRESENCE, BravariaPresence.busy(), Origin.BRAVARIA)).isEmpty());
    }

    @Test
    void deciderDropsDndWhileThePbxLastSentInACall() {
        var decider = new TransitionDecider<PresenceIdentity>();
        var sentInACall = transition(BravariaPresence.available(), teams("Busy", "InACall"), Origin.BRAVARIA);
        var toDnd = transition(teams(null, null), BravariaPresence.dnd(), Origin.MICROSOFT);
        var toBusy = transition(teams(null, null), BravariaPresence.busy(), Origin.MICROSOFT);

        // While the last transition sent for ANNA is Busy/InACall, a Microsoft-origin move to DND
        // is dropped, but a move to busy passes. BEN has nothing recorded, so his DND passes.
        assertEquals(List.of(sentInACall), decider.transition(ANNA, List.of(sentInACall)).toList());
        assertEquals(List.of(), decider.transition(ANNA, List.of(toDnd)).toList());
        assertEquals(List.of(toBusy), decider.transition(ANNA, List.of(toBusy)).toList());
        assertEquals(List.of(toDnd), decider.transition(BEN, List.of(toDnd)).toList());

        var sentAvailable = transition(BravariaPresence.available(), teams("Available", "Available"), Origin.BRAVARIA);
        // Drained with toList so that the returned stream's steps run before the next DND is
        // checked. After Available has been sent, DND is no longer dropped.
        decider.transition(ANNA, List.of(sentAvailable)).toList();
        assertEquals(List.of(toDnd), decider.transition(ANNA, List.of(toDnd)).toList());
    }

    private static MicrosoftPresence teams(String availability, String activity) {
        var presence = new com.microsoft.graph.models.Presence();
        presence.setAvailability(availability);
        presence.setActivity(activity);
        return new MicrosoftPresence(presence);
    }

    /**
     * Cause and predicted availability are fixed here. The SYNCHRONOUS row above therefore shows
     * that the mapping sets the prediction itself rather than copying it from the input.
     */
    private static PresenceTransition transition(Presence from, Presence to, Origin origin) {
        return new PresenceTransition(from, to, Cause.SERVICE, origin, PredictiveAvailability.ASYNCHRONOUS);
    }

    /**
     * Supports every transition, always reports the given previous state, and ignores applied
     * states.
     */
    private static PresenceGateway<PresenceIdentity> gateway(Optional<Presence> previous) {
        return new PresenceGateway<>() {
            @Override
            public boolean supports(PresenceTransition presenceTransition) {
                return true;
            }

            @Override
            public Optional<Presence> getPreviousState(PresenceIdentity identity) {
                return previous;
            }

            @Override
            public void applyStateToIdentity(PresenceIdentity identity, Presence state) {
            }
        };
    }
}
