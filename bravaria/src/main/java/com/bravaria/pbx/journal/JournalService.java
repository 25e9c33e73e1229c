/*
 * Contract for reading, commenting on and deleting call journal entries, and for registering
 * callbacks that receive JournalEvents. onJournalUpdate is the entry point that passes an event on
 * to the registered callbacks.
 */
package com.bravaria.pbx.journal;

import com.bravaria.pbx.journal.entities.DirectionFilter;
import com.bravaria.pbx.journal.entities.Journal;
import com.bravaria.pbx.journal.entities.JournalEntryAttribute;
import com.bravaria.pbx.journal.entities.JournalEvent;
import com.bravaria.pbx.journal.entities.JournalFilter;

import java.time.Instant;
import java.util.function.Consumer;

public interface JournalService {
    
    Journal getJournal(Long userId,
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
    void updateJournalEntryComment(final String journalUid, final Long accountId, final String comment);
    String deleteJournalEntry(final Long accountId, final String journalEntryId);

    /**
     * A listenerId identifies one listener of a user, so removeJournalListener needs the same user
     * id and listenerId pair that was used when adding.
     */
    void addNewJournalListener(Long userId, String listenerId, Consumer<JournalEvent> listener);
    void removeJournalListener(Long userId, String listenerId);
    void removeAllJournalListeners();

    void onJournalUpdate(Long accountId, JournalEvent event);
}
