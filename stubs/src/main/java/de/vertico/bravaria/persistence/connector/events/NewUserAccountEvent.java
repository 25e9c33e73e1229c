// Stand-in: the PBX host's event that a user account was added, published on the host's event bus (see
// BravariaEventService; the host console's account endpoint publishes it).
package de.vertico.bravaria.persistence.connector.events;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class NewUserAccountEvent {
    private final long accountId;
}
