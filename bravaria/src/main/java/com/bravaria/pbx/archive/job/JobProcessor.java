/*
 * Exports one archive job of a given kind to a storage location and reports the outcome. There is
 * one overload per job type, cdr, fax, monitoring and voicemail, and each returns an
 * ArchivingReport collecting errors.
 */
package com.bravaria.pbx.archive.job;

import com.bravaria.pbx.archive.ArchivingReport;
import com.bravaria.pbx.archive.entities.jobs.CdrArchiveJob;
import com.bravaria.pbx.archive.entities.jobs.FaxArchiveJob;
import com.bravaria.pbx.archive.entities.jobs.MonitoringArchiveJob;
import com.bravaria.pbx.archive.entities.jobs.VoicemailArchiveJob;
import com.bravaria.pbx.common.storage.entity.StorageLocation;

public interface JobProcessor {

  ArchivingReport process(CdrArchiveJob cdrArchiveJob, StorageLocation location);

  ArchivingReport process(FaxArchiveJob faxArchiveJob, StorageLocation location);

  ArchivingReport process(MonitoringArchiveJob monitoringArchiveJob, StorageLocation location);

  ArchivingReport process(VoicemailArchiveJob voicemailArchiveJob, StorageLocation location);

}
