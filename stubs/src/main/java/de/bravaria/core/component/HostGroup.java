// Stand-in: one group of the host data file's "groups" section (see HostData): the group's own
// account and the accounts of its members.
package de.bravaria.core.component;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class HostGroup {
    private int accountId;
    private String name;
    private String description;
    private List<Integer> members = new ArrayList<>();

    public static List<HostGroup> all() {
        return HostData.list("groups", HostGroup.class);
    }
}
