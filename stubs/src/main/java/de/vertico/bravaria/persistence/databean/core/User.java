// Stand-in: the PBX host's user account bean (account id and e-mail), built from a host data user.
package de.vertico.bravaria.persistence.databean.core;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class User {
    private final long accountId;
    private final String email;
}
