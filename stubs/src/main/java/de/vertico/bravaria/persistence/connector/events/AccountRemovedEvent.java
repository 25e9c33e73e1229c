// Stand-in: the PBX host's event that an account was removed, published on the host's event bus (see
// BravariaEventService; the host console's account endpoint publishes it).
package de.vertico.bravaria.persistence.connector.events;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class AccountRemovedEvent {
    private final long accountId;
}
