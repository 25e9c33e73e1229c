/*
 * Exports fax call records older than a safekeeping period to CSV, copies their PDF files to a
 * mounted storage location and then removes the exported rows and local files. process mounts the
 * location and streams the matching reports in batches of 100. For each fax it writes one CSV row
 * and copies the PDF. Only faxes whose copy succeeded, or that had no file to copy, are marked,
 * and the marked database ids and local PDF and TIF paths are deleted after each batch is flushed.
 * After the batches, old files left in the fax storage directory are swept the same way and the
 * location is unmounted. Failures inside the export are logged and added to the ArchivingReport
 * instead of being thrown.
 */
package com.bravaria.pbx.archive.fax;

import com.google.common.collect.Iterables;
import com.bravaria.pbx.archive.ArchivingReport;
import com.bravaria.pbx.archive.DataToCsvProcessor;
import com.bravaria.pbx.archive.cdr.CdrDeleteRepository;
import com.bravaria.pbx.archive.fax.entities.CdrFaxReport;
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
import java.util.Optional;
import java.util.concurrent.atomic.AtomicLong;

import lombok.RequiredArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
@Log4j2
@RequiredArgsConstructor
public class FaxToCsvProcessor implements DataToCsvProcessor {

    /**
     * The number of faxes printed, copied and marked before each flush and deletion.
     */
    private final int BATCH_SIZE = 100;

    private final CdrFaxReportService faxReportService;
    private final CdrDeleteRepository cdrDeleteRepository;
    private final AsteriskDefaultsAdapter asteriskDefaultsAdapter;
    private final StorageService storageService;
    private final ArchiveTimeFormatter archiveTimeFormatter;

    private static final String DIRECTION_IN = "IN";
    private static final String DIRECTION_OUT = "OUT";
    private static final String PDF_EXTENSION = ".pdf";
    private static final String TIF_EXTENSION = ".tif";

    /**
     * The column order must match the argument order in printCdrRowToCsv; both list 23 values, so
     * a new column means changing both.
     */
    @Override
    public String[] getCsvHeaders() {
        return new String[]{"FaxId", "FaxEnd", "File", "Pages", "Folder",
                "TotalPages", "Successful", "ErrorCode", "TotalTries", "HylaJobId", "FaxName",
                "CdrId", "StartTime", "RingingTime", "LinkTime", "CalledCallerId", "CallerCallerId", "CdrAccountId",
                "CallerAccountId", "CalledAccountId", "Incoming", "CallBackNumber", "Login"};
    }

    @Override
    public String getFileName() {
        return "exportFax.csv";
    }

    @Override
    public void process(int safekeepingDays, CSVPrinter csvPrinter, StorageLocation location, ArchivingReport report,
                        String storageSubFolder) {
        log.debug("Processing fax - data export");
        // An AtomicLong is used because the count changes inside the lambda passed to flatMap,
        // where a plain local would have to be effectively final.
        AtomicLong entryCounter = new AtomicLong(0L);

        // The export runs only when the mount succeeds; a mount error skips it and goes straight
        // to the mapLeft handler below.
        storageService.mount(location).flatMap(storageOperations -> {
            try (JooqStream<CdrFaxReport> lastCdrFaxReportData =
                         faxReportService.getCdrFaxReportsOlderThanDays(safekeepingDays);) {

                // Iterables.partition reads the stream lazily in lists of BATCH_SIZE, so 250 old
                // faxes give batches of 100, 100 and 50, with deletions after each one.
                for (var batch : Iterables.partition(lastCdrFaxReportData::iterator, BATCH_SIZE)) {
                    List<Long> cdrIdsToDelete = new ArrayList<>(BATCH_SIZE);
                    List<Long> faxIdsToDelete = new ArrayList<>(BATCH_SIZE);
                    // This leaves room for two paths per fax, the PDF and the TIF.
                    List<String> faxFilePathsToDelete = new ArrayList<>(BATCH_SIZE * 2);

                    for (var fax : batch) {
                        // Both names come from the same stored file name with its extension
                        // swapped; see getFileNameWithExtension.
                        String pdfFileName = getFileNameWithExtension(fax.file(), PDF_EXTENSION);
                        String tifFileName = getFileNameWithExtension(fax.file(), TIF_EXTENSION);

                        entryCounter.getAndIncrement();

                        // The CSV row is written before the copy and whatever its outcome, so a
                        // fax whose copy fails still appears in the CSV while its row and files
                        // stay in place.
                        printCdrRowToCsv(csvPrinter, fax);
                        // The callback only collects ids and paths; nothing is deleted until the
                        // whole batch has been printed and flushed.
                        copyFaxFileToStorage(pdfFileName, storageOperations, storageSubFolder, fax, () -> {
                            cdrIdsToDelete.add(fax.cdrId());
                            faxIdsToDelete.add(fax.faxId());
                            if (StringUtils.isNotBlank(pdfFileName)) {
                                faxFilePathsToDelete.add(pdfFileName);
                            }
                            if (StringUtils.isNotBlank(tifFileName)) {
                                faxFilePathsToDelete.add(tifFileName);
                            }
                        });
                    }
                    try {
                        // Flushing first makes the batch's CSV rows reach the output before their
                        // database rows are deleted; an IOException here ends the export through
                        // the catch below.
                        csvPrinter.flush();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    deleteAndClearMarked(cdrIdsToDelete, faxIdsToDelete, faxFilePathsToDelete);
                }
                // This runs once, after all batches, and only if none of them threw.
                purgeOldOrphanedFaxFiles(storageOperations, safekeepingDays, storageSubFolder);
                log.info("Exported {} fax - data entries.", entryCounter.get());
            } catch (Exception x) {
                Exception actualException = ArchiveUtils.extractActualExceptionAndAddItToReport(report, x);
                report.addExceptionToErrorReport(x);
                log.error("Failure while exporting fax - data", actualException);
            }
            // The unmount result becomes the value of flatMap, so an unmount error is reported by
            // mapLeft as well.
            return storageOperations.unmount();
        }).mapLeft(x -> {
            // Mount and unmount errors are turned into a message and added to the report; the
            // returned Either is not used further.
            var errorMessage = x.getErrorMessage(location);
            report.addErrorReport(errorMessage);
            return x;
        });

        log.debug("Finished processing fax - data export.");
    }

    /**
     * Database rows are deleted first; if that throws, the file deletion is skipped and the
     * exception reaches the catch in process, ending the export.
     */
    void deleteAndClearMarked(List<Long> cdrIds,
                              List<Long> faxIds,
                              List<String> paths) throws RuntimeException {
        deleteCdrEntries(cdrIds, faxIds);
        ArchiveUtils.deleteArchivedFiles(paths);
    }

    void deleteCdrEntries(List<Long> cdrIdsToDelete, List<Long> faxIdsToDelete) {
        try {
            // Database errors are logged and rethrown, so the files of rows still stored are kept.
            cdrDeleteRepository.deleteFaxRelatedCdrEntries(cdrIdsToDelete, faxIdsToDelete);
        } catch (Exception e) {
            log.error("Error while deleting CDR entries for faxes", e);
            throw e;
        }
    }

    /**
     * successFn marks the fax for deletion. It runs when the name is blank, when the PDF is
     * missing on disk (with a warning), or after a successful copy, so only a failed copy leaves
     * the fax unmarked. Only the PDF is ever copied; the TIF path is marked along with it without
     * being copied.
     */
    void copyFaxFileToStorage(String pdfFileName, StorageOperations storageOperations,
                              String folder, CdrFaxReport faxReport, Runnable successFn) {

        if (StringUtils.isNotBlank(pdfFileName)) {

            if (Files.exists(Paths.get(pdfFileName))) {
                // A blank login puts the file under a fax_unknown folder.
                String loginId = StringUtils.defaultIfBlank(faxReport.login(), "unknown");
                String direction = getDirection(faxReport.incoming());

                copyFaxFileToLocation(pdfFileName, storageOperations, loginId, direction,
                        faxReport.callbackNumber(), faxReport.startTime(), folder)
                        .mapLeft(error -> {
                            log.error("Failed to copy fax file {} to target location: {}", pdfFileName, error);
                            return error;
                        }).map(s -> {
                            successFn.run();
                            return "OK";
                        });
            } else {
                log.warn("copyFaxFileToStorage: file {} doesn't exist", pdfFileName);
                successFn.run();
            }
        } else {
            successFn.run();
        }
    }

    Either<StorageError, StorageOperations> copyFaxFileToLocation(String pdfFileName,
                                                                  StorageOperations storageOperations,
                                                                  String loginId,
                                                                  String direction,
                                                                  String callbackNumber,
                                                                  long startTime,
                                                                  String folder) {
        // For example, folder "arch/", login "7", direction "IN" and callback "100" give
        // arch/fax_7/IN/<formatted start>_100.pdf. The folder is prepended with no separator, so
        // any separator must already be at its end.
        String destinationFileName =
                folder + "fax_" + loginId + File.separator + direction + File.separator +
                        archiveTimeFormatter.formatFileString(startTime) + "_" + callbackNumber + PDF_EXTENSION;
        return storageOperations.copyFile(pdfFileName, destinationFileName);
    }

    /**
     * Only the last extension is stripped before the new one is added: "/spool/12.tif" with ".pdf"
     * gives "/spool/12.pdf", and "a.b.tif" gives "a.b.pdf". A null or empty name or extension
     * gives "", which callers treat as blank.
     */
    String getFileNameWithExtension(String fileName, String extension) {
        if (fileName != null && !fileName.isEmpty()) {
            if (extension != null && !extension.isEmpty()) {
                return FilenameUtils.removeExtension(fileName).concat(extension);
            } else {
                log.debug("getFileNameWithExtension: No extension provided");
                return "";
            }
        } else {
            log.debug("getFileNameWithExtension: No filename provided");
            return "";
        }
    }


    /**
     * Sweeps the entries directly inside the fax storage directory that are older than the cutoff
     * from ArchiveUtils. A PDF is copied, and on success its database rows are deleted by numeric
     * name and the file is queued; a TIF is queued without copying; other files are left alone.
     * Every exception is caught and logged here, so a sweep failure never reaches the report.
     */
    void purgeOldOrphanedFaxFiles(StorageOperations storageOperations, int safeKeepingDays, String folder) {
        try {
            List<String> faxFilePathsToDelete = new ArrayList<>();
            var endTime = ArchiveUtils.calculateEndTime(safeKeepingDays);
            // Without a database row there is no login or direction, so both are "unknown".
            var loginId = "unknown";
            var direction = "unknown";
            try (var fileStream = Files.list(Path.of(asteriskDefaultsAdapter.getFaxStorage()))) {

                // With NOFOLLOW_LINKS a symbolic link to a directory is not treated as a
                // directory, so it passes this filter.
                fileStream
                        .filter(path -> !Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS))
                        .map(Path::toFile)
                        .filter(file -> ArchiveUtils.shouldFileBeArchived(file, endTime))  // Only consider older files
                        .forEach(oldFaxFileFile -> {
                            if (oldFaxFileFile.getName().endsWith(PDF_EXTENSION)) {

                                // loginId also serves as the callback number and the file's
                                // last-modified time as the start time, giving a path such as
                                // <folder>fax_unknown/unknown/<formatted time>_unknown.pdf.
                                var storageOperationResult = copyFaxFileToLocation(oldFaxFileFile.getAbsolutePath(),
                                        storageOperations,
                                        loginId,
                                        direction,
                                        loginId,
                                        oldFaxFileFile.lastModified(),
                                        folder);

                                // A failed copy is only logged; the file and its rows are kept.
                                if (storageOperationResult.getLeft().isPresent()) {
                                    log.error("Failed to copy orphan fax file {} to given share: {}", oldFaxFileFile,
                                            storageOperationResult.getLeft().get());
                                } else {
                                    // This call catches its own errors, so the file is queued for
                                    // deletion even when the database delete fails.
                                    deleteOrphanedFaxFileFromDB(oldFaxFileFile);

                                    faxFilePathsToDelete.add(oldFaxFileFile.getAbsolutePath());
                                }

                            } else if (oldFaxFileFile.getName().endsWith(TIF_EXTENSION)) {
                                faxFilePathsToDelete.add(oldFaxFileFile.getAbsolutePath());
                            }
                        });
            }

            // Files are deleted only after the listing is finished; an exception while listing
            // jumps to the catch and skips this, so every file is kept.
            ArchiveUtils.deleteArchivedFiles(faxFilePathsToDelete);

        } catch (Exception e) {
            log.error("Error purging old orphaned fax files", e);
        }
    }

    /**
     * Only files whose base name is a number get a database delete; any other name is skipped
     * without a message.
     */
    void deleteOrphanedFaxFileFromDB(File oldFaxFile) {
        try {
            var numericFaxNameO = getNumericFileNameForCdr(oldFaxFile.getName());

            numericFaxNameO.ifPresent(numericFaxName -> cdrDeleteRepository.deleteByFaxName(numericFaxName));


        } catch (Exception e) {
            log.error("Error while deleting orphaned fax file {}", oldFaxFile, e);
        }
    }

    Optional<Long> getNumericFileNameForCdr(String fileName) {
        try {
            // "123.pdf" gives 123, while "fax123.pdf" fails to parse and gives empty; Long.valueOf
            // also accepts a leading sign, so "-5.pdf" gives -5.
            return Optional.of(Long.valueOf(FilenameUtils.removeExtension(fileName)));
        } catch (Exception iae) {
            return Optional.empty();
        }
    }

    /**
     * An IOException is wrapped as unchecked, and in process it ends the export through the catch
     * there.
     */
    void printCdrRowToCsv(CSVPrinter csvPrinter, CdrFaxReport faxReport) throws RuntimeException {
        try {

            // The Successful column holds "OK" or "FAILED", not a boolean.
            var status = faxReport.successful() ? "OK" : "FAILED";

            csvPrinter.printRecord(
                    faxReport.faxId(),
                    archiveTimeFormatter.createIso8601DateTimeOrEmptyString(faxReport.faxEnd()),
                    getFileNameWithExtension(faxReport.file(), PDF_EXTENSION),
                    faxReport.pages(),
                    faxReport.folder(),
                    faxReport.totPages(),
                    status,
                    ArchiveUtils.valueOrEmptyString(faxReport.errorCode()),
                    faxReport.totTries(),
                    faxReport.hylaJobId(),
                    ArchiveUtils.positiveLongValueOrEmptyString(faxReport.faxName()),
                    faxReport.cdrId(),
                    archiveTimeFormatter.createIso8601DateTimeOrEmptyString(faxReport.startTime()),
                    archiveTimeFormatter.createIso8601DateTimeOrEmptyString(faxReport.ringingTime()),
                    archiveTimeFormatter.createIso8601DateTimeOrEmptyString(faxReport.linkTime()),
                    ArchiveUtils.valueOrEmptyString(faxReport.calledCallerId()),
                    ArchiveUtils.valueOrEmptyString(faxReport.callerCallerId()),
                    faxReport.cdrAccountId(),
                    faxReport.callerAccountId(),
                    faxReport.calledAccountId(),
                    getDirection(faxReport.incoming()),
                    ArchiveUtils.valueOrEmptyString(faxReport.callbackNumber()),
                    ArchiveUtils.valueOrEmptyString(faxReport.login())

            );
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The result fills both the Incoming CSV column and the direction folder in the copied file's
     * path.
     */
    String getDirection(boolean incoming) {
        return incoming ? DIRECTION_IN : DIRECTION_OUT;
    }
}
