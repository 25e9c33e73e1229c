// Stand-in: the PBX host's person bean, built from a host data user.
package de.vertico.bravaria.persistence.databean.core;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Person {
    private final Integer id;
    private final Long accountid;
    private final String firstname;
    private final String familyname;
}
