/*
 * Holds the local party's phone number for a journal entry.
 */
package com.bravaria.pbx.journal.entities;

public record Local(String number) {
}
