/*
 * Reads monitoring records older than a cutoff from a StatisticsHandler and streams each one as a
 * CdrMonitoringReport through the injected mapper. The handler is not injected by Spring but
 * fetched from the BravariaComponentProvider singleton in init after construction, so
 * getCdrMonitoringReportsOlderThan needs init to have run first. The cutoff is a LocalDateTime
 * read in the PBX system time zone, which is resolved on each call, and is turned into epoch
 * milliseconds before the query.
 */
package com.bravaria.pbx.archive.monitoring.adapter;

import com.bravaria.pbx.archive.monitoring.CdrMonitoringReportRepository;
import com.bravaria.pbx.archive.monitoring.entities.CdrMonitoringReport;
import com.bravaria.pbx.common.jooq.JooqStream;
import com.bravaria.pbx.config.common.ClockAndZoneProviderConfig;

import de.bravaria.core.component.BravariaComponentProvider;
import de.vertico.bravaria.persistence.connector.StatisticsHandler;

import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.function.Supplier;

import javax.annotation.PostConstruct;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

@Repository
@RequiredArgsConstructor
public class CdrMonitoringReportRepositoryImpl implements CdrMonitoringReportRepository {

  /**
   * Not final, so the Lombok constructor leaves it out; it stays null until init assigns it.
   */
  private StatisticsHandler legacyStatisticsHandler;
  private final MonitoringDataRecordToCdrMonitoringReportMapper mapper;

  private final @Qualifier(ClockAndZoneProviderConfig.PBX_SYSTEM_TIMEZONE_ID) Supplier<ZoneId> timeZoneId;

  @PostConstruct
  public void init() {
    legacyStatisticsHandler = BravariaComponentProvider.getInstance().fetch(
      StatisticsHandler.class);
  }

  @Override
  public JooqStream<CdrMonitoringReport> getCdrMonitoringReportsOlderThan(final LocalDateTime endTime)
    throws SQLException {

    // The cutoff is converted in the zone current at call time, e.g. 1970-01-02T00:00 in UTC gives
    // 86400000 ms; the record stream is mapped lazily, so records are converted only as the
    // JooqStream is consumed.
    return new JooqStream<>(legacyStatisticsHandler.getMonitorData(
      endTime.atZone(timeZoneId.get())
             .toInstant()
             .toEpochMilli(),
      0L, null).map(mapper::mapToCdrMonitoringReport));
  }
}
