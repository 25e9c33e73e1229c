/*
 * Implements JournalRepository on top of the CallListBusinessObject taken from
 * BravariaComponentProvider during init. A query turns its journal-level arguments into UCI values
 * through JournalConverter, calls getCallList, and converts the returned CallList into a Journal.
 * Setting a comment and deleting an entry are passed straight to the business object. Each
 * operation rethrows UciException wrapped in a RuntimeException.
 */
package com.bravaria.pbx.journal.adapter.businessobject;

import com.bravaria.pbx.journal.JournalRepository;
import com.bravaria.pbx.journal.entities.DirectionFilter;
import com.bravaria.pbx.journal.entities.Journal;
import com.bravaria.pbx.journal.entities.JournalEntryAttribute;
import com.bravaria.pbx.journal.entities.JournalFilter;

import de.bravaria.bo.CallListBusinessObject;
import de.bravaria.core.component.BravariaComponentProvider;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.CallList;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;

import java.time.Instant;
import java.util.Date;

import javax.annotation.PostConstruct;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class JournalRepositoryBusinessObjectImpl implements JournalRepository {

    /**
     * Not final, so it is left out of the generated constructor. It is set in init and is null
     * before that.
     */
    private CallListBusinessObject legacyCallListBusinessObject;

    private final JournalConverter journalConverter;

    @PostConstruct
    public void init() {
        this.legacyCallListBusinessObject = BravariaComponentProvider
                .getInstance()
                .fetch(CallListBusinessObject.class);
    }

    @Override
    public Journal queryJournal(
            Long userId,
            Instant startTimeFrom,
            Instant startTimeTo,
            JournalFilter journalFilter,
            DirectionFilter directionFilter,
            String groupIdFilter,
            JournalEntryAttribute sortAttribute,
            boolean sortAscending,
            Integer offset,
            Integer limit,
            boolean showDeleted) {

        CallList callList;
        try {
            // Null time bounds stay null. The upper bound, startTimeTo, is passed first as
            // startBefore, and startTimeFrom follows as startAfter; swapping them would invert the
            // time window.
            var startBefore = startTimeTo   == null ? null : Date.from(startTimeTo);
            var startAfter  = startTimeFrom == null ? null : Date.from(startTimeFrom);
            // userId must be non-null, and intValue narrows it, so ids outside the int range wrap.
            // The same direction filter drives both the direction argument and the choice of sort
            // column.
            callList = legacyCallListBusinessObject.getCallList(
                    userId.intValue(),
                    startBefore,
                    startAfter,
                    journalConverter.getDirection(directionFilter),
                    journalConverter.getResultFilter(journalFilter),
                    groupIdFilter,
                    journalConverter.getSortAttribute(sortAttribute, directionFilter),
                    sortAscending ? OrderDirection.ASCENDING : OrderDirection.DESCENDING,
                    offset,
                    limit,
                    false,
                    false,
                    showDeleted,
                    false);
        } catch (UciException e) {
            // The checked UciException is rethrown unchecked, with the original kept as the cause.
            throw new RuntimeException(e);
        }
        // A null CallList from the business object is converted to an empty journal with total 0.
        return journalConverter.convertToJournal(callList);
    }

    @Override
    public void setComment(String journalEntryId, Long userId, String newComment) {
        try {
            // This call takes the entry id before the user id, which is the reverse of
            // deleteCallListEntry.
            legacyCallListBusinessObject.setComment(journalEntryId, userId.intValue(), newComment);
        } catch (UciException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String deleteJournalEntry(Long userId, String journalEntryId) {
        try {
            legacyCallListBusinessObject.deleteCallListEntry(userId.intValue(), journalEntryId);
            // Returns the id the caller passed in, and only after the deletion has completed
            // without a UciException.
            return journalEntryId;
        } catch (UciException e) {
            throw new RuntimeException(e);
        }
    }
}
