// Stand-in: the host's voicemail statistics row, a cdrvoicemail row with its call summary.
package de.vertico.bravaria.persistence.databean.dto;

public record VoicemailDataRecord(int id, long voicemailEnd, int duration, String file, String mailBox, String exten,
                                  int cdrId, long startTime, long ringingTime, long linkTime, String calledCallerId,
                                  String callerCallerId, int cdrAccountId, int callerAccountId, int calledAccountId,
                                  String callbackNumber, String login) {
}
