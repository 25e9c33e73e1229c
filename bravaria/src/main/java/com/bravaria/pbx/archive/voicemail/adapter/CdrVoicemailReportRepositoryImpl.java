/*
 * Reads voicemail records older than a local cutoff time from the legacy statistics handler and
 * maps each one to a CdrVoicemailReport, returning them as a JooqStream. The handler is looked up
 * after construction, so init must run before any query. The PBX time zone supplier turns the
 * local cutoff into epoch milliseconds.
 */
package com.bravaria.pbx.archive.voicemail.adapter;

import com.bravaria.pbx.archive.voicemail.CdrVoicemailReportRepository;
import com.bravaria.pbx.archive.voicemail.entities.CdrVoicemailReport;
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
public class CdrVoicemailReportRepositoryImpl implements CdrVoicemailReportRepository {

    /**
     * Not final, so the Lombok constructor leaves it out; it stays null until init fetches it from
     * the component provider.
     */
    private StatisticsHandler legacyStatisticsHandler;
    private final VoicemailDataRecordToVoicemailCDRMapper mapper;
    private final @Qualifier(ClockAndZoneProviderConfig.PBX_SYSTEM_TIMEZONE_ID) Supplier<ZoneId> timeZoneId;

    @PostConstruct
    public void init() {
        legacyStatisticsHandler = BravariaComponentProvider.getInstance().fetch(StatisticsHandler.class);
    }

    @Override
    public JooqStream<CdrVoicemailReport> getCdrVoicemailReportsOlderThan(LocalDateTime endTime)
            throws SQLException {
        // The cutoff is read in the PBX system zone: at UTC+1, a local 10:00 becomes the instant
        // 09:00 UTC before it is converted to milliseconds.
        return new JooqStream<>(
                legacyStatisticsHandler.getVoicemailData(endTime.atZone(timeZoneId.get()).toInstant().toEpochMilli(), null)
                        .map(mapper::toVoicemailCDR));
    }
}
