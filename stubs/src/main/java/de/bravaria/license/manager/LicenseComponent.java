// Stand-in: the PBX host's licence manager. No licence is ever installed here, so
// getServerLicense() is always null and the licence check of the cloud connector stays in force.
// The hardware id is the machine id.
package de.bravaria.license.manager;

import de.bravaria.core.component.BravariaComponentProvider;
import de.bravaria.license.manager.ws.beans.license.License;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class LicenseComponent {

    public String getHardwareId() {
        try {
            return Files.readString(Path.of("/etc/machine-id")).trim();
        } catch (IOException e) {
            return null;
        }
    }

    public License getServerLicense() {
        return null;
    }

    public boolean isRunning() {
        return BravariaComponentProvider.getInstance().isRunning(LicenseComponent.class);
    }
}
