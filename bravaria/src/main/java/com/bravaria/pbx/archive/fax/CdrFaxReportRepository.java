/*
 * Declares the lookup of fax report rows older than a given time, returned as a closeable
 * JooqStream.
 */
package com.bravaria.pbx.archive.fax;

import com.bravaria.pbx.archive.fax.entities.CdrFaxReport;
import com.bravaria.pbx.common.jooq.JooqStream;

import java.sql.SQLException;
import java.time.LocalDateTime;

public interface CdrFaxReportRepository {
    JooqStream<CdrFaxReport> getCdrFaxReportsOlderThan(LocalDateTime time) throws SQLException;
}
