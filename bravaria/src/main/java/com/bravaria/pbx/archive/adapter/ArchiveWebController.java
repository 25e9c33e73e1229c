/*
 * Serves the archiving administration API. Each handler converts between the API's DTOs and the
 * archive domain types through the two mappers, then hands the work to ArchiveService. Saving
 * settings runs in one transaction in a fixed order: map the request, stop all scheduled jobs,
 * save the new archive, then start the enabled jobs.
 */
package com.bravaria.pbx.archive.adapter;

import com.bravaria.pbx.archive.ArchiveService;
import com.bravaria.pbx.archive.entities.Archive;
import com.bravaria.pbx.common.storage.adapter.mapper.StorageLocationRestMapper;

import de.bravaria.rest.generated.administration.archiving.api.ArchivingApi;
import de.bravaria.rest.generated.administration.archiving.models.ArchivingSettingsDto;
import de.bravaria.rest.generated.administration.archiving.models.StorageLocationDto;

import lombok.RequiredArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class ArchiveWebController implements ArchivingApi {

    private final ArchiveService archiveService;
    private final ArchivingMapper archivingMapper;
    private final StorageLocationRestMapper storageLocationRestMapper;

    @Override
    public ResponseEntity<Void> checkLocation(StorageLocationDto body) {
        archiveService.checkLocation(storageLocationRestMapper.toStorageLocation(body));
        return ResponseEntity.ok().build();
    }

    @Override
    public ResponseEntity<ArchivingSettingsDto> getArchivingSettings() {
        // If the service returns null, archiveToDto also returns null, and the response is a 200
        // with an empty body.
        return ResponseEntity.ok(archivingMapper.archiveToDto(archiveService.getArchive()));
    }

    @Transactional
    @Override
    public ResponseEntity<Void> putArchivingSettings(ArchivingSettingsDto archivingSettings) {

        // Mapping runs before any job is stopped. So a notification type or interval that names no
        // enum constant makes Enum.valueOf throw while the scheduled jobs are still untouched.
        final Archive archive = archivingMapper.dtoToArchive(archivingSettings);

        // stop existing jobs before making changes
        archiveService.stopAllScheduledJobs();

        // save and start the jobs again
        archiveService.save(archive);
        archiveService.startEnabledJobs();

        return ResponseEntity.ok().build();
    }

    @Override
    public ResponseEntity<Void> startArchiving(String jobName) {
        archiveService.startJob(jobName);
        return ResponseEntity.ok().build();
    }
}
