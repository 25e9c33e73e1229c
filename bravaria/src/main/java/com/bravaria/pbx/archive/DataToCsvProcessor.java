/*
 * Contract for exporting one kind of archived data to CSV: the header row and file name, then
 * process, which receives the printer, safekeeping days, storage location, report and working
 * directory.
 */
package com.bravaria.pbx.archive;

import com.bravaria.pbx.common.storage.entity.StorageLocation;

import org.apache.commons.csv.CSVPrinter;

public interface DataToCsvProcessor {

    String[] getCsvHeaders();

    String getFileName();

    void process(
            int safekeepingDays,
            CSVPrinter csv,
            StorageLocation archiveLocation,
            ArchivingReport report,
            String workingDir);
}
