// Stand-in: the PBX host's cloud registration. The PBX id is a random id created once and kept in
// the data folder (neon-pbx-id).
package de.bravaria.integration.neon;

import de.bravaria.core.component.BravariaComponentProvider;
import de.bravaria.core.component.HostSettings;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

public class NeonRegistrationService {

    public synchronized String getPbxId() {
        Path file = HostSettings.dataDir().toPath().resolve("neon-pbx-id");
        try {
            if (!Files.exists(file)) {
                Files.writeString(file, UUID.randomUUID().toString());
            }
            return Files.readString(file).trim();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean isRunning() {
        return BravariaComponentProvider.getInstance().isRunning(NeonRegistrationService.class);
    }
}
