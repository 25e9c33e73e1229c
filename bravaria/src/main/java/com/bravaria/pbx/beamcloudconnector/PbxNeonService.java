/*
 * Looks up the PBX id, signs the five token fields and starts the Neon services.
 */
package com.bravaria.pbx.beamcloudconnector;

public interface PbxNeonService {
    String getPbxId();

    String sign(String pbxId, String pbxName, String hardwareId, String licenseKey, String version);

    void startIfNotRunning();
}
