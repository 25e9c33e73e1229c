/*
 * Configures the call detail record archive job: whether it runs, how many days records are kept
 * (0 to 192), and when and how often it fires. The static keys name where the enabled flag and
 * safekeeping days are stored. DISABLED_JOB supplies an off-state default. useProcessor hands the
 * actual work to JobProcessor inside a Callable.
 */
package com.bravaria.pbx.archive.entities.jobs;

import com.bravaria.pbx.archive.ArchivingReport;
import com.bravaria.pbx.archive.job.JobProcessor;
import com.bravaria.pbx.common.storage.entity.StorageLocation;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.concurrent.Callable;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import lombok.Builder;
import lombok.With;

@With
@Builder
public record CdrArchiveJob(Integer id, @NotNull boolean enabled,
                            @NotNull @Min(0) @Max(ArchiveJob.MAX_SAFEKEEPING_DAYS) int safeKeepingDays,
                            @NotNull Date start, @NotNull ChronoUnit interval,
                            @NotNull int intervalValue) implements ArchiveJob {
    public static final String JOB_ENABLED_DB_KEY = "archiving.cdr.job.enabled";
    public static final String SAFEKEEPING_DAYS_DB_KEY = "archiving.cdr.job.safekeeping.days";

    /**
     * Instant.now() runs once when the class loads, so start is fixed two minutes after that
     * moment, not after each use.
     */
    public static final CdrArchiveJob DISABLED_JOB = new CdrArchiveJob(null, false, DEFAULT_SAFEKEEPING_DAYS,
            Date.from(Instant.now().plus(2, ChronoUnit.MINUTES)), DEFAULT_INTERVAL, DEFAULT_INTERVAL_VALUE);

    /**
     * The lambda captures this immutable record, so the processor sees the values held when the
     * Callable was made.
     */
    @Override
    public Callable<ArchivingReport> useProcessor(JobProcessor jobProcessor, StorageLocation location) {
        return () -> jobProcessor.process(this, location);
    }

    @Override
    public String getEnabledDBKey(){
        return JOB_ENABLED_DB_KEY;
    }

    @Override
    public String getSafekeepingDaysDBKey(){
        return SAFEKEEPING_DAYS_DB_KEY;
    }
}
