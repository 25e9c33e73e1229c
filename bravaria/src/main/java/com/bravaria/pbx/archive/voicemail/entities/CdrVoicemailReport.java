/*
 * Immutable pairing of one voicemail's data with fields of its call record: times, caller and
 * called IDs, account IDs, callback number and login.
 */
package com.bravaria.pbx.archive.voicemail.entities;

public record CdrVoicemailReport(
        VoicemailData voicemailData,
        int cdrId,
        long startTime,
        long ringingTime,
        long linkTime,
        String calledCallerId,
        String callerCallerId,
        int cdrAccountId,
        int callerAccountId,
        int calledAccountId,
        String callbackNumber,
        String login) {}
