package com.bravaria.pbx.beamcloudconnector;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;

/**
 * The program's Spring context under the "test" profile (no channel opened at start), with the
 * host console on a free port and the host data example (users with passwords) in target/.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
abstract class CloudConnectorSpringTestBase {

    static {
        Path data = Path.of("target", "cloud-connector-test-data");
        try {
            Files.createDirectories(data);
            Files.copy(Path.of("..", "stubs", "hostdata.example.json"), data.resolve("hostdata.json"),
                StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("pbx.data.dir", data.toString());
        System.setProperty("pbx.hostdata.file", data.resolve("hostdata.json").toString());
    }
}
