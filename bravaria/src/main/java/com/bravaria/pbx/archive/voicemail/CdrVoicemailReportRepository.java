/*
 * Repository contract that streams voicemail CDR reports older than a given moment and leaves
 * database errors to callers as SQLException.
 */
package com.bravaria.pbx.archive.voicemail;

import com.bravaria.pbx.archive.voicemail.entities.CdrVoicemailReport;
import com.bravaria.pbx.common.jooq.JooqStream;

import java.sql.SQLException;
import java.time.LocalDateTime;

public interface CdrVoicemailReportRepository {

  JooqStream<CdrVoicemailReport> getCdrVoicemailReportsOlderThan(LocalDateTime time)
    throws SQLException;
}
