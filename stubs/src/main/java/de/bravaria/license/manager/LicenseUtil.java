// Stand-in: the PBX host's licence key helper.
package de.bravaria.license.manager;

public final class LicenseUtil {

    private LicenseUtil() {
    }

    /** The key in upper case, in blocks of five characters joined by '-'. */
    public static String formatLicenseKey(String licenseKey) {
        if (licenseKey == null) {
            return null;
        }
        String plain = licenseKey.replaceAll("[^A-Za-z0-9]", "").toUpperCase();
        return String.join("-", plain.split("(?<=\\G.{5})"));
    }
}
