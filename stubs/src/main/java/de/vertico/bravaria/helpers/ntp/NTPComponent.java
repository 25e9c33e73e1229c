// Stand-in: the PBX host's time settings; the zone comes from the setting pbx.timezone, else the
// system zone.
package de.vertico.bravaria.helpers.ntp;

import de.bravaria.core.component.HostSettings;

import java.time.ZoneId;

public class NTPComponent {

    public ZoneId getJavaZoneId() {
        String zone = HostSettings.get("pbx.timezone", null);
        return zone == null ? ZoneId.systemDefault() : ZoneId.of(zone);
    }
}
