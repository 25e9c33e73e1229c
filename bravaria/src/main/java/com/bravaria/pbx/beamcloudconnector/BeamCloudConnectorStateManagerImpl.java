/*
 * Keeps the cloud connector's PBX name and enabled flag in PBX config and keeps the remote service
 * and the channel in step with them. update either removes the name remotely and disables the
 * connector, or sets the name remotely and, only on success, stores it and applies the enabled
 * flag. Every accepted state change calls BeamConnect.stateWasUpdated, so the channel starts or
 * stops to match.
 */
package com.bravaria.pbx.beamcloudconnector;

import com.bravaria.pbx.common.pbxconfig.PbxConfigService;

import de.bravaria.rest.generated.administration.beamcloudconnector.models.BeamCloudConnectorDto;

import lombok.RequiredArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.springframework.stereotype.Component;

@Log4j2
@Component
@RequiredArgsConstructor
public class BeamCloudConnectorStateManagerImpl implements BeamCloudConnectorStateManager {

  private final PbxConfigService pbxConfigService;
  private final BeamConnect beamConnect;
  private final BeamCloudConnectorWebClient beamCloudConnectorWebClient;

  @Override
  public boolean updateState(Boolean enabled) {
    var name = pbxConfigService.getValue("beam-pbx-gateway.pbxName", "");
    // Enabling without a stored PBX name is refused and nothing is written; disabling is always
    // accepted.
    if (enabled && (name == null || name.isEmpty())) {
      return false;
    }
    log.info("BeamCloudConnectorStateManager: update state: {}", enabled);
    pbxConfigService.putValue("beam-pbx-gateway.enabled", enabled);
    beamConnect.stateWasUpdated();
    return true;
  }

  @Override
  public UpdatePbxNameResult update(BeamCloudConnectorDto beamCloudConnectorDto) {
    log.info("BeamCloudConnectorStateManager: update: {}", beamCloudConnectorDto);
    // Example: enabled false with an empty name removes the name; enabled false with the name pbx1
    // takes the update path and stores pbx1 while staying disabled.
    if (shouldRemovePbxName(beamCloudConnectorDto)) {
      return removePbxName();
    } else {
      return updatePbxName(beamCloudConnectorDto);
    }
  }

  @Override
  public BeamCloudConnectorDto get() {
    var pbxName = pbxConfigService.getValue("beam-pbx-gateway.pbxName", "");
    var enabled = pbxConfigService.getValue("beam-pbx-gateway.enabled", false);
    return new BeamCloudConnectorDto(pbxName, enabled);
  }

  private static boolean shouldRemovePbxName(BeamCloudConnectorDto beamCloudConnectorDto) {
    return !beamCloudConnectorDto.getEnabled()
        && (beamCloudConnectorDto.getPbxName() == null || beamCloudConnectorDto.getPbxName().isEmpty());
  }

  private UpdatePbxNameResult removePbxName() {
    beamCloudConnectorWebClient.removePbxName();
    // Disables before clearing the name. The result is SUCCESS whatever the remote call did,
    // because that call only logs its failures.
    updateState(false);
    pbxConfigService.putValue("beam-pbx-gateway.pbxName", "");
    return UpdatePbxNameResult.SUCCESS;
  }

  private UpdatePbxNameResult updatePbxName(BeamCloudConnectorDto beamCloudConnectorDto) {
    var result = beamCloudConnectorWebClient.setPbxName(beamCloudConnectorDto.getPbxName());
    if (result == UpdatePbxNameResult.SUCCESS) {
      // The name is stored before updateState so that an enabling request finds it and is not
      // refused.
      pbxConfigService.putValue("beam-pbx-gateway.pbxName", beamCloudConnectorDto.getPbxName());
      updateState(beamCloudConnectorDto.getEnabled());
    }
    return result;
  }
}
