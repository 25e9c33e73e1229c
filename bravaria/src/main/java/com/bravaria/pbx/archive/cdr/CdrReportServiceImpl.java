/*
 * Spring service that turns a retention period in days into a cutoff timestamp for
 * CdrReportRepository and hands each attachment-validity check unchanged to
 * CdrValidationRepository. It keeps no state of its own beyond the two injected repositories.
 */
package com.bravaria.pbx.archive.cdr;

import com.bravaria.pbx.archive.cdr.adapter.CdrValidationRepository;
import com.bravaria.pbx.archive.cdr.entities.CdrReport;
import com.bravaria.pbx.common.jooq.JooqStream;

import java.sql.SQLException;
import java.time.LocalDateTime;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class CdrReportServiceImpl implements CdrReportService {
    private final CdrReportRepository cdrReportRepository;
    private final CdrValidationRepository cdrValidationRepository;

    @Override
    public JooqStream<CdrReport> getCdrReportsOlderThanDays(int safekeepingDays) throws SQLException {
        // The cutoff uses the system clock and default zone and keeps the time of day. For
        // example, 30 days at 14:00 gives 14:00 thirty days earlier, and only reports before that
        // moment are returned.
        LocalDateTime cutoffDate = LocalDateTime.now().minusDays(safekeepingDays);

        return cdrReportRepository.getCdrReportsOlderThan(cutoffDate);
    }

    @Override
    public boolean isMonitorEntryValid(long cdrId, boolean summaryStep) {
        return cdrValidationRepository.isMonitorEntryValid(cdrId, summaryStep);
    }

    @Override
    public boolean isVoicemailEntryValid(long cdrId, boolean summaryStep) {
        return cdrValidationRepository.isVoicemailEntryValid(cdrId, summaryStep);
    }

    @Override
    public boolean isFaxEntryValid(long cdrId, boolean summaryStep) {
        return cdrValidationRepository.isFaxEntryValid(cdrId, summaryStep);
    }
}
