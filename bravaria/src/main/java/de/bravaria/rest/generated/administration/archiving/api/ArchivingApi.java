/*
 * Binds the archiving administration endpoints under one base path: testing a storage location,
 * reading and replacing the settings, and starting a job by name. The interface carries only
 * paths, HTTP methods and bodies; an implementing controller supplies the behavior.
 */
package de.bravaria.rest.generated.administration.archiving.api;

import de.bravaria.rest.generated.administration.archiving.models.ArchivingSettingsDto;
import de.bravaria.rest.generated.administration.archiving.models.StorageLocationDto;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * REST surface of the archiving administration.
 */
@RequestMapping("/api/administration/archiving")
public interface ArchivingApi {

    @PostMapping("/check-location")
    ResponseEntity<Void> checkLocation(@RequestBody StorageLocationDto body);

    @GetMapping
    ResponseEntity<ArchivingSettingsDto> getArchivingSettings();

    @PutMapping
    ResponseEntity<Void> putArchivingSettings(@RequestBody ArchivingSettingsDto archivingSettings);

    /**
     * The job name is taken from the path segment; the tests expect an unknown name to answer 404.
     */
    @PostMapping("/jobs/{jobName}/start")
    ResponseEntity<Void> startArchiving(@PathVariable("jobName") String jobName);
}
