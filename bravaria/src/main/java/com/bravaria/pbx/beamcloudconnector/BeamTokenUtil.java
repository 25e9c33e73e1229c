/*
 * Builds a signed token from the PBX id, hardware id, server license key, release version and PBX
 * name, and hands the signing to PbxNeonService. When the bean is initialised, it starts the Neon
 * and license components so that their getters can answer. getToken reads the name from
 * configuration, while getTokenForPbxName(String) always requires a name. If any required field is
 * null or empty, the problem is logged and null is returned instead of a token.
 */
package com.bravaria.pbx.beamcloudconnector;

import com.bravaria.pbx.common.pbxconfig.PbxConfigService;

import de.vertico.bravaria.BravariaReleaseInfo;

import java.util.Arrays;

import javax.annotation.PostConstruct;

import lombok.RequiredArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Log4j2
@Component
@RequiredArgsConstructor
public class BeamTokenUtil {
    private final PbxConfigService pbxConfigService;
    private final Environment environment;
    private final PbxLicenseService pbxLicenseService;
    private final PbxNeonService pbxNeonService;

    @PostConstruct
    public void init() {
        // Components are started only when no active profile is exactly "test"; under "test" they
        // are left as they are.
        if (Arrays.stream(environment.getActiveProfiles())
                .noneMatch(p -> p.equals("test"))) {
            startNeededComponents();
        }
    }

    private void startNeededComponents() {
        pbxNeonService.startIfNotRunning();
        pbxLicenseService.startIfNotRunning();
    }

    public String getToken(boolean requirePbxName) {
        // An unset config key yields "", which counts as missing only when requirePbxName is true.
        final String pbxName = pbxConfigService.getValue("beam-pbx-gateway.pbxName", "");
        return getTokenForPbxName(pbxName, requirePbxName);
    }

    public String getTokenForPbxName(final String pbxName) { return getTokenForPbxName(pbxName, true); }

    private String getTokenForPbxName(final String pbxName, final boolean requirePbxName) {
        final String pbxId        = pbxNeonService.getPbxId();
        final String hardwareId   = pbxLicenseService.getHardwareId();
        final String licenseKey   = getLicenseKey();
        final String pbxVersion   = BravariaReleaseInfo.getVersion();

        boolean anyMissing = false;

        // isMissing runs for every field regardless of earlier results, so each missing field gets
        // its own warning, not just the first.
        anyMissing |= isMissing(pbxId, "pbxId");
        anyMissing |= isMissing(hardwareId, "hardwareId");
        anyMissing |= isMissing(licenseKey, "licenseKey");
        anyMissing |= isMissing(pbxVersion, "version");
        // The && short-circuits, so when requirePbxName is false the name is neither checked nor
        // logged and may reach sign as "".
        anyMissing |= requirePbxName && isMissing(pbxName, "pbxName");

        if (anyMissing) {
            return null;
        }

        return pbxNeonService.sign(pbxId, pbxName, hardwareId, licenseKey, pbxVersion);
    }


    private String getLicenseKey() {
        return pbxLicenseService.getServerLicenseKey();
    }

    private boolean isMissing(final String field, final String fieldName) {
        if (field == null || field.isEmpty()) {
            log.warn("field {} is missing", fieldName);
            return true;
        }
        return false;
    }
}
