/*
 * Classifies a call journal entry's outcome as either answered or missed.
 */
package com.bravaria.pbx.journal.entities;

public enum AnswerType {
    ANSWERED, MISSED
}
