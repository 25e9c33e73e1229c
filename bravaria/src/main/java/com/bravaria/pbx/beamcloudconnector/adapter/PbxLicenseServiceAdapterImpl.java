/*
 * Implements PbxLicenseService by fetching the LicenseComponent from BravariaComponentProvider
 * once at init and delegating each call to it.
 */
package com.bravaria.pbx.beamcloudconnector.adapter;

import com.bravaria.pbx.beamcloudconnector.PbxLicenseService;

import de.bravaria.core.component.BravariaComponentProvider;
import de.bravaria.license.manager.LicenseComponent;
import de.bravaria.license.manager.LicenseUtil;
import de.bravaria.license.manager.ws.beans.license.License;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Service;

@Service
public class PbxLicenseServiceAdapterImpl implements PbxLicenseService {
    /**
     * Assigned in init, so it is null until post-construction has run.
     */
    private LicenseComponent licenseComponent;

    @PostConstruct
    public void init() {
        licenseComponent =
                BravariaComponentProvider.getInstance().fetch(LicenseComponent.class);
    }

    @Override
    public String getHardwareId() {
        return licenseComponent.getHardwareId();
    }

    @Override
    public String getServerLicenseKey(){
        final License serverLicense = licenseComponent.getServerLicense();
        // With no server license, null is returned, and BeamTokenUtil treats that as a missing
        // licenseKey.
        if (serverLicense == null) {
            return null;
        }
        // The raw key is formatted by LicenseUtil before it is returned.
        return LicenseUtil.formatLicenseKey(serverLicense.getLicenseKey());
    }

    @Override
    public void startIfNotRunning() {
        // The component is started only if it is not already running, so repeated calls do not
        // restart it.
        if (!licenseComponent.isRunning()) {
            BravariaComponentProvider.getInstance().start(LicenseComponent.class);
        }
    }
}
