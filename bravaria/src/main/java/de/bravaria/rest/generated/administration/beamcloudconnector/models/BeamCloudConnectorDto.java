package de.bravaria.rest.generated.administration.beamcloudconnector.models;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The cloud connector's state: the PBX name registered at the cloud and whether the tunnel is on.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BeamCloudConnectorDto {
    private String pbxName;
    private Boolean enabled;
}
