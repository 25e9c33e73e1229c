// Stand-in: the host's SMB share, a kernel CIFS mount (a device, not rebuilt). The share
// //<server>/<share> is the folder <data>/smb/<server>/<share>; mounting succeeds only when that
// folder exists, and the mount folder is that folder. User, password and authentication are
// kept but not checked.
package de.vertico.bravaria.db.backup;

import de.bravaria.core.component.HostSettings;

import java.io.File;

public class SmbShare implements IMountable {

    private final File mountDir;
    private boolean mounted;

    private SmbShare(File mountDir) {
        this.mountDir = mountDir;
    }

    public static IMountable buildShareFromValues(String serverAddress, String share, String userName,
                                                  String password, String authenticationName) {
        return new SmbShare(new File(new File(new File(HostSettings.dataDir(), "smb"), serverAddress), share));
    }

    @Override
    public void mount() {
        mounted = mountDir.isDirectory();
    }

    @Override
    public boolean isMounted() {
        return mounted;
    }

    @Override
    public File getMountDir() {
        return mountDir;
    }

    @Override
    public void umount() {
        mounted = false;
    }
}
