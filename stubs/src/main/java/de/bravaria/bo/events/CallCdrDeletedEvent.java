// Stand-in: the PBX host's event that call-list entries of an account were deleted, published on
// the org.bushe EventBus.
package de.bravaria.bo.events;

import java.util.List;

import lombok.Value;

@Value
public class CallCdrDeletedEvent {
    int accountId;
    List<String> deletedCallIds;
}
