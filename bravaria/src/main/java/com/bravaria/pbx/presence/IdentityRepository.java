/*
 * Supplies the full set of presence identities used to fill the identity cache.
 */
package com.bravaria.pbx.presence;

import java.util.List;

public interface IdentityRepository {

    List<PresenceIdentity> getIdentities();
}
