package de.bravaria.rest.generated.administration.archiving.models;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Archiving settings: the four jobs, the storage location and the notification type
 * (ALWAYS or ON_ERROR).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ArchivingSettingsDto {
    private ArchivingJobDto cdrJob;
    private ArchivingJobDto faxJob;
    private ArchivingJobDto voicemailJob;
    private ArchivingJobDto monitoringJob;
    private StorageLocationDto storageLocation;
    private String notificationType;
}
