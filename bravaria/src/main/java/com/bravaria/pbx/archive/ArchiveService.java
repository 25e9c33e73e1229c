/*
 * Declares the archive operations: reading and saving archive settings, starting scheduled or
 * one-off jobs, stopping all schedules, and checking that a storage location can be mounted and
 * written.
 */
package com.bravaria.pbx.archive;

import com.bravaria.pbx.archive.entities.Archive;
import com.bravaria.pbx.common.storage.entity.StorageLocation;

import javax.validation.Valid;

import org.springframework.transaction.annotation.Transactional;

public interface ArchiveService {

    @Transactional
    void stopAllScheduledJobs();

    void save(@Valid Archive archive);

    void startEnabledJobs();

    Archive getArchive();

    void startJob(String jobName);

    /**
     * Throws BadRequestException when the location cannot be mounted, written or cleaned.
     */
    void checkLocation(StorageLocation storageLocation);
}
