// Stand-in: the PBX call handling's event that an account's telephony state changed, published on
// the host's event bus (see BravariaEventService; the host console publishes it).
package de.bravaria.ch.processing.bo.api.events;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@AllArgsConstructor
public class TelephonyStateChangedEvent {
    private final int accountId;
    private final TelephonyState telephonyState;
}
