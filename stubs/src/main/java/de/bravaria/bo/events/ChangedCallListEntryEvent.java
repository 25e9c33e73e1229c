// Stand-in: the PBX host's event that a call-list entry of an account was changed, published on the org.bushe EventBus.
package de.bravaria.bo.events;

import de.bravaria.integration.uci.java.v30.types.CallListEntry;

import lombok.Value;

@Value
public class ChangedCallListEntryEvent {
    int accountId;
    CallListEntry callListEntry;
}
