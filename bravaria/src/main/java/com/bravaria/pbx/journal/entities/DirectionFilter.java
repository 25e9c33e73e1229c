/*
 * Inbound or outbound choice used to filter the journal; its values match Direction, but it is a
 * separate type.
 */
package com.bravaria.pbx.journal.entities;

public enum DirectionFilter {
    INBOUND, OUTBOUND
}
