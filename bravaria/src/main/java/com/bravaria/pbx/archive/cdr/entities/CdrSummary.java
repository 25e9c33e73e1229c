/*
 * Immutable record of one call's summary: caller and called parties, line, timing values, outcome
 * flags, and comment and callback notes with their authors and times.
 */
package com.bravaria.pbx.archive.cdr.entities;

import java.time.LocalDateTime;

import lombok.Builder;
import lombok.With;

@Builder
@With
public record CdrSummary(
	Long id,
	Long callId,
	String callLegUuid,
	Integer cdrAccountId,
	Integer callerAccountId,
	String callerCallerId,
	String callerNumber,
	String callerName,
	Integer calledAccountId,
	String calledCallerId,
	String calledNumber,
	String calledName,
	Integer serviceId,
	Long startTime,
	Long ringingTime,
	Long linkTime,
	Long callResultTime,
	String callResult,
	Integer callResultCausedBy,
	Integer lineId,
	String lineName,
	String dialedNumber,
	String callbackNumber,
	String answeredElsewhere,
	Boolean incoming,
	Boolean answered,
	Boolean hasVoicemail,
	Boolean hasMonitor,
	Boolean hasFax,
	Boolean deleted,
	Boolean privateCall,
	Boolean callBackNumberExtern,
	Long duration,
	String comment,
	String commentAuthor,
	LocalDateTime commentModified,
	Boolean calledBack,
	String calledBackAuthor,
	LocalDateTime calledBackModified,
	String answeredByUsername
) {
}
