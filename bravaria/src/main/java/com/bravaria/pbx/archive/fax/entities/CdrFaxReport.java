package com.bravaria.pbx.archive.fax.entities;

/**
 * Represents the data record of a Fax Call Detail Record (CDR),
 * including information about the fax's metadata and the sender and recipient.
 */
public record CdrFaxReport(
    long faxId,
    int cdrAccountId,
    long startTime,
    boolean incoming,
    String callbackNumber,
    boolean successful,
    long cdrId,
    long faxEnd,
    String file,
    int pages,
    int folder,
    int totPages,
    String errorCode,
    int totTries,
    long hylaJobId,
    long faxName,
    long ringingTime,
    long linkTime,
    String calledCallerId,
    String callerCallerId,
    int callerAccountId,
    int calledAccountId,
    String login,
    int totDials
) {

}
