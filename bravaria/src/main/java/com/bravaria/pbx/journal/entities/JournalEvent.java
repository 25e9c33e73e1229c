/*
 * Every event is either a full entry or a deletion; sealing lets switches cover both without a
 * default branch.
 */
package com.bravaria.pbx.journal.entities;

public sealed interface JournalEvent permits JournalEntry, JournalEntryDeleted {
    String id();
}
