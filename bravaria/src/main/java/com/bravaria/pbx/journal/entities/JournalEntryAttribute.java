/*
 * Lists one constant per journal entry field, flattening nested values such as remote number,
 * group id and answerer into single names.
 */
package com.bravaria.pbx.journal.entities;

public enum JournalEntryAttribute {
    ID,
    REMOTE_NUMBER,
    LOCAL_NUMBER,
    REMOTE_NAME,
    START_TIME,
    DURATION,
    DIRECTION,
    ANSWER_TYPE,
    VOICEMAIL_ID,
    GROUP_ID,
    ANSWERED_BY,
    REMOTE_JABBER_ID,
    COMMENT,
    CALLBACK
}
