// Stand-in: the sortable properties of a call-list entry in the PBX host's call-list interface (UCI).
package de.bravaria.integration.uci.java.v30.values;

public enum CallListEntryProperties {
    id,
    callDescription,
    callerNumber,
    calledNumber,
    startTime,
    duration,
    direction,
    result,
    voicemailId,
    groupId,
    answeredBy,
    callerJabberId,
    comment,
    calledBack
}
