/*
 * Immutable id-and-email pair, with Lombok builder and with-methods.
 */
package com.bravaria.pbx.presence;

import lombok.Builder;
import lombok.With;

@With
@Builder
public record PresenceIdentity(
        long id,
        String email) {

}
