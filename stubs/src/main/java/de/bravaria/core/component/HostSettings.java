// Stand-in: the settings of the PBX host program, read from system properties or environment variables.
package de.bravaria.core.component;

import java.io.File;

/**
 * A setting "pbx.data.dir" is read from the system property of that name, else from the
 * environment variable PBX_DATA_DIR, else the default applies.
 */
public final class HostSettings {

    private HostSettings() {
    }

    public static String get(String name, String defaultValue) {
        String value = System.getProperty(name);
        if (value == null) {
            value = System.getenv(name.toUpperCase().replace('.', '_'));
        }
        return value == null || value.isBlank() ? defaultValue : value;
    }

    /** The folder that holds the host's own files (setup values, key, mails, shares). */
    public static File dataDir() {
        File dir = new File(get("pbx.data.dir", "pbx-data"));
        dir.mkdirs();
        return dir;
    }
}
