/*
 * Immutable settings for a voicemail archiving job: whether it is on, how many days data is kept
 * (0 up to ArchiveJob.MAX_SAFEKEEPING_DAYS), when it starts and how often it repeats. The job
 * passes itself to a JobProcessor inside a Callable, so the caller decides when the work runs. It
 * also names the two database keys that hold its enabled flag and its safekeeping days.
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

@Builder
@With
public record VoicemailArchiveJob(Integer id,
                                  @NotNull boolean enabled,
                                  @Min(0) @Max(ArchiveJob.MAX_SAFEKEEPING_DAYS) int safeKeepingDays,
                                  @NotNull Date start,
                                  @NotNull ChronoUnit interval,
                                  @NotNull int intervalValue) implements ArchiveJob {

    public static final String JOB_ENABLED_DB_KEY = "archiving.voicemail.job.enabled";
    public static final String SAFEKEEPING_DAYS_DB_KEY = "archiving.voicemail.job.safekeeping.days";
    /**
     * Its start is computed once, when the class is initialised, as two minutes after that moment;
     * it is not recomputed on each read. The default interval, interval value and safekeeping days
     * are inherited from ArchiveJob.
     */
    public static final VoicemailArchiveJob DISABLED_JOB = VoicemailArchiveJob.builder()
            .enabled(false)
            .start(Date.from(Instant.now().plus(2, ChronoUnit.MINUTES)))
            .interval(DEFAULT_INTERVAL)
            .intervalValue(DEFAULT_INTERVAL_VALUE)
            .safeKeepingDays(DEFAULT_SAFEKEEPING_DAYS)
            .build();

    @Override
    public Callable<ArchivingReport> useProcessor(JobProcessor jobProcessor, StorageLocation location) {
        // Nothing is processed here; the processor runs with this job only when the returned
        // Callable is called.
        return () -> jobProcessor.process(this, location);
    }

    @Override
    public String getEnabledDBKey() {
        return JOB_ENABLED_DB_KEY;
    }

    @Override
    public String getSafekeepingDaysDBKey() {
        return SAFEKEEPING_DAYS_DB_KEY;
    }
}
