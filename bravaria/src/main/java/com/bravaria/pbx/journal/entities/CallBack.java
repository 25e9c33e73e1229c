/*
 * Immutable record of whether a call was returned, by which user, and when that state last
 * changed.
 */
package com.bravaria.pbx.journal.entities;

import java.time.Instant;

import lombok.Builder;
import lombok.With;

/**
 * calledBack is a boxed Boolean, so it can be null as well as true or false.
 */
@Builder
@With
public record CallBack(Boolean calledBack,
                       String calledBackByUser,
                       Instant calledBackLastModified
) {
}
