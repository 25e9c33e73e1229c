// Stand-in: the PBX host's call-list business object over the host data file's "callList"
// section. Every change is published on the org.bushe EventBus as the host's bo event.
package de.bravaria.bo;

import de.bravaria.bo.events.CallCdrDeletedEvent;
import de.bravaria.bo.events.ChangedCallListEntryEvent;
import de.bravaria.bo.events.NewCallListEntryEvent;
import de.bravaria.core.component.HostData;
import de.bravaria.core.component.HostUser;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.CallList;
import de.bravaria.integration.uci.java.v30.types.CallListEntry;
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v30.values.CallListEntryProperties;
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.bushe.swing.event.EventBus;

public class CallListBusinessObject {

    private static final String SECTION = "callList";

    /**
     * The entries of one account. The three flags the stand-in does not know (11, 12 and 14) are
     * ignored; a limit of null or below 1 means all entries.
     */
    public synchronized CallList getCallList(int userId, Date startBefore, Date startAfter,
            CallListEntryDirection direction, CallListEntryResult resultFilter, String groupIdFilter,
            CallListEntryProperties sortAttribute, OrderDirection order, Integer offset, Integer limit,
            boolean flag11, boolean flag12, boolean showDeleted, boolean flag14) throws UciException {
        List<CallListEntry> matching = entries().stream()
            .filter(entry -> entry.getAccountId() == userId && (showDeleted || !entry.isDeleted()))
            .filter(entry -> startBefore == null || entry.getStartTime().before(startBefore))
            .filter(entry -> startAfter == null || !entry.getStartTime().before(startAfter))
            .filter(entry -> direction == null || direction == CallListEntryDirection.BOTH || entry.getDirection() == direction)
            .filter(result(resultFilter))
            .filter(entry -> groupIdFilter == null || groupIdFilter.equals(entry.getGroupId()))
            .toList();
        Stream<CallListEntry> sorted = matching.stream();
        if (sortAttribute != null) {
            Comparator<CallListEntry> comparator = Comparator.comparing(entry -> sortKey(entry, sortAttribute),
                Comparator.nullsFirst(Comparator.naturalOrder()));
            sorted = sorted.sorted(order == OrderDirection.DESCENDING ? comparator.reversed() : comparator);
        }
        List<CallListEntry> page = sorted
            .skip(offset == null ? 0 : Math.max(0, offset))
            .limit(limit == null || limit < 1 ? Long.MAX_VALUE : limit)
            .toList();
        return new CallList(page, matching.size());
    }

    public synchronized void setComment(String journalEntryId, int userId, String newComment) throws UciException {
        List<CallListEntry> entries = entries();
        CallListEntry entry = find(entries, userId, journalEntryId);
        entry.setComment(newComment);
        entry.setCommentAuthor(authorName(userId));
        entry.setCommentModified(new Date());
        HostData.putList(SECTION, entries);
        EventBus.publish(new ChangedCallListEntryEvent(userId, entry));
    }

    public synchronized void deleteCallListEntry(int userId, String journalEntryId) throws UciException {
        List<CallListEntry> entries = entries();
        find(entries, userId, journalEntryId).setDeleted(true);
        HostData.putList(SECTION, entries);
        EventBus.publish(new CallCdrDeletedEvent(userId, List.of(journalEntryId)));
    }

    /** What the PBX does when a call ends: the entry is stored (a missing id or start time is set). */
    public synchronized CallListEntry addCallListEntry(CallListEntry entry) {
        List<CallListEntry> entries = entries();
        if (entry.getId() == null || entry.getId().isBlank()) {
            entry.setId(String.valueOf(entries.stream()
                .mapToLong(e -> e.getId().matches("\\d{1,18}") ? Long.parseLong(e.getId()) : 0)
                .max().orElse(0) + 1));
        }
        if (entry.getStartTime() == null) {
            entry.setStartTime(new Date());
        }
        entries.add(entry);
        HostData.putList(SECTION, entries);
        EventBus.publish(new NewCallListEntryEvent((int) entry.getAccountId(), entry));
        return entry;
    }

    private static List<CallListEntry> entries() {
        return HostData.list(SECTION, CallListEntry.class);
    }

    private static CallListEntry find(List<CallListEntry> entries, int userId, String id) throws UciException {
        return entries.stream()
            .filter(entry -> entry.getAccountId() == userId && !entry.isDeleted() && entry.getId().equals(id))
            .findFirst()
            .orElseThrow(() -> new UciException("no call-list entry " + id + " for account " + userId));
    }

    private static String authorName(int userId) {
        return HostUser.all().stream()
            .filter(user -> user.getAccountId() == userId)
            .map(user -> user.getFirstname() + " " + user.getFamilyname())
            .findFirst()
            .orElse(String.valueOf(userId));
    }

    private static Predicate<CallListEntry> result(CallListEntryResult filter) {
        return entry -> switch (filter) {
            case null -> true;
            case ANSWERED -> entry.getResult() == CallListEntryResult.ANSWERED;
            case MISSED -> entry.getResult() != CallListEntryResult.ANSWERED;
            case CALLED_BACK -> entry.isCalledBack();
            case NOT_CALLED_BACK -> !entry.isCalledBack();
            case WITH_COMMENT -> entry.getComment() != null && !entry.getComment().isEmpty();
            case WITHOUT_COMMENT -> entry.getComment() == null || entry.getComment().isEmpty();
        };
    }

    @SuppressWarnings({"rawtypes"})
    private static Comparable sortKey(CallListEntry entry, CallListEntryProperties property) {
        return switch (property) {
            case id -> String.format("%20s", entry.getId());
            case callDescription -> entry.getCallDescription();
            case callerNumber -> entry.getCallerNumber();
            case calledNumber -> entry.getCalledNumber();
            case startTime -> entry.getStartTime();
            case duration -> entry.getDuration();
            case direction -> entry.getDirection();
            case result -> entry.getResult();
            case voicemailId -> entry.getVoicemailId();
            case groupId -> entry.getGroupId();
            case answeredBy -> entry.getAnsweredBy();
            case callerJabberId -> entry.getCallerJabberId();
            case comment -> entry.getComment();
            case calledBack -> entry.isCalledBack();
        };
    }
}
