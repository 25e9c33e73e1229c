/*
 * Implements PbxNeonService over two components fetched at init: NeonRegistrationService supplies
 * the PBX id and NeonSigningService produces the signature.
 */
package com.bravaria.pbx.beamcloudconnector.adapter;

import com.bravaria.pbx.beamcloudconnector.PbxNeonService;

import de.bravaria.core.component.BravariaComponentProvider;
import de.bravaria.integration.neon.NeonRegistrationService;
import de.bravaria.integration.neon.NeonSigningService;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Service;

@Service
public class PbxNeonServiceAdapterImpl implements PbxNeonService {
    private NeonRegistrationService neonRegistrationService;
    private NeonSigningService neonSigningService;

    @PostConstruct
    public void init() {
        neonRegistrationService =
                BravariaComponentProvider.getInstance().fetch(NeonRegistrationService.class);
        neonSigningService =
                BravariaComponentProvider.getInstance().fetch(NeonSigningService.class);
    }

    @Override
    public String getPbxId() {
        return neonRegistrationService.getPbxId();
    }

    @Override
    public String sign(final String pbxId, final String pbxName, final String hardwareId,
                       final String licenseKey, final String pbxVersion) {
        // The arguments are passed through in the same order they arrive.
        return neonSigningService.sign(pbxId, pbxName, hardwareId, licenseKey, pbxVersion);
    }

    @Override
    public void startIfNotRunning() {
        // The signing service is checked and started first, then the registration service; each is
        // started only if it is not already running.
        if (!neonSigningService.isRunning()) {
            BravariaComponentProvider.getInstance().start(NeonSigningService.class);
        }
        if (!neonRegistrationService.isRunning()) {
            BravariaComponentProvider.getInstance().start(NeonRegistrationService.class);
        }
    }
}
