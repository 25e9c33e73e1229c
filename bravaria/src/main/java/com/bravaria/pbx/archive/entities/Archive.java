/*
 * Bundles an archive's storage location, its four jobs (call detail records, fax, monitoring,
 * voicemail) and a notification type into one immutable value, with Lombok generating a builder
 * and with-copies. getJobs gathers the jobs so callers can handle them alike, and getJobNames
 * lists the class simple names that each job's default name() returns.
 */
package com.bravaria.pbx.archive.entities;

import com.bravaria.pbx.archive.entities.jobs.ArchiveJob;
import com.bravaria.pbx.archive.entities.jobs.CdrArchiveJob;
import com.bravaria.pbx.archive.entities.jobs.FaxArchiveJob;
import com.bravaria.pbx.archive.entities.jobs.MonitoringArchiveJob;
import com.bravaria.pbx.archive.entities.jobs.VoicemailArchiveJob;
import com.bravaria.pbx.common.storage.entity.StorageLocation;

import java.util.Set;

import javax.validation.constraints.NotNull;

import lombok.Builder;
import lombok.With;

@Builder
@With
public record Archive(StorageLocation location,
                      @NotNull CdrArchiveJob cdrJob,
                      @NotNull FaxArchiveJob faxJob,
                      @NotNull MonitoringArchiveJob monitoringJob,
                      @NotNull VoicemailArchiveJob voicemailJob,
                      @NotNull NotificationType notificationType) {

    /**
     * Set.of throws NullPointerException on a null element, so all four jobs must be set first.
     * The jobs are of distinct types and so never clash as duplicates.
     */
    public Set<? extends ArchiveJob> getJobs() {
        return Set.of(cdrJob, faxJob, monitoringJob, voicemailJob);
    }

    /**
     * Static, so the names are known without an instance.
     */
    public static Set<String> getJobNames() {
        return Set.of(
                CdrArchiveJob.class.getSimpleName(),
                FaxArchiveJob.class.getSimpleName(),
                MonitoringArchiveJob.class.getSimpleName(),
                VoicemailArchiveJob.class.getSimpleName());
    }
}
