/*
 * Describes the other party of a call: number, display name, jabber id and user id.
 */
package com.bravaria.pbx.journal.entities;

import lombok.Builder;
import lombok.With;

@With
@Builder
public record Remote(String number,
                     String name,
                     String jabberId,
                     String userId) {
}
