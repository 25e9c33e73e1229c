// Stand-in: call result of the PBX host's call-list interface (UCI). An entry holds ANSWERED or
// MISSED; the other values are filters only.
package de.bravaria.integration.uci.java.v30.values;

public enum CallListEntryResult {
    ANSWERED, MISSED, CALLED_BACK, NOT_CALLED_BACK, WITH_COMMENT, WITHOUT_COMMENT
}
