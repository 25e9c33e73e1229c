/*
 * Tells whether a journaled call came in or went out.
 */
package com.bravaria.pbx.journal.entities;

public enum Direction {
    INBOUND, OUTBOUND
}
