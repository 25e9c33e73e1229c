// Stand-in: the host's mountable network share (see SmbShare).
package de.vertico.bravaria.db.backup;

import java.io.File;

public interface IMountable {

    void mount();

    boolean isMounted();

    File getMountDir();

    void umount();
}
