/*
 * Immutable voicemail details: id, end time, duration, file, mailbox and extension.
 */
package com.bravaria.pbx.archive.voicemail.entities;

public record VoicemailData(int id, long voicemailEnd, int duration, String file, String mailbox, String exten) {}
