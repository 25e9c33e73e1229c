/*
 * Coordinates archive jobs: the settings come from ArchiveRepository as an Archive, and each
 * enabled job is handed to PbxTaskService with a task built by JobProcessor for the archive's
 * storage location, whose results go to JobResultNotification. Jobs are scheduled once at startup
 * and again by startEnabledJobs, while save only persists settings and leaves running schedules
 * alone. startJob runs one job at once and then schedules it again if it is enabled. checkLocation
 * tests a storage location by mounting it, writing and removing a file, and unmounting it.
 */
package com.bravaria.pbx.archive;

import com.bravaria.pbx.archive.entities.Archive;
import com.bravaria.pbx.archive.job.JobProcessor;
import com.bravaria.pbx.archive.job.JobResultNotification;
import com.bravaria.pbx.common.storage.StorageService;
import com.bravaria.pbx.common.storage.access.StorageOperations;
import com.bravaria.pbx.common.storage.entity.StorageLocation;
import com.bravaria.pbx.common.taskservice.PbxTaskService;

import de.bravaria.rest.common.exceptions.BadRequestException;
import de.bravaria.rest.common.exceptions.NotFoundException;
import de.bravaria.spring.authentication.RequiredPermission;
import de.vertico.bravaria.persistence.databean.core.Permission;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.annotation.PostConstruct;
import javax.validation.Valid;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

@Service
@RequiredArgsConstructor
@Validated
public class ArchiveServiceImpl implements ArchiveService {

    public static final Logger log = LogManager.getLogger(ArchiveServiceImpl.class);

    private final ArchiveRepository archiveRepository;

    private final PbxTaskService pbxTaskService;

    /**
     * Each job's useProcessor receives this together with the archive location, and the result is
     * the task that PbxTaskService runs.
     */
    private final JobProcessor jobProcessor;

    /**
     * Called after every run, scheduled or one-off, with the archive, the job and the result.
     */
    private final JobResultNotification jobResultNotification;

    /**
     * Only checkLocation uses this, to mount the location under test.
     */
    private final StorageService storageService;

    /**
     * On startup, schedules every enabled job from the stored settings.
     */
    @PostConstruct
    private void init() {
        // Runs during bean initialisation, so the stored settings must be readable then; an
        // exception here, such as valueOf rejecting an unknown stored notification type, stops the
        // bean from being created.
        Archive archive = archiveRepository.getArchive();
        startScheduleJobs(archive);
    }


    /**
     * Disabled jobs are skipped, not stopped. Each run notifies with the archive captured here, so
     * later saves take effect only after the jobs are started again.
     */
    private void startScheduleJobs(Archive archive) {
        archive.getJobs().forEach(job -> {
          if (job.enabled()) {
              log.info(
                      "Scheduling job: {} from {} every {} {}",
                      job.name(), job.start(),
                      job.intervalValue(),
                      job.interval().name());

              // The callback receives a result future and chains the notification onto it with
              // thenAccept, so notify is called only when that future completes normally.
              pbxTaskService.start(job.useProcessor(jobProcessor, archive.location()),
                      job.toScheduleConfig(),
                      resultFuture -> resultFuture.thenAccept(result -> jobResultNotification.notify(archive, job, result)));
          }
       });
    }

    @Override
    @Transactional
    public void stopAllScheduledJobs() {
        // Stops by every known job name, whether or not that job is currently scheduled.
        Archive.getJobNames().forEach(pbxTaskService::stopSchedule);
    }

    @Override
    @Transactional
    public void save(@Valid Archive archive) {
        // Only persists the settings; schedules already running keep the Archive they were started
        // with.
        archiveRepository.save(archive);
    }

    @Override
    public void startEnabledJobs() {
        // Reads the settings again but does not stop schedules already running first;
        // stopAllScheduledJobs does that.
        Archive archive = archiveRepository.getArchive();
        startScheduleJobs(archive);
    }

    /**
     * startJob calls this method on this, which bypasses the Spring proxy, so the permission check
     * does not apply to that call.
     */
    @RequiredPermission(permissionName = Permission.Names.ADMIN_MISC)
    @Override
    public Archive getArchive() {
        return archiveRepository.getArchive();
    }

    @Override
    public void startJob(String jobName) {
        // The settings are read fresh here, so the one-off run uses the stored location and job
        // settings even if the running schedule was started with older ones.
        Archive  archive = getArchive();
        // The job name is matched case-insensitively. An unknown name throws NotFoundException
        // from the else branch.
        archive.getJobs().stream()
                .filter(job -> job.name().equalsIgnoreCase(jobName))
                .findAny()
                .ifPresentOrElse(
                        job -> {
                            // An existing schedule is stopped before the one-off run. It is
                            // restarted in handle below only if the job is enabled.
                            if (pbxTaskService.isTaskScheduled(job.name())) {
                                log.info("Stopping already scheduled job {}", job.name());
                                pbxTaskService.stopSchedule(job.name());
                            }

                            // This start gets no schedule config and returns one future; notify
                            // runs only on success, while handle runs on success and on failure,
                            // including a failure thrown by notify itself.
                            pbxTaskService
                                    .start(job.useProcessor(jobProcessor, archive.location()))
                                    .thenAccept(result -> jobResultNotification.notify(archive, job, result))
                                    .handle((value, exception) -> {
                                        // The exception is logged and then swallowed, because
                                        // handle returns a value instead of rethrowing it.
                                        if (exception != null) {
                                            log.error(
                                                    "Archiving job failed {}",
                                                    job.name(),
                                                    exception);
                                        }

                                        // job.enabled comes from the settings read at the start of
                                        // startJob, so a disabled job that had a schedule has none
                                        // after the one-off run.
                                        if (job.enabled()) {
                                            log.info(
                                                    "Scheduling job again: {} from {} every {} {}",
                                                    job.name(),
                                                    job.start(),
                                                    job.intervalValue(),
                                                    job.interval().name());

                                            // Because this runs inside the completion callback,
                                            // the new schedule starts only after the one-off run
                                            // has finished, so the two do not overlap.
                                            pbxTaskService.start(
                                                    job.useProcessor(jobProcessor, archive.location()),
                                                    job.toScheduleConfig(),
                                                    resultFuture -> resultFuture.thenAccept(result -> jobResultNotification.notify(archive, job, result))
                                            );
                                        }
                                        // The future built by handle is not returned, so startJob
                                        // returns before the run finishes and its caller sees
                                        // neither the result nor any error.
                                        return value;
                                    });
                        },
                        () -> {
                            // Thrown from the empty branch of ifPresentOrElse, so it leaves
                            // startJob and reaches the caller.
                            throw new NotFoundException(
                                    "d3cde142-8961-4be2-b704-694a7b3ee1ac",
                                    "ArchiveJob " + jobName + " not found");
                        });
    }

    @Override
    public void checkLocation(StorageLocation storageLocation) {
        // Example: folder "/data" gives "/data/check_rw.txt". No second separator is added if the
        // folder already ends with one.
        String writeTestFile =
                StringUtils.appendIfMissing(storageLocation.folder(), File.separator)
                        + "check_rw.txt";

        // Each step runs only if the previous one succeeded. The first error ends the chain, and
        // after a failed write or remove the storage is still unmounted.
        storageService.mount(storageLocation)
                .flatMap(mounted -> mounted.appendToFile(
                        writeTestFile, new ByteArrayInputStream("Lorem ipsum".getBytes()))
                .flatMap(ops -> ops.removeFile(writeTestFile))
                .mapLeft(error -> {
                    // On a failed write or remove this unmounts and returns the same error, so the
                    // outer unmount step is skipped, the result of this unmount is ignored, and
                    // the reported error is the write or remove failure.
                    mounted.unmount();
                    return error;
                }))
                .flatMap(StorageOperations::unmount)
                .getLeft()
                .ifPresentOrElse(
                        error -> {
                            // Known failures become a BadRequestException with a distinct id. Any
                            // other function is only logged, and the check counts as passed.
                            switch (error.storageFunction()) {
                                case MOUNT -> {
                                    log.debug("Failed to mount storage {}: {}", storageLocation, error.errorMessage());
                                    // Each case throws from inside the ifPresentOrElse consumer,
                                    // so the exception leaves checkLocation; the error message is
                                    // logged only at debug level and is not passed on to the
                                    // caller.
                                    throw new BadRequestException(
                                            "b78392dc-6433-41af-8ace-f23f8070a4b4",
                                            "Failed to mount storage");
                                }
                                case UNMOUNT -> {
                                    log.debug("Failed to unmount storage {}: {}", storageLocation, error.errorMessage());
                                    throw new BadRequestException(
                                            "93b4fcf9-48bf-47b4-8c15-eccd1fd1abe8",
                                            "Failed to unmount storage");
                                }
                                case FILE_WRITE -> {
                                    log.debug("Failed to create or write file {} on storage {}: {}", writeTestFile, storageLocation, error.errorMessage());
                                    throw new BadRequestException(
                                            "bf07b39f-1d3d-4124-b146-e3d97a382db1",
                                            "Failed to write on storage");
                                }
                                case RM -> {
                                    log.debug("Failed to remove file {} from storage {}: {}", writeTestFile, storageLocation, error.errorMessage());
                                    throw new BadRequestException(
                                            "ce224401-c305-462f-a16b-a55b5d2dbb4c",
                                            "Failed to remove files from storage");
                                }
                                default -> log.debug("Unexpected error during {} function on storage {}: {}",
                                        error.storageFunction(),
                                        storageLocation,
                                        error.errorMessage()
                                );
                            }
                        },
                        () -> log.debug("Successfully mounted location: {}", storageLocation)
                );
    }
}
