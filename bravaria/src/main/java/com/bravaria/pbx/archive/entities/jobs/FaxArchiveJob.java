/*
 * Configures the fax archive job with the same fields and validation bounds as the other job
 * records, but with its own database keys under "archiving.fax.job". The disabled default and
 * useProcessor work the same way: the processor runs only when the returned Callable is called.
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
public record FaxArchiveJob(Integer id, @NotNull boolean enabled, @Min(0) @Max(ArchiveJob.MAX_SAFEKEEPING_DAYS) int safeKeepingDays,
                            @NotNull Date start, @NotNull ChronoUnit interval,
                            @NotNull int intervalValue) implements ArchiveJob {
    public static final String JOB_ENABLED_DB_KEY = "archiving.fax.job.enabled";
    public static final String SAFEKEEPING_DAYS_DB_KEY = "archiving.fax.job.safekeeping.days";

    /**
     * Built with DEFAULT_SAFEKEEPING_DAYS (96) and a one-month interval. Its start is fixed at
     * class load plus two minutes.
     */
    public static final FaxArchiveJob DISABLED_JOB = new FaxArchiveJob(null, false, DEFAULT_SAFEKEEPING_DAYS,
            Date.from(Instant.now().plus(2, ChronoUnit.MINUTES)), DEFAULT_INTERVAL, DEFAULT_INTERVAL_VALUE);

    /**
     * The lambda captures this record, so with-copies made later are not seen by this Callable.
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
