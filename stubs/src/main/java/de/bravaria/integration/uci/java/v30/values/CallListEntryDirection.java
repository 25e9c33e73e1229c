// Stand-in: call direction of the PBX host's call-list interface (UCI); BOTH is only a filter.
package de.bravaria.integration.uci.java.v30.values;

public enum CallListEntryDirection {
    INBOUND, OUTBOUND, BOTH
}
