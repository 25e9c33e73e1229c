/*
 * Maps between the UCI v30 call-list types and the journal entities, in both directions. Incoming
 * call lists and entries become Journal and JournalEntry objects. Outgoing journal filter,
 * direction and sort choices become the UCI values that the repository passes to its query. Group
 * names are looked up in a GroupBusinessObject taken from BravariaComponentProvider in init.
 * Converting a group call therefore only works after init has run.
 */
package com.bravaria.pbx.journal.adapter.businessobject;

import static java.util.Optional.ofNullable;

import com.bravaria.pbx.journal.entities.AnswerType;
import com.bravaria.pbx.journal.entities.CallBack;
import com.bravaria.pbx.journal.entities.Comment;
import com.bravaria.pbx.journal.entities.Direction;
import com.bravaria.pbx.journal.entities.DirectionFilter;
import com.bravaria.pbx.journal.entities.GroupInfo;
import com.bravaria.pbx.journal.entities.Journal;
import com.bravaria.pbx.journal.entities.JournalEntry;
import com.bravaria.pbx.journal.entities.JournalEntryAttribute;
import com.bravaria.pbx.journal.entities.JournalFilter;
import com.bravaria.pbx.journal.entities.Local;
import com.bravaria.pbx.journal.entities.Remote;

import de.bravaria.bo.GroupBusinessObject;
import de.bravaria.core.component.BravariaComponentProvider;
import de.bravaria.integration.uci.java.v30.types.CallList;
import de.bravaria.integration.uci.java.v30.types.CallListEntry;
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v30.values.CallListEntryProperties;
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult;

import java.time.Duration;
import java.util.ArrayList;

import javax.annotation.PostConstruct;

import lombok.NoArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@NoArgsConstructor
public class JournalConverter {

    /**
     * Fetched in init rather than injected, so it stays null until the post-construct step has
     * run.
     */
    private GroupBusinessObject legacyGroupBusinessObject;

    @PostConstruct
    public void init() {
        this.legacyGroupBusinessObject = BravariaComponentProvider
                .getInstance()
                .fetch(GroupBusinessObject.class);
    }

    public Journal convertToJournal(CallList callList) {
        // A null list gives an empty journal with total 0. A list whose entries are null keeps its
        // totalCount but has no entries.
        if (callList == null) return new Journal(new ArrayList<>(), 0);
        return new Journal(
                ofNullable(callList.getEntries()).orElse(new ArrayList<>()).stream()
                        .map(this::convertToJournalEntry)
                        .toList(),
                callList.getTotalCount()
        );
    }

    /**
     * The entry and its startTime must be non-null, because toInstant is called on the start time.
     * Duration is read as seconds, so 90 becomes PT1M30S.
     */
    public JournalEntry convertToJournalEntry(CallListEntry callListEntry) {
        return JournalEntry.builder()
                .id(callListEntry.getId())
                .local(getLocal(callListEntry))
                .remote(getRemote(callListEntry))
                .startTime(callListEntry.getStartTime().toInstant())
                .duration(Duration.ofSeconds(callListEntry.getDuration()))
                .direction(getDirection(callListEntry.getDirection()))
                .answerType(getAnswerType(callListEntry.getResult()))
                .voicemailId(callListEntry.getVoicemailId())
                .groupInfo(getGroupInfo(callListEntry))
                .comment(getComment(callListEntry))
                .callBack(getCallBack(callListEntry))
                .build();
    }

    /**
     * Every result other than ANSWERED, including null, is reported as MISSED.
     */
    private AnswerType getAnswerType(CallListEntryResult result) {
        if (result == CallListEntryResult.ANSWERED) return AnswerType.ANSWERED;
        return AnswerType.MISSED;
    }

    /**
     * Any direction other than INBOUND, including null, is treated as OUTBOUND.
     */
    private Direction getDirection(CallListEntryDirection direction) {
        if (direction == CallListEntryDirection.INBOUND) return Direction.INBOUND;
        return Direction.OUTBOUND;
    }

    private Local getLocal(CallListEntry callListEntry) {
        // The local party is the called side for inbound calls and the caller side otherwise,
        // which mirrors getRemoteNumber.
        if (callListEntry.getDirection() == CallListEntryDirection.INBOUND) return new Local(callListEntry.getCalledNumber());
        return new Local(callListEntry.getCallerNumber());
    }

    private Remote getRemote(CallListEntry callListEntry) {
        var remoteNumber = getRemoteNumber(callListEntry);
        // The name comes from the call description. The jabber id is always read from the caller
        // field, whatever the direction.
        return Remote.builder()
                .number(remoteNumber)
                .name(callListEntry.getCallDescription())
                .jabberId(callListEntry.getCallerJabberId())
                .userId(callListEntry.getCallPartnerAccountId())
                .build();
    }

    private String getRemoteNumber(CallListEntry callListEntry) {
        // Direction must be non-null here, because a switch without a null case throws
        // NullPointerException, whereas getLocal treats null as outbound.
        return switch(callListEntry.getDirection()) {
            case INBOUND -> callListEntry.getCallerNumber();
            default -> callListEntry.getCalledNumber();
        };
    }

    private GroupInfo getGroupInfo(CallListEntry callListEntry) {
        // Calls that are not group calls carry no group info at all.
        if (!callListEntry.isGroupCall()) return null;
        // The group id string must parse as an int. A null or non-numeric id throws
        // NumberFormatException.
        var group = legacyGroupBusinessObject.getGroupByAccountId(Integer.parseInt(callListEntry.getGroupId()));
        // If the group is not found, the id is kept and the name and answeredBy are left as empty
        // strings.
        if (group == null)
            return new GroupInfo(
                    callListEntry.getGroupId(),
                    "",
                    ""
            );

        // The group name is preferred, the description is the fallback, and an empty string is
        // used when both are null or empty.
        String groupName;
        if (group.getName() != null && !group.getName().isEmpty())
            groupName = group.getName();
        else if (group.getDescription() != null && !group.getDescription().isEmpty())
            groupName = group.getDescription();
        else
            groupName = "";

        return new GroupInfo(
                callListEntry.getGroupId(),
                groupName,
                callListEntry.getAnsweredBy()
        );
    }

    private Comment getComment(CallListEntry callListEntry) {
        // A null or empty comment yields no Comment object. The modified time is optional and
        // stays null when absent.
        if (callListEntry.getComment() == null || callListEntry.getComment().isEmpty())
            return null;

        return new Comment(
                callListEntry.getComment(),
                callListEntry.getCommentAuthor(),
                callListEntry.getCommentModified() == null ? null : callListEntry.getCommentModified().toInstant()
        );
    }

    private CallBack getCallBack(CallListEntry callListEntry) {
        // The result is never null: a call that was not called back yields a CallBack with false
        // and null author and time. For a called-back entry, calledBackModified must be non-null.
        if (!callListEntry.isCalledBack())
            return new CallBack(false, null, null);

        return new CallBack(
                true,
                callListEntry.getCalledBackAuthor(),
                callListEntry.getCalledBackModified().toInstant());
    }

    /**
     * Reverse mapping used for queries. A null filter, or any value other than INBOUND or
     * OUTBOUND, asks for BOTH directions.
     */
    public CallListEntryDirection getDirection(DirectionFilter directionFilter) {
        if (directionFilter == DirectionFilter.INBOUND) return CallListEntryDirection.INBOUND;
        if (directionFilter == DirectionFilter.OUTBOUND) return CallListEntryDirection.OUTBOUND;
        return CallListEntryDirection.BOTH;
    }

    public CallListEntryResult getResultFilter(JournalFilter journalFilter) {
        // A null filter maps to a null result filter. Every case maps one to one, except that
        // COMMENTED and NOT_COMMENTED become WITH_COMMENT and WITHOUT_COMMENT.
        return switch (journalFilter) {
            case null              -> null;
            case ANSWERED          -> CallListEntryResult.ANSWERED;
            case MISSED            -> CallListEntryResult.MISSED;
            case CALLED_BACK       -> CallListEntryResult.CALLED_BACK;
            case NOT_CALLED_BACK   -> CallListEntryResult.NOT_CALLED_BACK;
            case COMMENTED         -> CallListEntryResult.WITH_COMMENT;
            case NOT_COMMENTED     -> CallListEntryResult.WITHOUT_COMMENT;
        };
    }

    public CallListEntryProperties getSortAttribute(
            JournalEntryAttribute sortingCriterion,
            DirectionFilter directionFilter) {
        // Caller and called numbers swap roles with direction, so the number columns depend on the
        // filter. For INBOUND, REMOTE_NUMBER sorts by callerNumber. For OUTBOUND or no filter, it
        // sorts by calledNumber, and LOCAL_NUMBER is the reverse of each case.
        var inbound = directionFilter == DirectionFilter.INBOUND;
        return switch (sortingCriterion) {
            // A null criterion gives a null sort property.
            case null         -> null;
            case ID           -> CallListEntryProperties.id;
            case REMOTE_NAME  -> CallListEntryProperties.callDescription;
            case REMOTE_NUMBER-> inbound ? CallListEntryProperties.callerNumber : CallListEntryProperties.calledNumber;
            case LOCAL_NUMBER -> inbound ? CallListEntryProperties.calledNumber : CallListEntryProperties.callerNumber;
            case START_TIME   -> CallListEntryProperties.startTime;
            case DURATION     -> CallListEntryProperties.duration;
            case DIRECTION    -> CallListEntryProperties.direction;
            case ANSWER_TYPE  -> CallListEntryProperties.result;
            case VOICEMAIL_ID -> CallListEntryProperties.voicemailId;
            case GROUP_ID     -> CallListEntryProperties.groupId;
            case ANSWERED_BY  -> CallListEntryProperties.answeredBy;
            case REMOTE_JABBER_ID  -> CallListEntryProperties.callerJabberId;
            case COMMENT      -> CallListEntryProperties.comment;
            case CALLBACK     -> CallListEntryProperties.calledBack;
        };
    }
}
