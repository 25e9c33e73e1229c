// Stand-in: the host's call recording statistics row, a cdrmonitor row with its call summary.
package de.vertico.bravaria.persistence.databean.dto;

public record MonitorDataRecord(int monitorId, long monitorTimeStart, long monitorTimeEnd, int duration, String file,
                                int cdrId, long startTime, String calledCallerId, String callerCallerId,
                                int cdrAccountId, int callerAccountId, int calledAccountId, String callbackNumber,
                                String login, long ringingTime, long linkTime) {
}
