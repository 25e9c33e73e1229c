/*
 * Supplies fixed Asterisk spool directories for fax, monitor and voicemail storage, each ending in
 * a slash so a file or folder name can be appended directly.
 */
package com.bravaria.pbx.asterisk.adapter;

import de.vertico.bravaria.Defaults;

import java.util.Arrays;
import java.util.stream.Stream;

import org.springframework.stereotype.Component;

@Component
public class AsteriskDefaultsAdapter {

    public String getFaxStorage() {
        return "/var/spool/asterisk/fax/";
    }

    public String getMonitorStorage() {
        return "/var/spool/asterisk/monitor/";
    }

    public String getVoicemailStorage() {
        return "/var/spool/asterisk/voicemail/default/";
    }

    /**
     * Yields the names of the VoicemailListEntryFolder constants in their declaration order.
     */
    public Stream<String> getVoicemailFolderNamesStream() {
        return Arrays.stream(Defaults.Asterisk.VoicemailListEntryFolder.values())
                .map(Defaults.Asterisk.VoicemailListEntryFolder::name);
    }
}
