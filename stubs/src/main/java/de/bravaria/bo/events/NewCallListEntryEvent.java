// Stand-in: the PBX host's event that a call-list entry was added to an account, published on the org.bushe EventBus.
package de.bravaria.bo.events;

import de.bravaria.integration.uci.java.v30.types.CallListEntry;

import lombok.Value;

@Value
public class NewCallListEntryEvent {
    int accountId;
    CallListEntry callListEntry;
}
