// Stand-in: the PBX host's release information; the version is the project version from the
// stubs jar's manifest (null when run from unpacked classes).
package de.vertico.bravaria;

public final class BravariaReleaseInfo {

    private BravariaReleaseInfo() {
    }

    public static String getVersion() {
        return BravariaReleaseInfo.class.getPackage().getImplementationVersion();
    }
}
