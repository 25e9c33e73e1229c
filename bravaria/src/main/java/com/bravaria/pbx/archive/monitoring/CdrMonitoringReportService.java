package com.bravaria.pbx.archive.monitoring;

import com.bravaria.pbx.archive.monitoring.entities.CdrMonitoringReport;
import com.bravaria.pbx.common.jooq.JooqStream;

import java.sql.SQLException;

/**
 * Day-based form of the repository query; the cutoff is computed from the current time at the
 * moment of the call.
 */
public interface CdrMonitoringReportService {

    /**
     * Returns {@link CdrMonitoringReport} with CDR and corresponding MONITOR entry in one object
     * that do relate to a {@link com.bravaria.pbx.asterisk.cdr.Cdr} entry that is older than the given number of days
     *
     * @param days number of days for safekeeping
     * @return Stream of {@link CdrMonitoringReport} that are older than the given number of days
     * @throws SQLException in case of SQL error
     */
    JooqStream<CdrMonitoringReport> getCdrMonitoringReportsOlderThanDays(int days) throws SQLException;

}
