/*
 * Turns telephony state changes for an account into presence transitions. Events reach
 * onTelephonyStateChangedEvent only if the subscription made at startup succeeded; a failed
 * subscription is just logged. ACTIVE becomes busy and AVAILABLE becomes available.
 * syncPresenceState records each new state per account in prevPresenceState, then hands a
 * transition from the recorded state to the new one to the presence service.
 */
package com.bravaria.pbx.presence.adapter.gateways.bravaria;

import com.bravaria.pbx.presence.PresenceIdentity;
import com.bravaria.pbx.presence.PresenceIdentityService;
import com.bravaria.pbx.presence.PresenceService;
import com.bravaria.pbx.presence.PresenceTransition;
import com.bravaria.pbx.presence.states.BravariaPresence;

import de.bravaria.ch.processing.bo.api.events.TelephonyStateChangedEvent;
import de.bravaria.core.component.BravariaComponentProvider;
import de.bravaria.core.component.events.BravariaEventService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.bushe.swing.event.annotation.EventSubscriber;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
@Slf4j(topic = "PRESENCE")
public class BravariaPresenceInboundGateway {

    private final PresenceIdentityService<PresenceIdentity> presenceIdentityService;
    private final PresenceService<PresenceIdentity> presenceService;

    /**
     * Last state synced per account id, used as the "from" side of the next transition; an account
     * with no entry counts as available.
     */
    private final Map<Long, BravariaPresence> prevPresenceState = new ConcurrentHashMap<>();

    @PostConstruct
    void subscribeLegacyTelephonyState() {
        try {
            var bravariaEventService = BravariaComponentProvider.getInstance()
                    .fetch(BravariaEventService.class);
            bravariaEventService.subscribe(this);
        } catch (Exception e) {
            log.error("Can't subscribe bravaria event for telephone state. Error: ", e);
        }
    }

    @EventSubscriber
    public void onTelephonyStateChangedEvent(TelephonyStateChangedEvent event) {

        var accountId = event.getAccountId();
        // The cast makes the key a Long, matching the map's key type, because a boxed Integer
        // never equals a Long key. Example: the first ACTIVE event for account 7 gives available
        // to busy; a later AVAILABLE event gives busy to available.
        var prevState = prevPresenceState.getOrDefault((long) accountId, BravariaPresence.available());

        switch (event.getTelephonyState()) {
            // The explicit null case lets the switch accept a missing state instead of throwing
            // NullPointerException.
            case null -> {
                // Ignore
            }

            case ACTIVE -> syncPresenceState(accountId, prevState, BravariaPresence.busy());

            case AVAILABLE -> syncPresenceState(accountId, prevState, BravariaPresence.available());

            // These states leave both presence and the recorded state unchanged.
            case UNAVAILABLE, RINGING, QUEUE_PAUSE -> {
                // Ignore
            }
        }
    }

    private void syncPresenceState(long accountId, BravariaPresence prevState, BravariaPresence nextState) {
        // Recorded before the identity lookup, so the state is kept even when no identity exists
        // for the account.
        prevPresenceState.put(accountId, nextState);

        // The transition is sent only when an identity is found for the account id.
        presenceIdentityService.getById(accountId)
                .ifPresent(presenceUser -> presenceService.sync(
                        presenceUser,
                        PresenceTransition.builder()
                                .from(prevState)
                                .to(nextState)
                                .cause(PresenceTransition.Cause.SERVICE)
                                .availability(PresenceTransition.PredictiveAvailability.ASYNCHRONOUS)
                                .origin(PresenceTransition.Origin.BRAVARIA)
                                .build()
                ));
    }

}
