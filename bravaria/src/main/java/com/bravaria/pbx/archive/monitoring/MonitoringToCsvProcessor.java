/*
 * Exports call recordings and their call records that are older than the safekeeping period: each
 * record becomes a CSV row, its recording is copied to a mounted storage location, and then its
 * database rows and local file are deleted. Records are streamed and handled in batches, and
 * deletion happens only after the CSV is flushed at the end of each batch. A record is marked for
 * deletion only when its file copy succeeds or the file is already missing. Afterwards, old .wav
 * files still in the monitor directory are copied and purged the same way.
 */
package com.bravaria.pbx.archive.monitoring;

import com.google.common.collect.Iterables;
import com.bravaria.pbx.archive.ArchivingReport;
import com.bravaria.pbx.archive.DataToCsvProcessor;
import com.bravaria.pbx.archive.cdr.CdrDeleteRepository;
import com.bravaria.pbx.archive.monitoring.entities.CdrMonitoringReport;
import com.bravaria.pbx.archive.utility.ArchiveTimeFormatter;
import com.bravaria.pbx.archive.utility.ArchiveUtils;
import com.bravaria.pbx.asterisk.adapter.AsteriskDefaultsAdapter;
import com.bravaria.pbx.common.jooq.JooqStream;
import com.bravaria.pbx.common.storage.StorageService;
import com.bravaria.pbx.common.storage.access.StorageOperations;
import com.bravaria.pbx.common.storage.entity.StorageError;
import com.bravaria.pbx.common.storage.entity.StorageLocation;

import io.jbock.util.Either;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import lombok.RequiredArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
@Log4j2
public class MonitoringToCsvProcessor implements DataToCsvProcessor {

    private static final String WAV = ".wav";
    /**
     * Records per batch; it also sizes the three deletion lists, so each batch's database and file
     * deletions happen together.
     */
    private final int BATCH_SIZE = 100;
    final private CdrMonitoringReportService monitoringReportService;
    final private CdrDeleteRepository cdrDeleteRepository;
    final private AsteriskDefaultsAdapter asteriskDefaultsAdapter;
    final private StorageService storageService;
    final private ArchiveTimeFormatter archiveTimeFormatter;

    @Override
    public String[] getCsvHeaders() {
        // The column order must match the argument order in printCdrRowToCsv.
        return new String[]{
                "MonitorId", "MonitorTimeStart", "MonitorTimeEnd", "Duration", "File", "CdrId", "StartTime",
                "RingingTime", "LinkTime", "CalledCallerId", "CallerCallerId", "CdrAccountId", "CallerAccountId",
                "CalledAccountId", "CallBackNumber", "Login"
        };
    }

    @Override
    public String getFileName() {
        return "exportMonitor.csv";
    }

    @Override
    public void process(int safekeepingDays, CSVPrinter csvPrinter, StorageLocation storageLocation, ArchivingReport report, String storageSubFolder) {
        log.debug("Processing monitoring - data export");
        // If mounting fails, the Left error skips both map steps, so nothing is exported and
        // mapLeft adds the error to the report.
        storageService.mount(storageLocation).map(storageOperations -> {
            // The stream is closed by try-with-resources whether the batches finish or throw.
            try (JooqStream<CdrMonitoringReport> lastCdrMonitoringReportData = monitoringReportService.getCdrMonitoringReportsOlderThanDays(safekeepingDays)) {
                AtomicInteger entryCounter = new AtomicInteger();
                // Iterables.partition pulls the stream lazily into lists of up to BATCH_SIZE
                // records, e.g. 250 records give batches of 100, 100 and 50.
                for (List<CdrMonitoringReport> batchToDeleteFromDb : Iterables.partition(lastCdrMonitoringReportData::iterator, BATCH_SIZE)) {
                    List<Long> cdrIdsToDelete = new ArrayList<>(BATCH_SIZE);
                    List<Long> monitoringIdsToDelete = new ArrayList<>(BATCH_SIZE);
                    List<String> monitoringFilePathsToDelete = new ArrayList<>(BATCH_SIZE);

                    // Every record gets a CSV row even if its file copy later fails; only the
                    // deletion lists depend on the copy result.
                    batchToDeleteFromDb.forEach(monitoringReport -> {
                        final String monitoringFilenameWithExtension = monitoringReport.file() + WAV;
                        printCdrRowToCsv(csvPrinter, monitoringReport);
                        entryCounter.getAndIncrement();
                        // The callback runs when the copy succeeds or the file is missing, so only
                        // those records are marked for deletion.
                        copyMonitoringFileToStorage(monitoringFilenameWithExtension, storageOperations, monitoringReport, storageSubFolder, () -> {
                            updateDeletionCollections(monitoringReport, cdrIdsToDelete, monitoringIdsToDelete, monitoringFilePathsToDelete);
                        });
                    });

                    // Deletion and clearing of marked entries at the end of batch
                    try {
                        // Flushing first writes out the batch's rows before their source rows and
                        // files are removed.
                        csvPrinter.flush();
                        deleteAndClearMarked(cdrIdsToDelete, monitoringIdsToDelete, monitoringFilePathsToDelete);
                    } catch (IOException e) {
                        // The wrapped exception reaches the outer catch, which stops the remaining
                        // batches and the orphan purge and adds the error to the report.
                        throw new RuntimeException(e);
                    }
                }
                // Copy orphaned files over
                purgeOldOrphanedMonitoringFiles(storageOperations, safekeepingDays, storageSubFolder);
                log.info("Exported {} monitoring data entries.", entryCounter.get());
            } catch (Exception e) {
                // The underlying exception is added to the report; this lambda still returns
                // normally, so the storage is unmounted afterwards.
                Exception actualException = ArchiveUtils.extractActualExceptionAndAddItToReport(report, e);
                log.error("Failure while exporting monitoring - data", actualException);
            }
            // Returning the operations keeps the Right side, so the next map unmounts the storage.
            return storageOperations;
        }).map(StorageOperations::unmount)
                .mapLeft(x -> {
                    // Only a mount failure reaches here, because map wraps the unmount result on
                    // the Right side.
                    final String errorMessage = x.getErrorMessage(storageLocation);
                    report.addErrorReport(errorMessage);
                    return x;
                });
        log.debug("Finished processing monitoring - data export");
    }

    /**
     * Timestamps become ISO-8601 strings or empty strings, nullable text columns become empty
     * strings, and an IOException becomes a RuntimeException that aborts the export through the
     * outer catch in process.
     */
    private void printCdrRowToCsv(CSVPrinter csvPrinter, CdrMonitoringReport monitoringReport) throws RuntimeException {
        try {
            csvPrinter.printRecord(
                    monitoringReport.monitorId(),
                    archiveTimeFormatter.createIso8601DateTimeOrEmptyString(monitoringReport.monitorTimeStart()),
                    archiveTimeFormatter.createIso8601DateTimeOrEmptyString(monitoringReport.monitorTimeEnd()),
                    monitoringReport.duration(),
                    monitoringReport.file() + WAV,
                    monitoringReport.cdrId(),
                    archiveTimeFormatter.createIso8601DateTimeOrEmptyString(monitoringReport.startTime()),
                    archiveTimeFormatter.createIso8601DateTimeOrEmptyString(monitoringReport.ringingTime()),
                    archiveTimeFormatter.createIso8601DateTimeOrEmptyString(monitoringReport.linkTime()),
                    ArchiveUtils.valueOrEmptyString(monitoringReport.calledCallerId()),
                    ArchiveUtils.valueOrEmptyString(monitoringReport.callerCallerId()),
                    monitoringReport.cdrAccountId(),
                    monitoringReport.callerAccountId(),
                    monitoringReport.calledAccountId(),
                    ArchiveUtils.valueOrEmptyString(monitoringReport.callbackNumber()),
                    ArchiveUtils.valueOrEmptyString(monitoringReport.login())
            );
        } catch (IOException e) {
            // Transform to runtime exception
            throw new RuntimeException(e);
        }
    }

    /**
     * One entry goes into each list per record, so the three lists stay index-aligned.
     */
    private void updateDeletionCollections(CdrMonitoringReport monitoringReport, List<Long> cdrIdsToDelete, List<Long> monitoringIdsToDelete, List<String> monitoringFilePathsToDelete) {
        cdrIdsToDelete.add(monitoringReport.cdrId());
        monitoringIdsToDelete.add(monitoringReport.monitorId());
        monitoringFilePathsToDelete.add(monitoringReport.file() + WAV);
    }

    private void deleteAndClearMarked(List<Long> cdrIdsToDelete, List<Long> monitoringIdsToDelete, List<String> monitoringFilePathsToDelete) throws RuntimeException {
        // Database rows are deleted first; a failure there is only logged, and the local files are
        // still deleted afterwards.
        deleteCdrEntries(cdrIdsToDelete, monitoringIdsToDelete);
        monitoringIdsToDelete.clear();
        cdrIdsToDelete.clear();

        // The list also holds the paths of files that were already missing when their record was
        // marked.
        ArchiveUtils.deleteArchivedFiles(monitoringFilePathsToDelete);
        monitoringFilePathsToDelete.clear();
    }

    private void deleteCdrEntries(List<Long> cdrIdsToDelete, List<Long> monitoringIdsToDelete) {
        try {
            cdrDeleteRepository.deleteMonitoringRelatedCdrEntries(cdrIdsToDelete, monitoringIdsToDelete);
        } catch (Exception e) {
            log.error("Error while deleting CDR entries for Monitorings", e);
        }
    }

    private void copyMonitoringFileToStorage(final String wavFileName, StorageOperations storageOperations,
                                             CdrMonitoringReport monitoringReport, String folder, Runnable successFn) {
        // A missing file still runs successFn, so the record is exported and deleted from the
        // database although no recording is copied.
        if (!Files.exists(Paths.get(wavFileName))) {
            log.warn("copyMonitoringFileToStorage: file {} doesn't exist", wavFileName);
            successFn.run();
            return;
        }
        // A null or blank login falls back to "unknown", which names the monitor_unknown
        // destination folder.
        final String loginId = StringUtils.getIfBlank(monitoringReport.login(), () -> "unknown");
        // On an error, only logging happens and successFn is skipped, so the record stays in the
        // database and the file stays on disk for a later run.
        copyMonitoringFileToLocation(wavFileName, storageOperations, loginId, monitoringReport.startTime(), folder)
                .mapLeft(err -> {
                    // A failed copy of a single monitoring file is only logged; its entries are kept
                    log.error("Failed to copy monitoring file {} to target location: {}", wavFileName, err);
                    return err;
                })
                .map(sOps -> {
                    successFn.run();
                    return "OK";
                });
    }

    private Either<StorageError, StorageOperations> copyMonitoringFileToLocation(final String wavFileName, StorageOperations storageOperations,
                                                                                 final String loginId, final long startTime, String folder) {
        String newFileName;
        // A startTime of 0 means no start time was recorded, so the file name after the last slash
        // is kept instead of a timestamp-based name.
        if (startTime == 0) { // Handle cases where there is no start time for the monitoring file
            // in this case we extract the original filename from the absolute path
            newFileName = StringUtils.substringAfterLast(wavFileName, "/");
        } else {
            // Format timestamp for monitoring filename
            newFileName = archiveTimeFormatter.formatFileString(startTime) + WAV;
        }
        // The folder is prefixed without an added separator, e.g. folder "sub/" and login "101"
        // give "sub/monitor_101" plus the platform separator and the new file name.
        String destinationFileName = folder + "monitor_" + loginId + File.separator + newFileName;
        return storageOperations.copyFile(wavFileName, destinationFileName);
    }

    // Copies monitoring files left in the monitor storage that are older than the safekeeping days to the storage,
    // removes their database entries and deletes the local files.
    void purgeOldOrphanedMonitoringFiles(StorageOperations storageOperations, int safeKeepingDays, String folder) {
        try {
            final List<String> monitoringFilePathsToDelete = new ArrayList<>();
            // The cutoff comes from the safekeeping days, and ArchiveUtils.shouldFileBeArchived
            // tests each file against it.
            final long endTime = ArchiveUtils.calculateEndTime(safeKeepingDays);
            final String unknown = "unknown";
            // Only direct entries of the monitor storage directory are listed, and
            // try-with-resources closes the directory stream.
            try (final Stream<Path> fileStream = Files.list(Path.of(asteriskDefaultsAdapter.getMonitorStorage()))) {
                // Directories are skipped without following links, then files not yet past the
                // cutoff, then any name not ending in .wav.
                fileStream.filter(path -> !Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS))
                        .map(Path::toFile)
                        .filter(file -> ArchiveUtils.shouldFileBeArchived(file, endTime))
                        .filter(file -> file.getName().endsWith(WAV))
                        .forEach(file -> {
                            Either<StorageError, StorageOperations> storageOperationResult =
                                    copyMonitoringFileToLocation(file.getAbsolutePath(), storageOperations, unknown, file.lastModified(), folder);
                            // When the copy fails, the file and its database row stay for a later
                            // run.
                            if (storageOperationResult.getLeft().isPresent()) {
                                log.error("Failed to copy orphan monitoring file {} to given share: {}", file, storageOperationResult.getLeft().get());
                            } else {
                                // Runs only when the copy succeeded.
                                deleteOrphanedMonitorFileFromDB(file);
                                // Paths are collected here and deleted only after the listing
                                // stream is closed.
                                monitoringFilePathsToDelete.add(file.getAbsolutePath());
                            }
                        });
            }
            // Any exception, including a failed directory listing, is caught below and only
            // logged, so process still logs its count and unmounts.
            ArchiveUtils.deleteArchivedFiles(monitoringFilePathsToDelete);
        } catch (Exception e) {
            log.error("Error purging old orphaned monitoring files", e);
        }
    }

    private void deleteOrphanedMonitorFileFromDB(File oldMonitorFile) {
        try {
            // Monitoring names are kept without the .wav extension, so the extension is stripped
            // from the absolute path before the delete.
            cdrDeleteRepository.deleteByMonitoringName(FilenameUtils.removeExtension(oldMonitorFile.getAbsolutePath()));
        } catch (Exception e) {
            log.error("Error while deleting orphaned monitoring file {}", oldMonitorFile, e);
        }
    }

}
