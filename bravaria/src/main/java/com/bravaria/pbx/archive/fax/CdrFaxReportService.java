/*
 * Declares the same fax report lookup, with the cutoff given as a number of days before now.
 */
package com.bravaria.pbx.archive.fax;

import com.bravaria.pbx.archive.fax.entities.CdrFaxReport;
import com.bravaria.pbx.common.jooq.JooqStream;

import java.sql.SQLException;

public interface CdrFaxReportService {
    JooqStream<CdrFaxReport> getCdrFaxReportsOlderThanDays(int days) throws SQLException;
}
