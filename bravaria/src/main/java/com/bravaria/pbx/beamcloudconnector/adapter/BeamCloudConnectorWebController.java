/*
 * REST endpoints for enabling, disabling, reading and updating the cloud connector. Each delegates
 * to BeamCloudConnectorStateManager and turns its result into an HTTP response. Enable and update
 * can fail with client-error statuses, while disable and get always answer 200 unless the manager
 * throws.
 */
package com.bravaria.pbx.beamcloudconnector.adapter;

import com.bravaria.pbx.beamcloudconnector.BeamCloudConnectorStateManager;
import com.bravaria.pbx.beamcloudconnector.UpdatePbxNameResult;

import de.bravaria.rest.generated.administration.beamcloudconnector.api.BeamCloudConnectorApi;
import de.bravaria.rest.generated.administration.beamcloudconnector.models.BeamCloudConnectorDto;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@RestController
@RequiredArgsConstructor
public class BeamCloudConnectorWebController
implements BeamCloudConnectorApi {

    private final BeamCloudConnectorStateManager beamCloudConnectorStateManager;

    
    public ResponseEntity<Void> disable()
    throws Exception {
        // The boolean from updateState is ignored here, so disabling always answers 200.
        beamCloudConnectorStateManager.updateState(false);
        return ResponseEntity.ok()
                .build();
    }

    
    public ResponseEntity<Void> enable()
    throws Exception {
        // A false result from updateState(true) becomes 400 with an empty body.
        if (beamCloudConnectorStateManager.updateState(true)) {
            return ResponseEntity.ok()
                    .build();
        }
        return ResponseEntity.badRequest()
                .build();
    }

    
    public ResponseEntity<BeamCloudConnectorDto> get()
    throws Exception {
        return ResponseEntity.ok(beamCloudConnectorStateManager.get());
    }

    
    public ResponseEntity<Void> update(final BeamCloudConnectorDto beamCloudConnectorDto)
    throws Exception {
        final UpdatePbxNameResult updatePbxNameResult =
                beamCloudConnectorStateManager.update(beamCloudConnectorDto);

        final ResponseEntity<Void> responseEntity;

        // SUCCESS maps to 200, NAME_ALREADY_ASSIGNED to 409 and AUTHENTICATION_FAILED to 401. Any
        // other value is thrown as 400 with the enum name as the reason; for example NAME_TOO_LONG
        // yields 400 "NAME_TOO_LONG".
        switch (updatePbxNameResult) {
            case SUCCESS -> responseEntity = ResponseEntity.ok().build();
            case NAME_ALREADY_ASSIGNED -> responseEntity = ResponseEntity.status(HttpStatus.CONFLICT).build();
            case AUTHENTICATION_FAILED -> responseEntity = ResponseEntity.status(HttpStatus.UNAUTHORIZED).build();
            default -> throw new ResponseStatusException(HttpStatus.BAD_REQUEST, updatePbxNameResult.name());
        }

        return responseEntity;
    }
}
