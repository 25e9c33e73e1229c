/*
 * Passes journal reads, comment updates and deletions straight to the repository and keeps an
 * in-memory registry of event listeners, keyed by user id and then by listener id. On
 * onJournalUpdate the group service expands the account into its call members, and each listener
 * of each member receives the event on the calling thread. Both map levels are concurrent maps, so
 * listeners can be added or removed while updates are delivered.
 */
package com.bravaria.pbx.journal;

import com.bravaria.pbx.group.GroupCallService;
import com.bravaria.pbx.journal.entities.DirectionFilter;
import com.bravaria.pbx.journal.entities.Journal;
import com.bravaria.pbx.journal.entities.JournalEntryAttribute;
import com.bravaria.pbx.journal.entities.JournalEvent;
import com.bravaria.pbx.journal.entities.JournalFilter;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import lombok.AllArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.springframework.stereotype.Service;

@Service
@Log4j2
@AllArgsConstructor
public class JournalServiceImpl implements JournalService {

    private final JournalRepository journalRepository;
    private final GroupCallService groupCallService;

    /**
     * The outer key is the user account id and the inner key the listener id; a second put under
     * the same pair replaces the earlier listener.
     */
    private final Map<Long, Map<String, Consumer<JournalEvent>>> notificationListeners = new ConcurrentHashMap<>();

    @Override
    public Journal getJournal(final Long userId,
                              final Instant startTimeFrom,
                              final Instant startTimeTo,
                              final JournalFilter journalFilter,
                              final DirectionFilter directionFilter,
                              final String callerIdFilter,
                              final JournalEntryAttribute sortAttribute,
                              final boolean sortAscending,
                              final Integer offset,
                              final Integer limit,
                              final boolean showDeleted
                            ) {
        return journalRepository.queryJournal(
                userId,
                startTimeFrom,
                startTimeTo,
                journalFilter,
                directionFilter,
                callerIdFilter,
                sortAttribute,
                sortAscending,
                offset,
                limit,
                showDeleted
        );
    }

    @Override
    public void updateJournalEntryComment(final String journalUid, final Long accountId, final String comment) {
        journalRepository.setComment(journalUid, accountId, comment);
    }

    @Override
    public String deleteJournalEntry(final Long accountId, final String journalEntryId) {
        return journalRepository.deleteJournalEntry(accountId, journalEntryId);
    }

    @Override
    public void addNewJournalListener(Long userId, String listenerId, Consumer<JournalEvent> listener) {
        // computeIfAbsent keeps an existing inner map, so listeners already registered for this user
        // stay in place.
        notificationListeners.computeIfAbsent(userId, unused -> new ConcurrentHashMap<>()).put(listenerId, listener);
        log.debug("added listener {}, {}", userId, listenerId);
    }

    @Override
    public void removeJournalListener(Long userId, String listenerId) {
        // Because of computeIfAbsent, removing a listener for a user with none leaves an empty
        // inner map behind instead of failing on null.
        notificationListeners.computeIfAbsent(userId, unused -> new ConcurrentHashMap<>()).remove(listenerId);
        log.debug("removed listener {}, {}", userId, listenerId);
    }

    @Override
    public void removeAllJournalListeners() {
        // Drops the listeners of every user at once; nothing is notified until
        // addNewJournalListener is called again.
        notificationListeners.clear();
        log.debug("removed all listeners");
    }

    @Override
    public void onJournalUpdate(Long accountId, JournalEvent event) {
        log.debug("received journal update for account {}: {}", accountId, event);
        // With the shown GroupCallService, a group account such as 10 with members 11 and 12
        // notifies the listeners of 11 and 12, not those registered for 10, while a non-group
        // account notifies only its own listeners.
        groupCallService.getCallMembers(accountId).forEach(id -> {
            // A member with no registered listeners falls back to an empty map and is skipped; a
            // listener that throws stops delivery to the listeners after it.
            notificationListeners.getOrDefault(id, new HashMap<>()).forEach((source, notificationListener) -> notificationListener.accept(event));
        });
    }
}
