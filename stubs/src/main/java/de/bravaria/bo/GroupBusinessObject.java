// Stand-in: the PBX host's group business object, reading the groups of the host data file.
package de.bravaria.bo;

import de.bravaria.core.component.HostGroup;

import java.util.List;

public class GroupBusinessObject {

    public boolean isGroupAccountId(int accountId) {
        return getGroupByAccountId(accountId) != null;
    }

    public List<Integer> getMemberAccountIdsForGroupAccountId(int accountId) {
        HostGroup group = getGroupByAccountId(accountId);
        return group == null ? List.of() : group.getMembers();
    }

    public HostGroup getGroupByAccountId(int accountId) {
        return HostGroup.all().stream().filter(group -> group.getAccountId() == accountId).findFirst().orElse(null);
    }
}
