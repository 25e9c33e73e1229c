// Stand-in: the PBX host's setup values, kept in setup.properties in the data folder so that
// they persist across restarts.
package de.bravaria.core.component.config;

import de.bravaria.core.component.HostSettings;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.Properties;

public class ConfigComponent {

    private final File file = new File(HostSettings.dataDir(), "setup.properties");
    private final Properties values = new Properties();

    public ConfigComponent() {
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                values.load(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public synchronized String getSetupValueForKey(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }

    public synchronized void putSetupEntry(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.setProperty(key, value);
        }
        store();
    }

    public void setSetupValue(String key, Integer value) {
        putSetupEntry(key, value == null ? null : value.toString());
    }

    public void setSetupValueAsBoolean(String key, Boolean value) {
        putSetupEntry(key, value == null ? null : value.toString());
    }

    private void store() {
        try (Writer writer = new FileWriter(file)) {
            values.store(writer, "PBX setup values");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
