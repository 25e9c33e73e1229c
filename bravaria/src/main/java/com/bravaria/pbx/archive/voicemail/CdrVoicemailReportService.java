/*
 * Service contract that streams voicemail CDR reports older than a given number of days.
 */
package com.bravaria.pbx.archive.voicemail;

import com.bravaria.pbx.archive.voicemail.entities.CdrVoicemailReport;
import com.bravaria.pbx.common.jooq.JooqStream;

public interface CdrVoicemailReportService {
  JooqStream<CdrVoicemailReport> getCdrVoicemailReportsOlderThanDays(int numberOfDays);
}
