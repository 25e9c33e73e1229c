/*
 * Streams CDR reports recorded before a cutoff time. It asks the StatisticsHandler for call-list
 * rows and maps each row to a CdrReport. The handler is not injected by Spring; init fetches it
 * from BravariaComponentProvider after construction, so queries only work once init has run.
 */
package com.bravaria.pbx.archive.cdr.adapter;

import com.bravaria.pbx.archive.cdr.CdrReportRepository;
import com.bravaria.pbx.archive.cdr.entities.CdrReport;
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
public class CdrReportRepositoryImpl implements CdrReportRepository {

    /**
     * This field is not final, so Lombok's constructor leaves it out and init assigns it.
     */
    private StatisticsHandler legacyStatisticsHandler;
    private final CallListRowToCdrReportMapper callListRowToCdrReportMapper;
    @Qualifier(ClockAndZoneProviderConfig.PBX_SYSTEM_TIMEZONE_ID)
    private final Supplier<ZoneId> timeZoneId;

    @PostConstruct
    public void init() {
        legacyStatisticsHandler = BravariaComponentProvider.getInstance()
                .fetch(StatisticsHandler.class);
    }

    @Override
    public JooqStream<CdrReport> getCdrReportsOlderThan(LocalDateTime endTime) throws SQLException {
        // The local cutoff is interpreted in the PBX system time zone supplied at call time and
        // then sent as epoch milliseconds. For example, midnight in a zone at UTC+1 becomes the
        // instant of 23:00 UTC on the previous day. Mapping happens lazily, one row at a time.
        return new JooqStream<>(legacyStatisticsHandler.getCdrData(
            endTime.atZone(timeZoneId.get()).toInstant().toEpochMilli(),
            0L,
            null,
            true
        ).map(callListRowToCdrReportMapper::mapToCdrReport));
    }
}
