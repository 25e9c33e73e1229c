/*
 * Checks whether a CDR or summary id still links to existing monitor, voicemail or fax entries.
 */
package com.bravaria.pbx.archive.cdr.adapter;

public interface CdrValidationRepository {

    boolean isMonitorEntryValid(long cdrId, boolean isSummary);

    boolean isVoicemailEntryValid(long cdrId, boolean isSummary);

    boolean isFaxEntryValid(long cdrId, boolean isSummary);
}
