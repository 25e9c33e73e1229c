package com.bravaria.pbx.archive.monitoring;

import com.bravaria.pbx.archive.monitoring.entities.CdrMonitoringReport;
import com.bravaria.pbx.common.jooq.JooqStream;

import java.sql.SQLException;
import java.time.LocalDateTime;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class CdrMonitoringReportServiceImpl implements CdrMonitoringReportService {

    private final CdrMonitoringReportRepository cdrMonitoringReportRepository;

    /**
     * Returns {@link CdrMonitoringReport} with CDR and corresponding MONITOR entry in one object
     * that do relate to a {@link com.bravaria.pbx.asterisk.cdr.Cdr} entry that is older than the given number of days
     *
     * @param days number of days for safekeeping
     * @return Stream of {@link CdrMonitoringReport} that are older than the given number of days
     * @throws SQLException in case of SQL error
     */
    @Override
    public JooqStream<CdrMonitoringReport> getCdrMonitoringReportsOlderThanDays(int days) throws SQLException {
        // The cutoff keeps the time of day: days = 30 called at 10:15 gives exactly 30 days
        // earlier at 10:15, not midnight. With days = 0 the cutoff is now.
        return cdrMonitoringReportRepository.getCdrMonitoringReportsOlderThan(LocalDateTime.now().minusDays(days));
    }

}
