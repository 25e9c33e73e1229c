// Stand-in: the PBX host's user state business object; keeps the do-not-disturb setting per
// account for the running host (the host console reads it).
package de.bravaria.bo;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class UserStateBusinessObject {

    private final Map<Integer, Boolean> doNotDisturb = new ConcurrentHashMap<>();

    public void setDoNotDisturbSetting(int accountId, boolean dnd) {
        doNotDisturb.put(accountId, dnd);
    }

    public boolean getDoNotDisturbSetting(int accountId) {
        return doNotDisturb.getOrDefault(accountId, false);
    }

    /** The DND setting of every account that got one, by account id. */
    public Map<Integer, Boolean> getDoNotDisturbSettings() {
        return new TreeMap<>(doNotDisturb);
    }
}
