package com.bravaria.pbx.archive.monitoring;

import com.bravaria.pbx.archive.monitoring.entities.CdrMonitoringReport;
import com.bravaria.pbx.common.jooq.JooqStream;

import java.sql.SQLException;
import java.time.LocalDateTime;

/**
 * Reads CDR rows joined with their MONITOR rows; the caller closes the returned stream, as
 * MonitoringToCsvProcessor does with try-with-resources.
 */
public interface CdrMonitoringReportRepository {

    /**
     * Returns {@link CdrMonitoringReport} with CDR and corresponding MONITOR entry in one object
     * that do relate to a {@link Cdr} entry that is older than the given LocalDateTime
     *
     * @param localDateTime the LocalDateTime
     * @return Stream of {@link CdrMonitoringReport} that are older than the given LocalDateTime
     * @throws SQLException in case of SQL error
     */
    JooqStream<CdrMonitoringReport> getCdrMonitoringReportsOlderThan(LocalDateTime localDateTime) throws SQLException;

}
