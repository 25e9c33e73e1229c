// Stand-in: the PBX middleware's caller identity (account, roles, admin flag).
package de.bravaria.middleware.model;

import java.util.Set;

public record Principal(Integer accountId, Set<?> roles, boolean admin) {
}
