/*
 * Translates PBX call-journal data between the domain records and the gRPC protobuf messages. The
 * public convert overloads build a page, an entry or a change notification from domain objects,
 * delegating each field to the private overloads below. Two overloads go the other way, turning a
 * protobuf sort criterion and a timestamp into domain values. Protobuf builders reject nulls, so
 * missing nested parts mostly become default messages, empty strings or zero.
 */
package com.bravaria.pbx.journal.adapter.grpc.beamcloudconnector.v1;

import com.google.protobuf.Timestamp;
import com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal;
import com.bravaria.beampbxconnector.grpc.common.users.v1.UserId;
import com.bravaria.pbx.journal.entities.AnswerType;
import com.bravaria.pbx.journal.entities.CallBack;
import com.bravaria.pbx.journal.entities.Comment;
import com.bravaria.pbx.journal.entities.Direction;
import com.bravaria.pbx.journal.entities.GroupInfo;
import com.bravaria.pbx.journal.entities.JournalEntry;
import com.bravaria.pbx.journal.entities.JournalEntryAttribute;
import com.bravaria.pbx.journal.entities.JournalEntryDeleted;
import com.bravaria.pbx.journal.entities.JournalEvent;
import com.bravaria.pbx.journal.entities.Local;
import com.bravaria.pbx.journal.entities.Remote;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Optional;

public class JournalConverter {

	/**
	 * A null journal yields an empty page with totalElements 0, not an exception.
	 */
	public Journal.JournalPage convert(com.bravaria.pbx.journal.entities.Journal journal) {
		return Journal.JournalPage
			.newBuilder()
			.addAllJournalEntries(
				Optional
					.ofNullable(journal)
					.map(com.bravaria.pbx.journal.entities.Journal::journalEntries)
					.orElse(new ArrayList<>())
					.stream()
					.map(this::convert)
					.toList()
			)
			.setTotalElements(journal != null ? journal.totalElements() : 0)
			.build();
	}

	/**
	 * The entry itself must be non-null, and its id must be present, because setId rejects null; a
	 * null voicemail id is sent as an empty string.
	 */
	public Journal.JournalEntry convert(JournalEntry entry) {
		Journal.JournalEntry.Builder builder = Journal.JournalEntry.newBuilder()
			.setId(convert(entry.id()))
			.setLocal(convert(entry.local()))
			.setRemote(convert(entry.remote()))
			.setStartTime(convert(entry.startTime()))
			.setDuration(convert(entry.duration()))
			.setDirection(convert(entry.direction()))
			.setAnswerType(convert(entry.answerType()))
			.setVoicemailId(entry.voicemailId() != null ? entry.voicemailId() : "")
			.setCallback(convert(entry.callBack()))
			.setGroupInfo(convert(entry.groupInfo()))
			.setComment(convert(entry.comment()));
		return builder.build();
	}

	public Journal.JournalEntryNotification convert(JournalEvent journalEvent) {
		// There is no default branch, so this switch is exhaustive only while JournalEntry and
		// JournalEntryDeleted are the sole JournalEvent subtypes; a null event throws.
		return switch(journalEvent) {
			case JournalEntry je ->
				Journal.JournalEntryNotification.newBuilder()
					.setNewOrUpdatedJournalEntry(
						convert(je)
					).build();


			case JournalEntryDeleted jed -> Journal.JournalEntryNotification.newBuilder()
				.setDeletedJournalEntryId(convert(jed.id())).build();
		};
	}


	//region Converting protobuf fields to domain model
	public JournalEntryAttribute convert(Journal.JournalEntryAttribute sortingCriterion, Journal.CallDirection direction) {
		// Caller and called numbers depend on direction: on an inbound call the caller is remote.
		// For example, CALLER_NUMBER with INBOUND gives REMOTE_NUMBER, and any other direction
		// gives LOCAL_NUMBER. Unspecified and unrecognized criteria fall back to sorting by ID.
		return switch (sortingCriterion) {
			case JOURNAL_ENTRY_ATTRIBUTE_UNSPECIFIED, UNRECOGNIZED, ID -> JournalEntryAttribute.ID;
			case CALLED_NUMBER -> direction == Journal.CallDirection.INBOUND ? JournalEntryAttribute.LOCAL_NUMBER : JournalEntryAttribute.REMOTE_NUMBER;
			case CALLER_NUMBER -> direction == Journal.CallDirection.INBOUND ? JournalEntryAttribute.REMOTE_NUMBER : JournalEntryAttribute.LOCAL_NUMBER;
			case REMOTE_NAME -> JournalEntryAttribute.REMOTE_NAME;
			case START_TIME -> JournalEntryAttribute.START_TIME;
			case DURATION -> JournalEntryAttribute.DURATION;
			case DIRECTION -> JournalEntryAttribute.DIRECTION;
			case ANSWER_TYPE -> JournalEntryAttribute.ANSWER_TYPE;
			case VOICEMAIL_ID -> JournalEntryAttribute.VOICEMAIL_ID;

			case GROUP_ID -> JournalEntryAttribute.GROUP_ID;
			case ANSWERED_BY -> JournalEntryAttribute.ANSWERED_BY;
			case REMOTE_JABBER_ID -> JournalEntryAttribute.REMOTE_JABBER_ID;
			case COMMENT -> JournalEntryAttribute.COMMENT;
			case CALLBACK -> JournalEntryAttribute.CALLBACK;
		};
	}


	public Instant convert(Timestamp timestamp) {
		// Zero seconds is read as "not set" and gives null, matching the Instant-to-Timestamp
		// overload, which writes 0 for null. Nanoseconds are ignored.
		return Optional.ofNullable(timestamp)
			.map(ts -> ts.getSeconds() == 0 ? null : Instant.ofEpochSecond(ts.getSeconds()))
			.orElse(null);
	}
	//endregion Converting protobuf fields to domain model

	//region Converting domain model fields to protobuf
	private Journal.JournalEntryId convert(String id) {
		return Journal.JournalEntryId.newBuilder()
			.setId(id)
			.build();
	}

	private UserId convert(Long id) {
		return UserId.newBuilder().setId(id).build();
	}

	private Journal.Local convert(Local local) {
		if (local == null) {
			return Journal.Local.newBuilder().build();
		}

		return Journal.Local.newBuilder()
			.setNumber(local.number())
			.build();
	}

	private Journal.Remote convert(Remote remote) {
		if (remote == null) {
			return Journal.Remote.newBuilder().build();
		}

		return Journal.Remote.newBuilder()
			.setName(remote.name())
			.setNumber(remote.number())
			.setJabberId(remote.jabberId())
			.setUserId(convert(Long.parseLong(remote.userId())))
			.build();
	}

	private Timestamp convert(Instant instant) {
		// Only whole seconds are sent, and a null instant becomes 0 seconds.
		return Timestamp.newBuilder()
			.setSeconds(
				Optional.ofNullable(instant)
					.map(Instant::getEpochSecond)
					.orElse(0L)
			)
			.build();
	}

	/**
	 * Sub-second parts are dropped, for example 90.7 s gives 90, and intValue wraps counts above
	 * Integer.MAX_VALUE seconds; null gives 0.
	 */
	private Integer convert(Duration duration) {
		return Optional.ofNullable(duration)
			.map(Duration::getSeconds)
			.map(Long::intValue)
			.orElse(0);
	}

	private Journal.CallDirection convert(Direction direction) {
		// Any value other than INBOUND, null included, is reported as OUTBOUND.
		return direction == Direction.INBOUND ? Journal.CallDirection.INBOUND : Journal.CallDirection.OUTBOUND;
	}

	private Journal.AnswerType convert(AnswerType answerType) {
		// Any value other than ANSWERED, null included, is reported as MISSED.
		return answerType == AnswerType.ANSWERED
			? Journal.AnswerType.ANSWERED
			: Journal.AnswerType.MISSED;
	}

	private Journal.GroupInfo convert(GroupInfo groupInfo) {
		if (groupInfo == null) {
			return Journal.GroupInfo.newBuilder().build();
		}

		Journal.GroupInfo.Builder builder = Journal.GroupInfo.newBuilder()
			.setId(groupInfo.id())
			.setName(groupInfo.name());

		// answeredBy is optional, so it is set only when present; id and name must be non-null.
		if (groupInfo.answeredBy() != null) {
			builder.setAnsweredBy(groupInfo.answeredBy());
		}
		return builder.build();
	}

	private Journal.JournalEntryComment convert(Comment comment) {
		if (comment == null) {
			return Journal.JournalEntryComment.newBuilder().build();
		}

		return Journal.JournalEntryComment.newBuilder()
			.setComment(comment.comment())
			.setCommentModified(convert(comment.lastModified()))
			.setCommentAuthor(comment.author())
			.build();
	}

	private Journal.JournalEntryCallBack convert(CallBack callBack) {
		// When there was no callback, only calledBack=false is sent, and the user and modified
		// fields keep their protobuf defaults.
		if (callBack == null || !callBack.calledBack()) {
			return Journal.JournalEntryCallBack.newBuilder()
				.setCalledBack(false).build();
		}
		return Journal.JournalEntryCallBack.newBuilder()
			.setCalledBack(callBack.calledBack())
			.setCalledBackByUser(callBack.calledBackByUser())
			.setCalledBackModified(convert(callBack.calledBackLastModified()))
			.build();
	}
	//endregion Converting domain model fields to protobuf
}
