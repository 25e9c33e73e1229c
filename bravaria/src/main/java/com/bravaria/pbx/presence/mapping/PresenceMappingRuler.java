/*
 * Contract for converting one presence transition into another system's transition, with a check
 * of which transitions a mapping handles.
 */
package com.bravaria.pbx.presence.mapping;

import com.bravaria.pbx.presence.PresenceTransition;

import java.util.Optional;

public interface PresenceMappingRuler<U> {

    Optional<PresenceTransition> transition(U identity, PresenceTransition transition);

    boolean isResponsible(PresenceTransition presenceTransition);
}
