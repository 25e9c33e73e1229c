// Stand-in: the host's fax statistics row, a cdrfax row with its call summary.
package de.vertico.bravaria.persistence.databean.dto;

public record FaxDataRecord(int faxId, int cdrAccountId, long startTime, boolean incoming, String callbackNumber,
                            boolean successfull, int cdrId, long faxEnd, String file, int pages, int folder,
                            int totPages, String errorCode, int totTries, long hylaJobId, long faxName,
                            long ringingTime, long linkTime, String calledCallerId, String callerCallerId,
                            int callerAccountId, int calledAccountId, String login, int totDials) {
}
