/*
 * Routes one incoming presence change out to the gateways. In sync, every responsible mapping
 * ruler turns the transition into at most one mapped transition, in list order. That list goes to
 * the transition decider. Each transition the decider returns is sent to every gateway that
 * supports it, setting the identity to the transition's target state.
 */
package com.bravaria.pbx.presence;

import com.bravaria.pbx.presence.decider.TransitionDecider;
import com.bravaria.pbx.presence.gateways.PresenceGateway;
import com.bravaria.pbx.presence.mapping.PresenceMappingRuler;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import lombok.RequiredArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.jetbrains.annotations.NotNull;

@Log4j2(topic = "PRESENCE")
@RequiredArgsConstructor
public class PresenceService<U> {
    public static final String LOG_PREFIX = "PRESENCE";
    private final TransitionDecider<U> transitionDecider;

    private final List<PresenceMappingRuler<U>> mapper;

    private final List<PresenceGateway<U>> gateways;

    public void sync(final U presenceIdentity, final PresenceTransition transition) {
        List<PresenceTransition> presenceTransitionMappings = getMappedPresenceTransitions(
                presenceIdentity, transition);

        // With no responsible ruler the decider gets an empty list; only what it returns drives
        // gateway calls.
        transitionDecider.transition(presenceIdentity, presenceTransitionMappings)
                .forEach(applyTransitionToGateways(presenceIdentity));
    }

    @NotNull
    private Consumer<PresenceTransition> applyTransitionToGateways(final U presenceIdentity) {
        // Several gateways may support one transition and each gets the same target state; a
        // transition no gateway supports reaches none.
        return transition -> gateways.stream()
                .filter(gateway -> gateway.supports(transition))
                .forEach(gateway -> gateway.applyStateToIdentity(presenceIdentity, transition.to()));
    }

    @NotNull
    private List<PresenceTransition> getMappedPresenceTransitions(U presenceIdentity,
                                                                  PresenceTransition transition) {
        return mapper
                .stream()
                .filter(mapper -> mapper.isResponsible(transition))
                .map(mapper -> mapper.transition(presenceIdentity, transition))
                .flatMap(Optional::stream)
                .toList();
    }

    /**
     * Logs the class name of each registered ruler and gateway to show what was wired.
     */
    public void dump() {
        log.info("Registered presence mapper");
        mapper.forEach(m -> log.info(" {}", m.getClass().getSimpleName()));
        log.info("Registered presence gateways:");
        gateways.forEach(g -> log.info(" {}", g.getClass().getSimpleName()));
    }
}
