/*
 * Spring service that turns a day count into a cutoff time and passes it to the repository. A
 * SQLException is logged as a warning and turned into an empty stream, so callers never see it.
 */
package com.bravaria.pbx.archive.voicemail;

import com.bravaria.pbx.archive.voicemail.entities.CdrVoicemailReport;
import com.bravaria.pbx.common.jooq.JooqStream;

import java.sql.SQLException;
import java.time.LocalDateTime;
import java.util.stream.Stream;

import lombok.RequiredArgsConstructor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class CdrVoicemailReportServiceImpl implements CdrVoicemailReportService {

  private static final Logger log = LogManager.getLogger(CdrVoicemailReportServiceImpl.class);

  private final CdrVoicemailReportRepository repository;

  @Override
  public JooqStream<CdrVoicemailReport> getCdrVoicemailReportsOlderThanDays(int numberOfDays) {
    try {
      // The cutoff is the local time now minus the days. For example, 30 at noon gives noon thirty
      // days earlier, and 0 gives the current moment.
      return repository.getCdrVoicemailReportsOlderThan(LocalDateTime.now().minusDays(numberOfDays));
    } catch (SQLException e) {
      log.warn(e.getMessage(), e);
      // An empty stream lets callers close and iterate the result as if no rows matched.
      return new JooqStream<>(Stream.empty());
    }
  }

}
