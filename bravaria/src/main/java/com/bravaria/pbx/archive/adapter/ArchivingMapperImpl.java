/*
 * Converts archiving settings between the REST DTO and the Archive entity using builders.
 * dtoToArchive and archiveToDto handle the top-level fields and call one helper per job type (CDR,
 * fax, voicemail, monitoring) for each direction. Every method returns null for null input, and
 * enum fields travel as their constant names. Job start times are converted between ZonedDateTime
 * and java.util.Date through an Instant. Storage locations are delegated to the injected
 * StorageLocationRestMapper.
 */
package com.bravaria.pbx.archive.adapter;

import com.bravaria.pbx.archive.entities.Archive;
import com.bravaria.pbx.archive.entities.NotificationType;
import com.bravaria.pbx.archive.entities.jobs.CdrArchiveJob;
import com.bravaria.pbx.archive.entities.jobs.FaxArchiveJob;
import com.bravaria.pbx.archive.entities.jobs.MonitoringArchiveJob;
import com.bravaria.pbx.archive.entities.jobs.VoicemailArchiveJob;
import com.bravaria.pbx.common.storage.adapter.mapper.StorageLocationRestMapper;

import de.bravaria.rest.generated.administration.archiving.models.ArchivingJobDto;
import de.bravaria.rest.generated.administration.archiving.models.ArchivingSettingsDto;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so that it can satisfy the ArchivingMapper dependency of the
 * controller.
 */
@Component
public class ArchivingMapperImpl implements ArchivingMapper {

    /**
     * Used only for the storage location, in both directions; every other field is converted in
     * this class.
     */
    private final StorageLocationRestMapper storageLocationRestMapper;

    @Autowired
    public ArchivingMapperImpl(StorageLocationRestMapper storageLocationRestMapper) {
        this.storageLocationRestMapper = storageLocationRestMapper;
    }

    @Override
    public Archive dtoToArchive(ArchivingSettingsDto archivingSettings) {
        // A null request body yields a null Archive rather than an exception.
        if (archivingSettings == null) {
            return null;
        }

        // Any field not set on this builder keeps whatever default the Archive builder gives it.
        Archive.ArchiveBuilder archive = Archive.builder();

        archive.cdrJob(archivingJobDtoToCdrArchiveJob(archivingSettings.getCdrJob()));
        archive.faxJob(archivingJobDtoToFaxArchiveJob(archivingSettings.getFaxJob()));
        archive.voicemailJob(archivingJobDtoToVoicemailArchiveJob(archivingSettings.getVoicemailJob()));
        archive.monitoringJob(archivingJobDtoToMonitoringArchiveJob(archivingSettings.getMonitoringJob()));
        // The location is delegated even when the DTO's storage location is null, so the result is
        // whatever the location mapper returns for that input.
        archive.location(this.storageLocationRestMapper.toStorageLocation(archivingSettings.getStorageLocation()));
        // Enum.valueOf is case-sensitive and needs the exact constant name; any other string
        // throws IllegalArgumentException. A null type leaves the field unset.
        if (archivingSettings.getNotificationType() != null) {
            archive.notificationType(Enum.valueOf(NotificationType.class, archivingSettings.getNotificationType()));
        }

        return archive.build();
    }

    @Override
    public ArchivingSettingsDto archiveToDto(Archive archive) {
        if (archive == null) {
            return null;
        }

        ArchivingSettingsDto.ArchivingSettingsDtoBuilder archivingSettingsDto = ArchivingSettingsDto.builder();

        // The location goes through the same mapper as on the way in, in its DTO direction.
        archivingSettingsDto.storageLocation(this.storageLocationRestMapper.toStorageLocationDto(archive.location()));
        if (archive.notificationType() != null) {
            // name() gives the same string that Enum.valueOf accepts in dtoToArchive, so a value
            // read here can be sent back unchanged.
            archivingSettingsDto.notificationType(archive.notificationType().name());
        }
        archivingSettingsDto.cdrJob(cdrArchiveJobToArchivingJobDto(archive.cdrJob()));
        archivingSettingsDto.faxJob(faxArchiveJobToArchivingJobDto(archive.faxJob()));
        archivingSettingsDto.voicemailJob(voicemailArchiveJobToArchivingJobDto(archive.voicemailJob()));
        archivingSettingsDto.monitoringJob(monitoringArchiveJobToArchivingJobDto(archive.monitoringJob()));

        return archivingSettingsDto.build();
    }

    /**
     * Builds a CDR job from the shared job DTO, copying each field only when it is non-null, so
     * absent request fields fall back to the builder defaults. The fax, voicemail and monitoring
     * helpers below follow the same steps for their own job types.
     */
    protected CdrArchiveJob archivingJobDtoToCdrArchiveJob(ArchivingJobDto archivingJobDto) {
        if (archivingJobDto == null) {
            return null;
        }

        CdrArchiveJob.CdrArchiveJobBuilder cdrArchiveJob = CdrArchiveJob.builder();

        if (archivingJobDto.getEnabled() != null) {
            cdrArchiveJob.enabled(archivingJobDto.getEnabled());
        }
        if (archivingJobDto.getSafeKeepingDays() != null) {
            cdrArchiveJob.safeKeepingDays(archivingJobDto.getSafeKeepingDays());
        }
        if (archivingJobDto.getStart() != null) {
            // Only the instant is kept. A start sent as 08:00+02:00 and one sent as 06:00Z give
            // equal Date values, and the offset itself is lost.
            cdrArchiveJob.start(Date.from(archivingJobDto.getStart().toInstant()));
        }
        if (archivingJobDto.getInterval() != null) {
            // The interval string must be a ChronoUnit constant name: "DAYS" becomes
            // ChronoUnit.DAYS, while "days" or "Day" throws IllegalArgumentException.
            cdrArchiveJob.interval(Enum.valueOf(ChronoUnit.class, archivingJobDto.getInterval()));
        }
        if (archivingJobDto.getIntervalValue() != null) {
            cdrArchiveJob.intervalValue(archivingJobDto.getIntervalValue());
        }

        return cdrArchiveJob.build();
    }

    /**
     * Same conversion as the CDR helper, here producing a FaxArchiveJob, with no id read from the
     * DTO.
     */
    protected FaxArchiveJob archivingJobDtoToFaxArchiveJob(ArchivingJobDto archivingJobDto) {
        if (archivingJobDto == null) {
            return null;
        }

        FaxArchiveJob.FaxArchiveJobBuilder faxArchiveJob = FaxArchiveJob.builder();

        if (archivingJobDto.getEnabled() != null) {
            faxArchiveJob.enabled(archivingJobDto.getEnabled());
        }
        if (archivingJobDto.getSafeKeepingDays() != null) {
            faxArchiveJob.safeKeepingDays(archivingJobDto.getSafeKeepingDays());
        }
        if (archivingJobDto.getStart() != null) {
            faxArchiveJob.start(Date.from(archivingJobDto.getStart().toInstant()));
        }
        if (archivingJobDto.getInterval() != null) {
            faxArchiveJob.interval(Enum.valueOf(ChronoUnit.class, archivingJobDto.getInterval()));
        }
        if (archivingJobDto.getIntervalValue() != null) {
            faxArchiveJob.intervalValue(archivingJobDto.getIntervalValue());
        }

        return faxArchiveJob.build();
    }

    /**
     * Same steps again for VoicemailArchiveJob. A change to the job fields has to be made in all
     * four DTO-to-job helpers to keep them in step.
     */
    protected VoicemailArchiveJob archivingJobDtoToVoicemailArchiveJob(ArchivingJobDto archivingJobDto) {
        if (archivingJobDto == null) {
            return null;
        }

        VoicemailArchiveJob.VoicemailArchiveJobBuilder voicemailArchiveJob = VoicemailArchiveJob.builder();

        if (archivingJobDto.getEnabled() != null) {
            voicemailArchiveJob.enabled(archivingJobDto.getEnabled());
        }
        if (archivingJobDto.getSafeKeepingDays() != null) {
            voicemailArchiveJob.safeKeepingDays(archivingJobDto.getSafeKeepingDays());
        }
        if (archivingJobDto.getStart() != null) {
            voicemailArchiveJob.start(Date.from(archivingJobDto.getStart().toInstant()));
        }
        if (archivingJobDto.getInterval() != null) {
            voicemailArchiveJob.interval(Enum.valueOf(ChronoUnit.class, archivingJobDto.getInterval()));
        }
        if (archivingJobDto.getIntervalValue() != null) {
            voicemailArchiveJob.intervalValue(archivingJobDto.getIntervalValue());
        }

        return voicemailArchiveJob.build();
    }

    /**
     * Last of the four DTO-to-job helpers, producing a MonitoringArchiveJob with the same null
     * handling and the same date and interval conversions.
     */
    protected MonitoringArchiveJob archivingJobDtoToMonitoringArchiveJob(ArchivingJobDto archivingJobDto) {
        if (archivingJobDto == null) {
            return null;
        }

        MonitoringArchiveJob.MonitoringArchiveJobBuilder monitoringArchiveJob = MonitoringArchiveJob.builder();

        if (archivingJobDto.getEnabled() != null) {
            monitoringArchiveJob.enabled(archivingJobDto.getEnabled());
        }
        if (archivingJobDto.getSafeKeepingDays() != null) {
            monitoringArchiveJob.safeKeepingDays(archivingJobDto.getSafeKeepingDays());
        }
        if (archivingJobDto.getStart() != null) {
            monitoringArchiveJob.start(Date.from(archivingJobDto.getStart().toInstant()));
        }
        if (archivingJobDto.getInterval() != null) {
            monitoringArchiveJob.interval(Enum.valueOf(ChronoUnit.class, archivingJobDto.getInterval()));
        }
        if (archivingJobDto.getIntervalValue() != null) {
            monitoringArchiveJob.intervalValue(archivingJobDto.getIntervalValue());
        }

        return monitoringArchiveJob.build();
    }

    /**
     * Reverse direction for a CDR job. enabled, safeKeepingDays and intervalValue are passed to
     * the DTO without a null check, while interval and start are converted only when present.
     */
    protected ArchivingJobDto cdrArchiveJobToArchivingJobDto(CdrArchiveJob cdrArchiveJob) {
        if (cdrArchiveJob == null) {
            return null;
        }

        ArchivingJobDto.ArchivingJobDtoBuilder archivingJobDto = ArchivingJobDto.builder();

        archivingJobDto.enabled(cdrArchiveJob.enabled());
        archivingJobDto.safeKeepingDays(cdrArchiveJob.safeKeepingDays());
        archivingJobDto.intervalValue(cdrArchiveJob.intervalValue());
        if (cdrArchiveJob.interval() != null) {
            archivingJobDto.interval(cdrArchiveJob.interval().name());
        }
        if (cdrArchiveJob.start() != null) {
            // The zone comes from the server's default zone, not from the request. A start saved
            // as 08:00+02:00 comes back as 06:00Z on a server whose default zone is UTC: the same
            // instant with a different offset.
            archivingJobDto.start(ZonedDateTime.ofInstant(cdrArchiveJob.start().toInstant(), ZoneId.systemDefault()));
        }

        return archivingJobDto.build();
    }

    /**
     * Mirrors the CDR helper for fax jobs and produces the same ArchivingJobDto shape.
     */
    protected ArchivingJobDto faxArchiveJobToArchivingJobDto(FaxArchiveJob faxArchiveJob) {
        if (faxArchiveJob == null) {
            return null;
        }

        ArchivingJobDto.ArchivingJobDtoBuilder archivingJobDto = ArchivingJobDto.builder();

        archivingJobDto.enabled(faxArchiveJob.enabled());
        archivingJobDto.safeKeepingDays(faxArchiveJob.safeKeepingDays());
        archivingJobDto.intervalValue(faxArchiveJob.intervalValue());
        if (faxArchiveJob.interval() != null) {
            archivingJobDto.interval(faxArchiveJob.interval().name());
        }
        if (faxArchiveJob.start() != null) {
            archivingJobDto.start(ZonedDateTime.ofInstant(faxArchiveJob.start().toInstant(), ZoneId.systemDefault()));
        }

        return archivingJobDto.build();
    }

    /**
     * Voicemail counterpart. The job-to-DTO helpers must stay aligned with the DTO-to-job helpers
     * so that a read-then-save round trip keeps every field.
     */
    protected ArchivingJobDto voicemailArchiveJobToArchivingJobDto(VoicemailArchiveJob voicemailArchiveJob) {
        if (voicemailArchiveJob == null) {
            return null;
        }

        ArchivingJobDto.ArchivingJobDtoBuilder archivingJobDto = ArchivingJobDto.builder();

        archivingJobDto.enabled(voicemailArchiveJob.enabled());
        archivingJobDto.safeKeepingDays(voicemailArchiveJob.safeKeepingDays());
        archivingJobDto.intervalValue(voicemailArchiveJob.intervalValue());
        if (voicemailArchiveJob.interval() != null) {
            archivingJobDto.interval(voicemailArchiveJob.interval().name());
        }
        if (voicemailArchiveJob.start() != null) {
            archivingJobDto.start(ZonedDateTime.ofInstant(voicemailArchiveJob.start().toInstant(), ZoneId.systemDefault()));
        }

        return archivingJobDto.build();
    }

    /**
     * Monitoring counterpart of the job-to-DTO helpers, with the same unconditional copies and
     * conditional conversions.
     */
    protected ArchivingJobDto monitoringArchiveJobToArchivingJobDto(MonitoringArchiveJob monitoringArchiveJob) {
        if (monitoringArchiveJob == null) {
            return null;
        }

        ArchivingJobDto.ArchivingJobDtoBuilder archivingJobDto = ArchivingJobDto.builder();

        archivingJobDto.enabled(monitoringArchiveJob.enabled());
        archivingJobDto.safeKeepingDays(monitoringArchiveJob.safeKeepingDays());
        archivingJobDto.intervalValue(monitoringArchiveJob.intervalValue());
        if (monitoringArchiveJob.interval() != null) {
            // name() returns the ChronoUnit constant name: for example, ChronoUnit.HOURS becomes
            // "HOURS", which Enum.valueOf accepts again on the way in.
            archivingJobDto.interval(monitoringArchiveJob.interval().name());
        }
        if (monitoringArchiveJob.start() != null) {
            archivingJobDto.start(ZonedDateTime.ofInstant(monitoringArchiveJob.start().toInstant(), ZoneId.systemDefault()));
        }

        return archivingJobDto.build();
    }
}
