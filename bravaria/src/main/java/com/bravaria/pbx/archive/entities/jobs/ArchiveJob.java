/*
 * Sets the contract shared by the four archive job records. It is sealed, so only those records
 * implement it, and it extends Schedule, so each job also carries its start, interval and interval
 * value. A job reports whether it is enabled, its safekeeping days and its database keys. It hands
 * itself to a JobProcessor through useProcessor.
 */
package com.bravaria.pbx.archive.entities.jobs;

import com.bravaria.pbx.archive.ArchivingReport;
import com.bravaria.pbx.archive.job.JobProcessor;
import com.bravaria.pbx.common.storage.entity.StorageLocation;
import com.bravaria.pbx.common.taskservice.Schedule;
import com.bravaria.pbx.common.taskservice.trigger.IntervalTrigger;

import java.time.temporal.ChronoUnit;
import java.util.concurrent.Callable;

public sealed interface ArchiveJob extends Schedule permits CdrArchiveJob, MonitoringArchiveJob, FaxArchiveJob, VoicemailArchiveJob {

    /**
     * Defaults used by each job's DISABLED_JOB constant.
     */
    int DEFAULT_SAFEKEEPING_DAYS = 96;
    int DEFAULT_INTERVAL_VALUE = 1;
    ChronoUnit DEFAULT_INTERVAL = ChronoUnit.MONTHS;
    int MAX_SAFEKEEPING_DAYS = 192;

    boolean enabled();

    int safeKeepingDays();

    @Override
    default String name(){
        return this.getClass().getSimpleName();
    }

    Callable<ArchivingReport> useProcessor(JobProcessor jobProcessor, StorageLocation location);

    default boolean disabled(){
        return !enabled();
    }

    String getEnabledDBKey();

    String getSafekeepingDaysDBKey();

    /**
     * Reuses name(), so each job type gets its own trigger under the shared "archiving-backup"
     * string.
     */
    default IntervalTrigger toScheduleConfig(){
        return new IntervalTrigger("archiving-backup", name(), start(), interval(), intervalValue());
    }

}
