/*
 * Immutable record of one call: parties, start time, duration, direction, outcome, voicemail and
 * group details, plus its comment and callback state.
 */
package com.bravaria.pbx.journal.entities;

import java.time.Duration;
import java.time.Instant;

import lombok.Builder;
import lombok.With;

@With
@Builder
public record JournalEntry(String id,
                           Local local,
                           Remote remote,
                           Instant startTime,
                           Duration duration,
                           Direction direction,
                           AnswerType answerType,
                           String voicemailId,
                           GroupInfo groupInfo,
                           Comment comment,
                           CallBack callBack) implements JournalEvent {
}
