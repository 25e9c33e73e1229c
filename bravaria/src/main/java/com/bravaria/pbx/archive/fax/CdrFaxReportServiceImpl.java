/*
 * Turns a day count into a cutoff time and passes the fax report lookup on to the repository.
 */
package com.bravaria.pbx.archive.fax;

import com.bravaria.pbx.archive.fax.entities.CdrFaxReport;
import com.bravaria.pbx.common.jooq.JooqStream;

import java.sql.SQLException;
import java.time.LocalDateTime;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class CdrFaxReportServiceImpl implements CdrFaxReportService {

    private final CdrFaxReportRepository cdrFaxReportRepository;

    @Override
    public JooqStream<CdrFaxReport> getCdrFaxReportsOlderThanDays(int days) throws SQLException {
        // The cutoff is taken from the local clock: 30 days at noon gives noon thirty days
        // earlier, and 0 gives the current moment.
        return cdrFaxReportRepository.getCdrFaxReportsOlderThan(LocalDateTime.now().minusDays(days));
    }

}
