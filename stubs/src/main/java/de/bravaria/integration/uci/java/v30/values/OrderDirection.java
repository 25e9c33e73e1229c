// Stand-in: sort order of the PBX host's call-list interface (UCI).
package de.bravaria.integration.uci.java.v30.values;

public enum OrderDirection {
    ASCENDING, DESCENDING
}
