/*
 * Contract for a presence identity store: lookups by email or id, create, update and delete,
 * counts, and clearing.
 */
package com.bravaria.pbx.presence;

import java.util.List;
import java.util.Optional;

public interface PresenceIdentityService<U> {

    List<U> findByEmail(String email);

    Optional<U> getById(Long id);

    void newIdentity(U identity);

    void updateIdentity(U identity);

    void deleteIdentity(long id);

    long numberOfIdentities();

    long numberOfEmails();

    void removeAll();
}
