/*
 * Gives the CDR archive its reports older than a number of days, and says whether a row's monitor,
 * voicemail or fax attachment is still valid for that row and summary flag.
 */
package com.bravaria.pbx.archive.cdr;

import com.bravaria.pbx.archive.cdr.entities.CdrReport;
import com.bravaria.pbx.common.jooq.JooqStream;

import java.sql.SQLException;

public interface CdrReportService {

    JooqStream<CdrReport> getCdrReportsOlderThanDays(int safekeepingDays) throws SQLException;

    boolean isMonitorEntryValid(long cdrId, boolean summaryStep);

    boolean isVoicemailEntryValid(long cdrId, boolean summaryStep);

    boolean isFaxEntryValid(long cdrId, boolean summaryStep);
    
}
