/*
 * Gives access to the hardware id and server license key, and starts the license component.
 */
package com.bravaria.pbx.beamcloudconnector;

public interface PbxLicenseService {
    String getHardwareId();
    String getServerLicenseKey();

    void startIfNotRunning();
}
