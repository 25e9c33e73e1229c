/*
 * Callback receiving the archive, its job and the resulting ArchivingReport after a job completes.
 */
package com.bravaria.pbx.archive.job;

import com.bravaria.pbx.archive.ArchivingReport;
import com.bravaria.pbx.archive.entities.Archive;
import com.bravaria.pbx.archive.entities.jobs.ArchiveJob;

@FunctionalInterface
public interface JobResultNotification {
  void notify(Archive archive, ArchiveJob job, ArchivingReport archivingReport);
}
