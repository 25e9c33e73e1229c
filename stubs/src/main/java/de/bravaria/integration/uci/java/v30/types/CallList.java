// Stand-in: one page of the PBX host's call list (UCI): the entries and the total before paging.
package de.bravaria.integration.uci.java.v30.types;

import java.util.List;

import lombok.Value;

@Value
public class CallList {
    List<CallListEntry> entries;
    int totalCount;
}
