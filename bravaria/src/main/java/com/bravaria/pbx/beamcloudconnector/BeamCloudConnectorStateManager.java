/*
 * Contract for reading and changing the cloud connector's enabled flag and PBX name.
 */
package com.bravaria.pbx.beamcloudconnector;

import de.bravaria.rest.generated.administration.beamcloudconnector.models.BeamCloudConnectorDto;

public interface BeamCloudConnectorStateManager {

  boolean updateState(Boolean enabled);

  UpdatePbxNameResult update(BeamCloudConnectorDto beamCloudConnectorDto);

  BeamCloudConnectorDto get();
}
