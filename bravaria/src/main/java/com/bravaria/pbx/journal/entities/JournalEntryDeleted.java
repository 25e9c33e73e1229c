/*
 * Event carrying only the id of a journal entry that was deleted.
 */
package com.bravaria.pbx.journal.entities;

public record JournalEntryDeleted(String id) implements JournalEvent {
}
