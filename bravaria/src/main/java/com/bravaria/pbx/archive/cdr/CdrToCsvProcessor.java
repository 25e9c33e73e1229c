/*
 * Exports CDR rows older than a retention period to CSV and then deletes the exported rows from
 * the database. Rows come from CdrReportService as a stream and are taken in batches of 100. Rows
 * whose fax, voicemail or monitor attachment is still valid are skipped, and the rest are printed
 * and flushed. Each printed row is then deleted from the summary or data table, chosen by its
 * summaryStep flag. Failures are logged and added to the ArchivingReport, and the order of
 * printCdrRowToCsv's values must match getCsvHeaders.
 */
package com.bravaria.pbx.archive.cdr;

import com.google.common.collect.Iterables;
import com.bravaria.pbx.archive.ArchivingReport;
import com.bravaria.pbx.archive.DataToCsvProcessor;
import com.bravaria.pbx.archive.cdr.entities.CdrData;
import com.bravaria.pbx.archive.cdr.entities.CdrReport;
import com.bravaria.pbx.archive.utility.ArchiveTimeFormatter;
import com.bravaria.pbx.archive.utility.ArchiveUtils;
import com.bravaria.pbx.common.storage.entity.StorageLocation;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.apache.commons.csv.CSVPrinter;
import org.springframework.stereotype.Service;

@Log4j2
@Service
@RequiredArgsConstructor
public class CdrToCsvProcessor implements DataToCsvProcessor {
    private final CdrReportService cdrReportService;
    private final CdrDeleteRepository cdrDeleteRepository;
    /**
     * Renders the four timestamp columns as ISO 8601 text or as an empty string.
     */
    private final ArchiveTimeFormatter archiveTimeFormatter;

    @Override
    public String[] getCsvHeaders() {
        // Both this array and printCdrRowToCsv have 31 entries and pair up by position, so adding
        // or moving a column means changing both. The ChannelName column is filled from
        // callLegUuid.
        return new String[]{
                "Id",
                "CallId",
                "CallStepId",
                "ChannelName",
                "CdrAccountId",
                "CallerAccountId",
                "CallerCallerId",
                "CalledAccountId",
                "CalledCallerId",
                "ServiceId",
                "StartTime",
                "RingingTime",
                "LinkTime",
                "CallResultTime",
                "CallResult",
                "CallResultCausedBy",
                "LineId",
                "LineName",
                "CallBackNumber",
                "AnsweredElsewhere",
                "Incoming",
                "Answered",
                "HasVoicemail",
                "HasMonitor",
                "HasFax",
                "Deleted",
                "PrivateCall",
                "CallBackNumberExtern",
                "SummaryStep",
                "Duration",
                "Login"
        };
    }

    @Override
    public String getFileName() {
        return "exportCdr.csv";
    }

    /**
     * Calls on the same instance run one at a time, so rows and deletes from two runs sharing this
     * processor do not interleave.
     */
    @Override
    public synchronized void process(int safekeepingDays,
                                     CSVPrinter csvPrinter,
                                     StorageLocation storageLocation,
                                     ArchivingReport report,
                                     String storageSubFolder) {
        // Local enum, used only as the grouping key that decides which delete call receives a row.
        enum Type { CDR_SUMMARY, CDR_DATA }

        // An AtomicInteger is used because the lambdas below cannot change a local int. It counts
        // rows handed to the printer, including rows of a batch whose flush later fails.
        AtomicInteger entryCounter = new AtomicInteger();

        log.debug("Processing cdr - data export");
        // Try-with-resources closes the stream on success or failure. Any exception thrown below,
        // including the unchecked ones from printing or deleting, lands in the catch block and
        // ends the export, leaving later batches unread.
        try (var lastCdrReportDataStream = cdrReportService.getCdrReportsOlderThanDays(safekeepingDays)) {

            // A row with summaryStep true maps to CDR_SUMMARY and any other row maps to CDR_DATA.
            Function<CdrReport, Type> isSummaryOrData = cdr -> cdr.cdrData().summaryStep() ? Type.CDR_SUMMARY : Type.CDR_DATA;

            // Guava's partition pulls rows lazily, so only one batch is held at a time. For
            // example, 250 old rows give batches of 100, 100 and 50.
            int batchSize = 100;
            // Use Guava's partition method to batch the stream, so printing and deletion happen in chunks.
            Iterables.partition(lastCdrReportDataStream::iterator, batchSize).forEach(batch -> {
                // The filter drops rows that still have a valid attachment, so those are neither
                // written nor deleted. The collect is the terminal step that drives peek; without
                // it no row would be printed.
                var writtenEntries = batch.stream()
                        .filter(cdr -> !isValidEntryWithAttachment(cdr.cdrData()))
                        .peek(cdr -> {
                            entryCounter.getAndIncrement();
                            printCdrRowToCsv(csvPrinter, cdr);
                        })
                        .collect(Collectors.groupingBy(isSummaryOrData));

                try {
                    // Rows are flushed before any delete, so database rows are removed only after
                    // their CSV lines have been pushed out of the printer.
                    csvPrinter.flush();
                } catch (IOException e) {
                    // We might lose track of which entry we failed to print. The batch's rows are
                    // kept, as they may not have been written.
                    reportEntryArchivingError(report, e, writtenEntries.getOrDefault(Type.CDR_SUMMARY, batch).getFirst().cdrData());
                    // This return only leaves the current batch's lambda, so the next batch is
                    // still processed while this batch's rows stay in the database.
                    return;
                }

                // A group with no rows becomes an empty list, and the delete helpers make no
                // repository call for it.
                deleteArchivedEntries(
                        writtenEntries.getOrDefault(Type.CDR_SUMMARY, List.of()),
                        writtenEntries.getOrDefault(Type.CDR_DATA, List.of()));
            });

            log.info("Exported {} cdr - data entries.", entryCounter.get());
        } catch (Exception e) {
            // Any failure that reaches here ends the export, but deletes already done for earlier
            // batches stay in place.
            report.addExceptionToErrorReport(e);
            log.error("Failure while exporting cdr - data", e);
        }
        log.debug("Finished processing cdr - data export");
    }

    /**
     * Boolean.TRUE.equals labels a null summaryStep as Data instead of throwing.
     */
    private static void reportEntryArchivingError(ArchivingReport report, IOException e, CdrData cdrData) {
        String cdrType = Boolean.TRUE.equals(cdrData.summaryStep()) ? "SummaryStep" : "Data";
        log.error("Could not export cdr {} entry with ID {} to csv.", cdrType, cdrData.id(), e);
        report.addExceptionToErrorReport(e);
    }

    /**
     * Summaries are deleted before data rows, so if the summary delete throws, the batch's data
     * rows are not deleted either.
     */
    private void deleteArchivedEntries(List<CdrReport> cdrSummariesToDelete, List<CdrReport> cdrDataToDelete) {
        deleteAndClearArchivedCdrSummaryEntries(cdrSummariesToDelete.stream().map(cdr -> cdr.cdrData().id()).toList());
        deleteAndClearArchivedCdrDataEntries(cdrDataToDelete.stream().map(cdr -> cdr.cdrData().id()).toList());
    }

    /**
     * The checks run in the order fax, voicemail, monitor and stop at the first true one. A check
     * reaches the service only when its flag is set; for example, hasFax false and hasVoicemail
     * true costs one voicemail lookup.
     */
    private boolean isValidEntryWithAttachment(CdrData cdrData) {
        return isFaxEntryValid(cdrData) || isVoicemailEntryValid(cdrData) || isMonitorEntryValid(cdrData);
    }

    private boolean isMonitorEntryValid(CdrData cdrData) {
        return cdrData.hasMonitor() && cdrReportService.isMonitorEntryValid(cdrData.id(), cdrData.summaryStep());
    }

    private boolean isVoicemailEntryValid(CdrData cdrData) {
        return cdrData.hasVoicemail() && cdrReportService.isVoicemailEntryValid(cdrData.id(), cdrData.summaryStep());
    }

    private boolean isFaxEntryValid(CdrData cdrData) {
        return cdrData.hasFax() && cdrReportService.isFaxEntryValid(cdrData.id(), cdrData.summaryStep());
    }

    /**
     * An empty id list skips the repository. A failure is logged and rethrown unchecked, which
     * ends the whole export through process's catch.
     */
    private void deleteAndClearArchivedCdrDataEntries(List<Long> cdrDataIdsToDelete) {
        try {
            if (!cdrDataIdsToDelete.isEmpty()) {
                cdrDeleteRepository.deleteCdrDataByIds(cdrDataIdsToDelete);
            }
        } catch (Exception e) {
            log.error("Could not delete archived cdr data entries", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Same contract as the data variant: no call for an empty list, and any failure is logged and
     * rethrown unchecked.
     */
    private void deleteAndClearArchivedCdrSummaryEntries(List<Long> cdrSummaryIdsToDelete) {
        try {
            if (!cdrSummaryIdsToDelete.isEmpty()) {
                cdrDeleteRepository.deleteCdrSummaryByIds(cdrSummaryIdsToDelete);
            }
        } catch (Exception e) {
            log.error("Could not delete archived cdr summary entries", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Values go out in header order. Some pass through ArchiveUtils.valueOrEmptyString, the four
     * timestamps through the formatter, and the rest are given to printRecord unchanged.
     */
    void printCdrRowToCsv(final CSVPrinter csvPrinter, final CdrReport cdr) {
        try {
            csvPrinter.printRecord(
                    cdr.cdrData().id(),
                    cdr.cdrData().callId(),
                    cdr.cdrData().callStepId(),
                    ArchiveUtils.valueOrEmptyString(cdr.cdrData().callLegUuid()),
                    cdr.cdrData().cdrAccountId(),
                    cdr.cdrData().callerAccountId(),
                    ArchiveUtils.valueOrEmptyString(cdr.cdrData().callerCallerId()),
                    cdr.cdrData().calledAccountId(),
                    ArchiveUtils.valueOrEmptyString(cdr.cdrData().calledCallerId()),
                    cdr.cdrData().serviceId(),
                    archiveTimeFormatter.createIso8601DateTimeOrEmptyString(cdr.cdrData().startTime()),
                    archiveTimeFormatter.createIso8601DateTimeOrEmptyString(cdr.cdrData().ringingTime()),
                    archiveTimeFormatter.createIso8601DateTimeOrEmptyString(cdr.cdrData().linkTime()),
                    archiveTimeFormatter.createIso8601DateTimeOrEmptyString(cdr.cdrData().callResultTime()),
                    ArchiveUtils.valueOrEmptyString(cdr.cdrData().callResult()),
                    cdr.cdrData().callResultCausedBy(),
                    cdr.cdrData().lineId(),
                    cdr.cdrData().lineName(),
                    ArchiveUtils.valueOrEmptyString(cdr.cdrData().callbackNumber()),
                    cdr.cdrData().answeredElsewhere(),
                    cdr.cdrData().incoming(),
                    cdr.cdrData().answered(),
                    cdr.cdrData().hasVoicemail(),
                    cdr.cdrData().hasMonitor(),
                    cdr.cdrData().hasFax(),
                    cdr.cdrData().deleted(),
                    cdr.cdrData().privateCall(),
                    cdr.cdrData().callbackNumberExtern(),
                    cdr.cdrData().summaryStep(),
                    cdr.cdrData().duration(),
                    ArchiveUtils.valueOrEmptyString(cdr.login())
            );
        } catch (IOException e) {
            // The IOException is wrapped because this runs inside a stream peek lambda, which
            // cannot throw checked exceptions. It reaches process's catch and stops the export.
            throw new RuntimeException(e);
        }
    }

}
