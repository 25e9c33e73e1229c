/*
 * Binds the cloud connector administration endpoints: switching the connector off or on, reading
 * its state as JSON, and replacing it from a JSON body.
 */
package de.bravaria.rest.generated.administration.beamcloudconnector.api;

import de.bravaria.rest.generated.administration.beamcloudconnector.models.BeamCloudConnectorDto;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * REST surface of the cloud connector's administration.
 */
public interface BeamCloudConnectorApi {

    /**
     * Base path shared by all four mappings, because the interface has no class-level mapping to
     * supply it.
     */
    String PATH = "/api/administration/beam-cloud-connector";

    @PostMapping(PATH + "/disable")
    ResponseEntity<Void> disable() throws Exception;

    @PostMapping(PATH + "/enable")
    ResponseEntity<Void> enable() throws Exception;

    @GetMapping(value = PATH, produces = "application/json")
    ResponseEntity<BeamCloudConnectorDto> get() throws Exception;

    @PutMapping(value = PATH, consumes = "application/json")
    ResponseEntity<Void> update(@RequestBody BeamCloudConnectorDto beamCloudConnectorDto) throws Exception;
}
