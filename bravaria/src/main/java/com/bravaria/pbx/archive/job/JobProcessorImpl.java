/*
 * Runs the archiving of one job into CSV on mounted storage. Each overload passes its job to
 * processArchiving together with the DataToCsvProcessor for that data type. processArchiving
 * rejects negative retention days, then mounts a dated subfolder of the location. It pipes CSV
 * rows from the processor into an asynchronous file append, waits for the append, and unmounts.
 * Mount and unmount errors are turned into report entries. One ArchivingReport object is created
 * per call and collects every error, and that same object is returned on every path.
 */
package com.bravaria.pbx.archive.job;

import com.bravaria.pbx.archive.ArchivingReport;
import com.bravaria.pbx.archive.DataToCsvProcessor;
import com.bravaria.pbx.archive.cdr.CdrToCsvProcessor;
import com.bravaria.pbx.archive.entities.jobs.ArchiveJob;
import com.bravaria.pbx.archive.entities.jobs.CdrArchiveJob;
import com.bravaria.pbx.archive.entities.jobs.FaxArchiveJob;
import com.bravaria.pbx.archive.entities.jobs.MonitoringArchiveJob;
import com.bravaria.pbx.archive.entities.jobs.VoicemailArchiveJob;
import com.bravaria.pbx.archive.fax.FaxToCsvProcessor;
import com.bravaria.pbx.archive.monitoring.MonitoringToCsvProcessor;
import com.bravaria.pbx.archive.utility.ArchiveTimeFormatter;
import com.bravaria.pbx.archive.voicemail.VoicemailToCsvProcessor;
import com.bravaria.pbx.common.storage.StorageService;
import com.bravaria.pbx.common.storage.access.StorageOperations;
import com.bravaria.pbx.common.storage.entity.StorageError;
import com.bravaria.pbx.common.storage.entity.StorageLocation;

import io.jbock.util.Either;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PipedInputStream;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import lombok.RequiredArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.QuoteMode;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Service;

@Log4j2
@Service
@RequiredArgsConstructor
public class JobProcessorImpl implements JobProcessor {

  private final StorageService storageService;

  private final ResourceBundleMessageSource resourceBundleMessageSource;

  private final CdrToCsvProcessor cdrToCsvProcessor;

  private final FaxToCsvProcessor faxToCsvProcessor;

  private final MonitoringToCsvProcessor monitoringToCsvProcessor;

  private final VoicemailToCsvProcessor voicemailToCsvProcessor;

  private final ArchiveTimeFormatter archiveTimeFormatter;

  @Override
  public ArchivingReport process(final CdrArchiveJob cdrJob, final StorageLocation location) {
    return processArchiving(cdrJob, location, cdrToCsvProcessor);
  }

  @Override
  public ArchivingReport process(final FaxArchiveJob faxJob, final StorageLocation location) {
    return processArchiving(faxJob, location, faxToCsvProcessor);
  }

  @Override
  public ArchivingReport process(final MonitoringArchiveJob monitoringArchiveJob,
      final StorageLocation location) {
    return processArchiving(monitoringArchiveJob, location, monitoringToCsvProcessor);
  }

  @Override
  public ArchivingReport process(final VoicemailArchiveJob voicemailArchiveJob,
      final StorageLocation location) {
    return processArchiving(voicemailArchiveJob, location, voicemailToCsvProcessor);
  }

  /**
   * Processes the archiving of specific job data. This method initiates the storage service and
   * mounts the specified storage location. It creates piped streams,
   * processes the data into the specified CSV format, and writes it to the storage location.
   * Finally, it unmounts the storage location and returns an {@link ArchivingReport} indicating
   * the outcome of the process.
   *
   * @return An ArchivingReport containing any validation errors or success messages concerning
   *     the export process.
   */
  private ArchivingReport processArchiving(
      final ArchiveJob job, final StorageLocation location, final DataToCsvProcessor dataToCsvProcessor
  ) {

    log.debug("Start processing of job {}", job.name());
    final ArchivingReport report = new ArchivingReport(location, job, resourceBundleMessageSource);

    // Retention is validated before anything is mounted. Zero is accepted, while -1 returns the
    // report with one error and touches no storage.
    if (job.safeKeepingDays() < 0) {
      final String errorMessage = "Error while initializing archiving for " + report.getDataTypeMessage(Locale.of(
          "en")) + ": Number of days lesser than 0 is invalid.";
      log.error(errorMessage);
      report.addErrorReport(errorMessage);
      return report;
    }

    // Every CSV field is quoted, fields are separated by semicolons, null values print as the
    // empty string, and records end with a single line feed. The header row comes from the
    // job-specific processor.
    final CSVFormat csvFormat = CSVFormat.EXCEL.builder()
        .setQuote('"')
        .setNullString("")
        .setQuoteMode(QuoteMode.ALL)
        .setDelimiter(';')
        .setHeader(dataToCsvProcessor.getCsvHeaders())
        .setTrim(true)
        .setRecordSeparator('\n')
        .build();

    log.info("Start {} - data export", report.getDataTypeMessage(Locale.of("en")));

    // The dated subfolder is computed once and reused for the mount location and the file path, so
    // both share the same date label.
    String storageSubFolder = this.getSubFolder(location);
    StorageLocation storageLocation = location.withFolder(storageSubFolder);
    final Either<ArchivingReport, ArchivingReport> result = storageService.mount(storageLocation)
        .map(ops -> {

          final var streams = ops.createPipedStreams().orElseThrow();

          final PipedInputStream inputStream = streams.getLeft();
          final OutputStreamWriter outputStream = streams.getRight();

          String dest = storageSubFolder + dataToCsvProcessor.getFileName();

          // The append is started before any row is written and reads the pipe while the processor
          // writes into it. The pipe is therefore drained as rows are produced.
          final var task = ops.appendToFileAsync(dest, inputStream);

          // Closing the writer ends the write side of the pipe, which lets the reading append task
          // reach end of stream and finish.
          try (CSVPrinter csvPrinter = new CSVPrinter(outputStream, csvFormat);
              OutputStreamWriter writer = outputStream) {

            // The processor writes rows through csvPrinter and records its own problems in the
            // shared report.
            dataToCsvProcessor.process(job.safeKeepingDays(), csvPrinter, storageLocation, report, storageSubFolder);

          } catch (IOException x) {
            log.error("Can't process archiving (Unable to create CSVPrinter): {}", x.getMessage());
            report.addErrorReport("Failed to create csv printer.");
          }

          // This wait is capped at five seconds. On timeout, interruption or task failure, an
          // error is recorded and processing continues to unmount. The task is not cancelled here.
          try {
            // possible hanging state
            task.get(5, TimeUnit.SECONDS);
          } catch (InterruptedException | ExecutionException | TimeoutException x) {
            log.error("Archiving process interrupted: {}", x.getMessage());
            report.addErrorReport("Archiving process got interrupted.");
          }

          // Returning the operations object hands it to flatMap, so unmount runs after a
          // successful mount. A mount error skips this lambda and unmount entirely.
          return ops;
        }).flatMap(StorageOperations::unmount)
        .map(x -> report)
        .mapLeft(error -> {
          // This branch handles both a failed mount and a failed unmount. It adds a typed message
          // to the same report that the success branch returns.
          final String failureMessage = getErrorMessage(location, error);
          report.addErrorReport(failureMessage);
          log.error("{} - data export failed:\n{}",
              StringUtils.capitalize(report.getDataTypeMessage(Locale.of("en"))), error);
          return report;
        });

    log.info("End {} - data export", report.getDataTypeMessage(Locale.of("en")));

    // Both sides of the Either hold the same report instance, so the outcome is read from its
    // error entries, not from which side is set.
    return result.isLeft() ? result.getLeft().get() : result.getRight().get();
  }

  /**
   * Builds the location folder plus a date label from the current time, ending in a separator. The
   * folder gets exactly one separator added if it lacks one. With separator / and label L, both
   * "/arch" and "/arch/" give "/arch/L/".
   */
  @NotNull
  private String getSubFolder(StorageLocation location) {
    String dateLabel = archiveTimeFormatter.formatFileString(System.currentTimeMillis());

    // Create final folder path
    return StringUtils.appendIfMissing(location.folder(), File.separator, File.separator) +
        dateLabel + File.separator;
  }

  private static String getErrorMessage(final StorageLocation location,
      final StorageError storageError) {
    // RM, CP and FILE_WRITE get fixed texts. MOUNT and UNMOUNT messages name the storage type, the
    // id of the location passed in, and the error key and message.
    return switch (storageError.storageFunction()) {
      case RM -> "Errors occurred while deleting files from the PBX";
      case CP -> "Errors occurred during file transfer to storage.";
      case FILE_WRITE -> "Errors occurred while writing CSV file";
      case MOUNT -> {
        yield String.format(
            "Failed to mount storage of type %s with locationId %d. %s %s",
            storageError.type(),
            location.id(),
            storageError.errorKey(),
            storageError.errorMessage()
        );
      }
      case UNMOUNT -> {
        yield String.format(
            "Failed to unmount storage of type %s with locationId %d. %s %s",
            storageError.type(),
            location.id(),
            storageError.errorKey(),
            storageError.errorMessage()
        );
      }
    };
  }

}
