/*
 * Holds one call detail record as an immutable value: IDs for the call, its step and its leg, the
 * accounts and caller IDs on both sides, start, ringing, link and result times, the call result
 * with its cause, line data, a callback number and flags such as incoming, answered, voicemail,
 * monitor, fax, deleted and private.
 */
package com.bravaria.pbx.archive.cdr.entities;

/**
 * Every component is a boxed type, so any may be null, and callers must check before unboxing
 * flags such as answered.
 */
public record CdrData(Long id,
                      Long callId,
                      Integer callStepId,
                      String callLegUuid,
                      Integer cdrAccountId,
                      Integer callerAccountId,
                      String callerCallerId,
                      Integer calledAccountId,
                      String calledCallerId,
                      Integer serviceId,
                      Long startTime,
                      Long ringingTime,
                      Long linkTime,
                      Long callResultTime,
                      String callResult,
                      Integer callResultCausedBy,
                      Integer lineId,
                      String lineName,
                      String callbackNumber,
                      String answeredElsewhere,
                      Boolean incoming,
                      Boolean answered,
                      Boolean hasVoicemail,
                      Boolean hasMonitor,
                      Boolean hasFax,
                      Boolean deleted,
                      Boolean privateCall,
                      Boolean callbackNumberExtern,
                      Boolean summaryStep,
                      Long duration) {
}
