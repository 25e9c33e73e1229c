/*
 * Persistence contract for call journal entries: setting a comment, deleting an entry for an
 * account, and querying a filtered, sorted and paged journal for a user.
 */
package com.bravaria.pbx.journal;

import com.bravaria.pbx.journal.entities.DirectionFilter;
import com.bravaria.pbx.journal.entities.Journal;
import com.bravaria.pbx.journal.entities.JournalEntryAttribute;
import com.bravaria.pbx.journal.entities.JournalFilter;

import java.time.Instant;

public interface JournalRepository {
    void setComment(String uid, Long currentUserAccountId, String comment);

    String deleteJournalEntry(final Long accountId, final String journalEntryId);

    /**
     * Takes the same parameters, in the same order, that JournalService.getJournal passes through
     * unchanged.
     */
    Journal queryJournal(
            Long userId,
            Instant startTimeFrom,
            Instant startTimeTo,
            JournalFilter journalFilter,
            DirectionFilter directionFilter,
            String callerIdFilter,
            JournalEntryAttribute sortAttribute,
            boolean sortAscending,
            Integer offset,
            Integer limit,
            boolean showDeleted
    );
}
