/*
 * Immutable note attached to a call, with its author and last edit time.
 */
package com.bravaria.pbx.journal.entities;

import java.time.Instant;

import lombok.Builder;
import lombok.With;

@Builder
@With
public record Comment(String comment,



                      String author,
                      Instant lastModified) {
}
