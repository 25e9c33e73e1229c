/*
 * Stores the archive settings across three services and rebuilds them from the same places. Saving
 * writes each job's timing to the schedule service under the job's name, its enabled flag and
 * safekeeping days to config, the storage location under the fixed name "archive", and the
 * notification type to config. Reading looks up each of the four job types by its class simple
 * name, so a saved job's name() must equal that simple name to be found again. A job type with no
 * schedule is read back as that type's DISABLED_JOB.
 */
package com.bravaria.pbx.archive;

import com.bravaria.pbx.archive.entities.Archive;
import com.bravaria.pbx.archive.entities.NotificationType;
import com.bravaria.pbx.archive.entities.jobs.CdrArchiveJob;
import com.bravaria.pbx.archive.entities.jobs.FaxArchiveJob;
import com.bravaria.pbx.archive.entities.jobs.MonitoringArchiveJob;
import com.bravaria.pbx.archive.entities.jobs.VoicemailArchiveJob;
import com.bravaria.pbx.common.pbxconfig.PbxConfigService;
import com.bravaria.pbx.common.pbxconfig.ValueType;
import com.bravaria.pbx.common.storage.StorageService;
import com.bravaria.pbx.common.storage.entity.StorageLocation;
import com.bravaria.pbx.common.taskservice.Schedule;
import com.bravaria.pbx.common.taskservice.ScheduleService;
import com.bravaria.pbx.common.taskservice.ScheduleTask;

import java.time.temporal.ChronoUnit;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@RequiredArgsConstructor
public class ArchiveRepositoryImpl implements ArchiveRepository {

  /**
   * Fixed name under which the archive storage location is both saved and looked up.
   */
  private static final String ARCHIVE = "archive";

  private final StorageService storageService;

  private final PbxConfigService pbxConfigService;

  private final ScheduleService scheduleService;

  /**
   * Groups the writes for all jobs, the location and the notification type in one Spring
   * transaction, so they commit or roll back together as far as the three services join it.
   */
  @Override
  @Transactional
  public void save(Archive archive) {
    // Each job returned by getJobs is written, enabled or not, so disabled jobs also get a
    // schedule and both config keys.
    archive
        .getJobs()
        .forEach(
            job -> {
              // Looks up an existing schedule by the job's name and passes its id into the task,
              // so the task refers to that schedule; with no schedule under that name the id is
              // null.
              Integer scheduleId =
                  scheduleService
                      .getSchedule(job.name())
                      .map(Schedule::id)
                      .orElse(null);

              scheduleService.saveSchedule(
                  new ScheduleTask(
                      scheduleId, job.name(), job.start(), job.intervalValue(), job.interval()));

              // The enabled flag and safekeeping days are kept in config, not in the schedule. The
              // getters below read them back by the same keys, so those keys must match the ones
              // returned here.
              pbxConfigService.putValue(job.getEnabledDBKey(), job.enabled());
              pbxConfigService.putValue(job.getSafekeepingDaysDBKey(), job.safeKeepingDays());
            });

    // As with schedules, the id of any location already named "archive" is carried over, and the
    // name is forced to "archive" so getStorageLocation finds it again.
    Integer storageId = storageService.getByName(ARCHIVE).map(StorageLocation::id).orElse(null);

    StorageLocation location = archive.location().withId(storageId).withName(ARCHIVE);

    storageService.save(location);

    // Stored as the enum constant's name so getNotificationType can turn it back with valueOf.
    pbxConfigService.putValue("archive.notificationType", archive.notificationType().name());
  }

  @Override
  public Archive getArchive() {
    // Each part is read on its own; a job type without a schedule shows up as its disabled
    // constant rather than being left out.
    return Archive.builder()
        .cdrJob(getCdrJob())
        .monitoringJob(getMonitoringJob())
        .faxJob(getFaxJob())
        .voicemailJob(getVoicemailJob())
        .location(getStorageLocation())
        .notificationType(getNotificationType())
        .build();
  }

  @NotNull
  private NotificationType getNotificationType() {
    // Uses ALWAYS when nothing is stored; a stored string that is not a NotificationType constant
    // name makes valueOf throw IllegalArgumentException.
    return NotificationType.valueOf(
        pbxConfigService.getValue(
            "archive.notificationType", NotificationType.ALWAYS.name(), ValueType.STRING));
  }

  private StorageLocation getStorageLocation() {
    Optional<StorageLocation> storage = storageService.getByName(ARCHIVE);
    // Falls back to the default location when none is named "archive"; orElse evaluates its
    // argument eagerly, so getDefaultStorageLocation runs even when the archive location exists.
    return storage.orElse(storageService.getDefaultStorageLocation());
  }

  /**
   * The config values are read before the schedule is checked but only used when a schedule
   * exists; e.g. with enabled set to true and no CdrArchiveJob schedule, the result is still
   * DISABLED_JOB.
   */
  private CdrArchiveJob getCdrJob() {
    Optional<Schedule> optionalCdrSchedule =
        scheduleService.getSchedule(CdrArchiveJob.class.getSimpleName());

    boolean enabled = pbxConfigService.getValue(CdrArchiveJob.JOB_ENABLED_DB_KEY, false);

    // 192 days is used when the key is unset; the three other job readers use the same default.
    int safeKeepingDays = pbxConfigService.getValue(CdrArchiveJob.SAFEKEEPING_DAYS_DB_KEY, 192);

    // The schedule's interval is mapped by constant name, e.g. an interval named DAYS becomes
    // ChronoUnit.DAYS; a name with no ChronoUnit counterpart makes valueOf throw
    // IllegalArgumentException.
    return optionalCdrSchedule
        .map(
            schedule ->
                CdrArchiveJob.builder()
                    .enabled(enabled)
                    .safeKeepingDays(safeKeepingDays)
                    .start(schedule.start())
                    .interval(ChronoUnit.valueOf(schedule.interval().name()))
                    .intervalValue(schedule.intervalValue())
                    .build())
        .orElse(CdrArchiveJob.DISABLED_JOB);
  }

  /**
   * Same steps as getCdrJob, using the MonitoringArchiveJob schedule name and config keys.
   */
  private MonitoringArchiveJob getMonitoringJob() {
    Optional<Schedule> optionalMonitoringSchedule =
        scheduleService.getSchedule(MonitoringArchiveJob.class.getSimpleName());

    boolean enabled = pbxConfigService.getValue(MonitoringArchiveJob.JOB_ENABLED_DB_KEY, false);
    int safeKeepingDays =
        pbxConfigService.getValue(MonitoringArchiveJob.SAFEKEEPING_DAYS_DB_KEY, 192);

    return optionalMonitoringSchedule
        .map(
            schedule ->
                MonitoringArchiveJob.builder()
                    .enabled(enabled)
                    .safeKeepingDays(safeKeepingDays)
                    .start(schedule.start())
                    .interval(ChronoUnit.valueOf(schedule.interval().name()))
                    .intervalValue(schedule.intervalValue())
                    .build())
        .orElse(MonitoringArchiveJob.DISABLED_JOB);
  }

  /**
   * Same steps as getCdrJob, using the VoicemailArchiveJob schedule name and config keys.
   */
  private VoicemailArchiveJob getVoicemailJob() {
    Optional<Schedule> optionalVoicemailSchedule =
        scheduleService.getSchedule(VoicemailArchiveJob.class.getSimpleName());

    boolean enabled = pbxConfigService.getValue(VoicemailArchiveJob.JOB_ENABLED_DB_KEY, false);

    int safeKeepingDays =
        pbxConfigService.getValue(VoicemailArchiveJob.SAFEKEEPING_DAYS_DB_KEY, 192);

    return optionalVoicemailSchedule
        .map(
            schedule ->
                VoicemailArchiveJob.builder()
                    .enabled(enabled)
                    .safeKeepingDays(safeKeepingDays)
                    .start(schedule.start())
                    .interval(ChronoUnit.valueOf(schedule.interval().name()))
                    .intervalValue(schedule.intervalValue())
                    .build())
        .orElse(VoicemailArchiveJob.DISABLED_JOB);
  }

  /**
   * Same steps as getCdrJob, using the FaxArchiveJob schedule name and config keys.
   */
  private FaxArchiveJob getFaxJob() {
    Optional<Schedule> optionalFaxSchedule =
        scheduleService.getSchedule(FaxArchiveJob.class.getSimpleName());

    boolean enabled = pbxConfigService.getValue(FaxArchiveJob.JOB_ENABLED_DB_KEY, false);
    int safeKeepingDays = pbxConfigService.getValue(FaxArchiveJob.SAFEKEEPING_DAYS_DB_KEY, 192);

    return optionalFaxSchedule
        .map(
            schedule ->
                FaxArchiveJob.builder()
                    .enabled(enabled)
                    .safeKeepingDays(safeKeepingDays)
                    .start(schedule.start())
                    .interval(ChronoUnit.valueOf(schedule.interval().name()))
                    .intervalValue(schedule.intervalValue())
                    .build())
        .orElse(FaxArchiveJob.DISABLED_JOB);
  }
}
