// Stand-in: the host's call list row, one CDR step (from cdrdata) or one call summary (from
// cdrsummary, summarystep true). login is the login of the row's account in the host data file.
package de.vertico.bravaria.persistence.databean.calllist;

public record CallListRow(Long id, Long callid, Integer callstepid, String callleguuid, Integer cdraccountid,
                          Integer calleraccountid, String callercallerid, Integer calledaccountid,
                          String calledcallerid, Integer serviceid, Long starttime, Long ringingtime,
                          Long linktime, Long callresulttime, String callresult, Integer callresultcausedby,
                          Integer lineid, String linename, String callbacknumber, String answeredelsewhere,
                          Boolean incoming, Boolean answered, Boolean hasvoicemail, Boolean hasmonitor,
                          Boolean hasfax, Boolean deleted, Boolean privatecall, Boolean callbacknumberextern,
                          Boolean summarystep, Long duration, String login) {
}
