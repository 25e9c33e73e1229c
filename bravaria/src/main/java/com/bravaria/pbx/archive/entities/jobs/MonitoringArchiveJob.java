/*
 * Configures the monitoring archive job: an enabled flag, safekeeping days from 0 to 192, and a
 * start, interval unit and interval value for scheduling. Its database keys fall under
 * "archiving.monitoring.job".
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
public record MonitoringArchiveJob(Integer id, @NotNull boolean enabled, @Min(0) @Max(ArchiveJob.MAX_SAFEKEEPING_DAYS) int safeKeepingDays,
                                   @NotNull Date start, @NotNull ChronoUnit interval,
                                   @NotNull int intervalValue) implements ArchiveJob {
    public static final String JOB_ENABLED_DB_KEY = "archiving.monitoring.job.enabled";
    public static final String SAFEKEEPING_DAYS_DB_KEY = "archiving.monitoring.job.safekeeping.days";

    /**
     * Disabled default with one-month interval and 96 safekeeping days. Its start is computed once
     * when the class initialises, two minutes ahead, so it can lie in the past by the time it is
     * read.
     */
    public static final MonitoringArchiveJob DISABLED_JOB = new MonitoringArchiveJob(null, false, DEFAULT_SAFEKEEPING_DAYS,
            Date.from(Instant.now().plus(2, ChronoUnit.MINUTES)), DEFAULT_INTERVAL, DEFAULT_INTERVAL_VALUE);

    /**
     * Deferred: JobProcessor.process runs only when the caller invokes the returned Callable, for
     * example on an executor.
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
