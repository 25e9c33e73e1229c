/*
 * Wires the core presence beans: the transition decider, the presence service and the identity
 * cache.
 */
package com.bravaria.pbx.presence;

import com.bravaria.pbx.presence.decider.TransitionDecider;
import com.bravaria.pbx.presence.gateways.PresenceGateway;
import com.bravaria.pbx.presence.mapping.PresenceMappingRuler;

import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class PresenceBeanConfiguration {

    @Bean
    public TransitionDecider<PresenceIdentity> createTransitionDecider() {
        return new TransitionDecider<>();
    }

    /**
     * Spring injects every registered mapping ruler and every gateway bean into these lists, so
     * adding one needs only a new bean of the matching type.
     */
    @Bean
    public PresenceService<PresenceIdentity> createPresenceService(TransitionDecider<PresenceIdentity> transitionDecider,
                                                                   List<PresenceMappingRuler<PresenceIdentity>> mapper,
                                                                   List<PresenceGateway<PresenceIdentity>> gateways) {
        return new PresenceService<>(transitionDecider, mapper, gateways);
    }

    @Bean
    public PresenceIdentityService<PresenceIdentity> createPresenceIdentityService(final IdentityRepository identityRepository) {
        return new PbxPresenceIdentityService(identityRepository);
    }
}
