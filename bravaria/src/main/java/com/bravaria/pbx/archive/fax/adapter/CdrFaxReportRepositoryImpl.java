package com.bravaria.pbx.archive.fax.adapter;

import com.bravaria.pbx.archive.fax.CdrFaxReportRepository;
import com.bravaria.pbx.archive.fax.entities.CdrFaxReport;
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

/**
 * Implementation of the {@link CdrFaxReportRepository} interface utilizing an external data
 * provider for retrieving fax raw data.
 */
@Repository
@RequiredArgsConstructor
public class CdrFaxReportRepositoryImpl implements CdrFaxReportRepository {

  /**
   * Handler interface for accessing Bravaria statistics calls and fetching fax data records.
   */
  private StatisticsHandler legacyStatisticsHandler;

  private final FaxDataRecordToCdrFaxReportMapper faxDataRecordToCdrFaxReportMapper;

  /**
   * Read on every query, so each cutoff is converted with the zone returned at that moment.
   */
  @Qualifier(ClockAndZoneProviderConfig.PBX_SYSTEM_TIMEZONE_ID)
  private final Supplier<ZoneId> timeZoneId;

  /**
   * Automatically initializes the repository during the bean creation process.
   * Obtains an instance of the external data source handler from the
   * BravariaComponentProvider.
   * This method is annotated with {@link PostConstruct}, ensuring it is called once the
   * bean is created and all dependencies are injected.
   */
  @PostConstruct
  public void init() {
    // Fetched here rather than injected, so the field is not final and stays null until this runs;
    // any call before init fails.
    this.legacyStatisticsHandler = BravariaComponentProvider.getInstance().fetch(StatisticsHandler.class);
  }

  /**
   * Retrieves a stream of CDR fax reports that are older than the specified time. Fetches
   * fax data using the legacy statistics handler and maps the result
   * to a JooqStream of {@link CdrFaxReport} objects.
   *
   * @param olderThan The time before which the fax reports are to be retrieved.
   * @return A JooqStream containing CDR fax reports that are older than the
   *     given time.
   * @throws SQLException If an error occurs while accessing the data.
   */
  @Override
  public JooqStream<CdrFaxReport> getCdrFaxReportsOlderThan(final LocalDateTime olderThan)
      throws SQLException {
    // The local cutoff becomes epoch milliseconds in the PBX zone, e.g. midnight in a UTC+1 zone
    // is 23:00 UTC of the previous day.
    return new JooqStream<>(
        legacyStatisticsHandler.getFaxData(olderThan.atZone(timeZoneId.get()).toInstant()
            .toEpochMilli(), null)
        .map(faxDataRecordToCdrFaxReportMapper::mapToCdrFaxReport)
    );
  }

}
