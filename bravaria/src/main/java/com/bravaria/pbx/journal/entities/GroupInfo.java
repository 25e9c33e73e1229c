/*
 * Identifies the group a call went through by id and name, and who answered it.
 */
package com.bravaria.pbx.journal.entities;

import lombok.Builder;
import lombok.With;

@With
@Builder
public record GroupInfo(
        String id,
        String name,
        String answeredBy) {
}
