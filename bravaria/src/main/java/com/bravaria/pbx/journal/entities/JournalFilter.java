/*
 * Criteria for narrowing journal entries by outcome, comment presence or callback status, each
 * paired with its negation.
 */
package com.bravaria.pbx.journal.entities;

public enum JournalFilter {
    ANSWERED,
    MISSED,
    COMMENTED,
    NOT_COMMENTED,
    CALLED_BACK,
    NOT_CALLED_BACK
}
