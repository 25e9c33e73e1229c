/*
 * Looks up CDR reports dated before a given cutoff and returns them as a JooqStream; the query can
 * fail with SQLException.
 */
package com.bravaria.pbx.archive.cdr;

import com.bravaria.pbx.archive.cdr.entities.CdrReport;
import com.bravaria.pbx.common.jooq.JooqStream;

import java.sql.SQLException;
import java.time.LocalDateTime;

public interface CdrReportRepository {
    JooqStream<CdrReport> getCdrReportsOlderThan(LocalDateTime cutoffDate) throws SQLException;
}
