/*
 * Holds a list of journal entries with a separate totalElements count that nothing here ties to
 * the list's size.
 */
package com.bravaria.pbx.journal.entities;

import java.util.List;

import lombok.Builder;
import lombok.With;

@With
@Builder
public record Journal(List<JournalEntry> journalEntries, int totalElements) {
}
