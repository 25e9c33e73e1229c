/*
 * Exports voicemail CDR rows older than the safekeeping period to CSV, copies each audio file to a
 * mounted storage location, then deletes the exported rows and local files one batch at a time.
 * process mounts the storage and reads the stream in batches. It prints each row and copies its
 * file. A row is queued for deletion only when the copy succeeds or the file is absent. After each
 * batch the CSV is flushed, then the database rows and files are deleted. After the stream, it
 * walks the voicemail storage tree and archives and deletes leftover files older than the cutoff.
 * If mounting fails, the storage error message goes into the report.
 */
package com.bravaria.pbx.archive.voicemail;

import static com.bravaria.pbx.archive.utility.ArchiveUtils.calculateEndTime;
import static com.bravaria.pbx.archive.utility.ArchiveUtils.deleteArchivedFiles;
import static com.bravaria.pbx.archive.utility.ArchiveUtils.extractActualExceptionAndAddItToReport;
import static com.bravaria.pbx.archive.utility.ArchiveUtils.shouldFileBeArchived;
import static com.bravaria.pbx.archive.utility.ArchiveUtils.valueOrEmptyString;

import com.google.common.collect.Iterables;
import com.bravaria.pbx.archive.ArchivingReport;
import com.bravaria.pbx.archive.DataToCsvProcessor;
import com.bravaria.pbx.archive.cdr.CdrDeleteRepository;
import com.bravaria.pbx.archive.utility.ArchiveTimeFormatter;
import com.bravaria.pbx.archive.voicemail.entities.CdrVoicemailReport;
import com.bravaria.pbx.archive.voicemail.entities.VoicemailData;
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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.RequiredArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
@Log4j2
public class VoicemailToCsvProcessor implements DataToCsvProcessor {

  /**
   * Rows handled per deletion round. Each row queues two file paths, so the path list is sized at
   * twice this.
   */
  private final int BATCH_SIZE = 100;

  private final CdrVoicemailReportService cdrVoicemailReportService;
  private final CdrDeleteRepository cdrDeleteRepository;
  private final AsteriskDefaultsAdapter asteriskDefaultsAdapter;
  private final StorageService storageService;
  private final ArchiveTimeFormatter archiveTimeFormatter;

  /**
   * getVoicemailFile tries the lowercase extension first and falls back to this uppercase one.
   */
  public static final String WAV_CAPITAL = ".WAV";
  public static final String WAV = ".wav";

  /**
   * Appended to the base file name to build the .txt path that is deleted together with the audio
   * file.
   */
  public static final String TXT = ".txt";

  @Override
  public String[] getCsvHeaders() {
    // Column order must match the argument order in printVoicemailCDRToCsv.
    return new String[]{"Id",
      "VoicemailEnd", "Duration", "File", "Mailbox", "Extension",
      "CdrId", "StartTime", "RingingTime", "LinkTime", "CalledCallerId", "CallerCallerId",
      "CdrAccountId", "CallerAccountId", "CalledAccountId",
      "CallBackNumber", "Login"};
  }

  @Override
  public String getFileName() {
    return "exportVoicemail.csv";
  }

  @Override
  public void process(int safekeepingDays, CSVPrinter csvPrinter, StorageLocation storageLocation,
                      ArchivingReport report, String storageSubFolder) {
    log.debug("Processing voicemail - data export");
    // The lambda runs only when mounting succeeds. It always returns the storage operations, so
    // unmount runs even after an export failure.
    storageService.mount(storageLocation)
      .map(storageOperations -> {
        // try-with-resources closes the database stream even when a batch throws.
        try (JooqStream<CdrVoicemailReport> voicemailCdrStream = cdrVoicemailReportService.
          getCdrVoicemailReportsOlderThanDays(safekeepingDays)) {

          // An AtomicInteger is used because the counter is incremented inside a lambda, which
          // cannot reassign a local variable.
          AtomicInteger entryCounter = new AtomicInteger();

          // partition pulls rows lazily from the stream's single-use iterator, 100 at a time. For
          // example, 250 rows give batches of 100, 100 and 50.
          for (List<CdrVoicemailReport> batch : Iterables.partition(voicemailCdrStream::iterator, BATCH_SIZE)) {

            List<Long> cdrSummaryIdsToDelete = new ArrayList<>();
            List<Long> voicemailIdsToDelete = new ArrayList<>();
            List<String> voicemailFilePathsToDelete = new ArrayList<>(BATCH_SIZE * 2);
            batch.forEach(voicemailCdr -> {
              entryCounter.getAndIncrement();
              printVoicemailCDRToCsv(csvPrinter, voicemailCdr);
              final VoicemailData voicemailData = voicemailCdr.voicemailData();
              final String voicemailFile = getVoicemailFile(voicemailData);
              // The callback queues deletions only on a successful copy or a missing file. A
              // failed copy leaves the row and the file for the next run.
              copyVoicemailFileToStorage(voicemailFile, storageOperations, voicemailCdr.login(),
                voicemailData.mailbox(), voicemailCdr.startTime(), voicemailCdr.callbackNumber(), storageSubFolder,
                () -> updateDeletionCollections(voicemailCdr, voicemailFilePathsToDelete, voicemailFile,
                  voicemailIdsToDelete, cdrSummaryIdsToDelete));
            });
            try {
              // Flushing first writes this batch's CSV lines before their rows and files are
              // removed.
              csvPrinter.flush();
              deleteAndClearMarked(cdrSummaryIdsToDelete, voicemailIdsToDelete, voicemailFilePathsToDelete);
            } catch (IOException e) {
              // The wrapped exception reaches the outer catch, which stops the remaining batches
              // and skips the orphan purge.
              throw new RuntimeException(e);
            }
          }
          purgeOldOrphanedVoicemailFiles(storageOperations, safekeepingDays, storageSubFolder);
          log.info("Exported {} voicemail - data entries.", entryCounter.get());
        } catch (Exception e) {
          // The exception is recorded in the report and the lambda returns normally, so the
          // storage is still unmounted.
          Exception actualException = extractActualExceptionAndAddItToReport(report, e);
          log.error("Failure while exporting voicemail - data", actualException);
        }
        return storageOperations;
      }).map(StorageOperations::unmount)
      .mapLeft(storageError -> {
        String errorMessage = storageError.getErrorMessage(storageLocation);
        report.addErrorReport(errorMessage);
        return storageError;
      });
    log.debug("Finished processing voicemail - data export.");
  }

  /**
   * Queues two paths, the audio file and its .txt file, and widens both int ids to long for the
   * delete repository.
   */
  private void updateDeletionCollections(CdrVoicemailReport voicemailCdr, List<String> voicemailFilePathsToDelete, String voicemailFile, List<Long> voicemailIdsToDelete, List<Long> cdrSummaryIdsToDelete) {
    voicemailFilePathsToDelete.add(voicemailFile);
    voicemailFilePathsToDelete.add(voicemailCdr.voicemailData().file() + TXT);
    int voicemailId = voicemailCdr.voicemailData().id();
    int cdrSummaryId = voicemailCdr.cdrId();
    voicemailIdsToDelete.add((long) voicemailId);
    cdrSummaryIdsToDelete.add((long) cdrSummaryId);
  }

  /**
   * For base /x/msg, returns /x/msg.wav if that exists and /x/msg.WAV otherwise. The .WAV path is
   * returned even when it does not exist, and the copy step then treats it as missing.
   */
  private static String getVoicemailFile(VoicemailData voicemailData) {
    String voicemailFile;
    if (new File(voicemailData.file() + WAV).exists()) {
      voicemailFile = voicemailData.file() + WAV;
    } else {
      voicemailFile = voicemailData.file() + WAV_CAPITAL;
    }
    return voicemailFile;
  }

  /**
   * Database rows are deleted before files. If the database delete throws, no files are removed
   * for this batch.
   */
  private void deleteAndClearMarked(List<Long> cdrSummaryIdsToDelete, List<Long> voicemailIdsToDelete,
                                    List<String> voicemailFilePathsToDelete) throws IOException {
    deleteCdrEntries(cdrSummaryIdsToDelete, voicemailIdsToDelete);
    cdrSummaryIdsToDelete.clear();
    voicemailIdsToDelete.clear();
    deleteArchivedFiles(voicemailFilePathsToDelete);
    voicemailFilePathsToDelete.clear();
  }

  private void deleteCdrEntries(List<Long> cdrSummaryIdsToDelete, List<Long> voicemailIdsToDelete) {
    cdrDeleteRepository.deleteVoicemailRelatedCdrEntries(cdrSummaryIdsToDelete, voicemailIdsToDelete);
  }

  public void purgeOldOrphanedVoicemailFiles(StorageOperations storageOperations,
                                              int safeKeepingDays, String storageSubFolder) {
    // Files are archived only when shouldFileBeArchived accepts them against this cutoff from
    // calculateEndTime.
    final long endTime = calculateEndTime(safeKeepingDays);
    final File voicemailStorage = Path.of(asteriskDefaultsAdapter.getVoicemailStorage()).toFile();
    // listFiles returns null when the path is not a readable directory. The empty array then means
    // nothing is purged.
    final List<File> fileList = Arrays.asList(Optional.ofNullable(voicemailStorage.listFiles()).orElse(new File[]{}));
    traverseVoicemailStorageAndPurgeOldVoicemailFiles(endTime, fileList, storageOperations, storageSubFolder);
  }

  private void traverseVoicemailStorageAndPurgeOldVoicemailFiles(long endTime, List<File> fileList, StorageOperations storageOperations, String storageSubfolder) {
    // The set is local to each call, so it filters repeated paths only within one listing.
    Set<String> processedPaths = new HashSet<>();

    // Only subdirectories are followed. Plain files at levels that are not voicemail folders are
    // ignored.
    fileList.stream().filter(File::isDirectory).map(File::getAbsolutePath)
      .filter(processedPaths::add)
      .forEach(path -> {
        final File dir = new File(path);
        final File[] nextDirFiles = Optional.ofNullable(dir.listFiles()).orElse(new File[]{});
        final List<File> nextDirectoryList = Arrays.asList(nextDirFiles);
        // A directory whose absolute path ends with a configured folder name has its direct files
        // purged and is not descended further. Any other directory is searched recursively.
        if (isThisADirectoryThatCouldContainVoicemailFiles(dir)) {
          purgeVoicemailFiles(nextDirectoryList, storageOperations, endTime, storageSubfolder);
        } else {
          traverseVoicemailStorageAndPurgeOldVoicemailFiles(endTime, nextDirectoryList, storageOperations, storageSubfolder);
        }
      });
  }

  private boolean isThisADirectoryThatCouldContainVoicemailFiles(File file) {
    // endsWith compares raw text, so a configured name "box" would match both /a/box and /a/inbox.
    return asteriskDefaultsAdapter.getVoicemailFolderNamesStream()
      .anyMatch(s -> file.getAbsolutePath().endsWith(s));
  }

  /**
   * Returns the parent directory's name, used as the mailbox segment. For example, /a/b/c.wav
   * gives "b".
   */
  private String getFolderName(File file) {
    return file.getParentFile().getName();
  }

  private void purgeVoicemailFiles(List<File> files, StorageOperations storageOperations,
                               long endTime, String folder) {
    List<String> voicemailFilePathsToDelete = new ArrayList<>();
    String unknown = "unknown";
    // Every regular file past the cutoff is handled, whatever its extension.
    files.stream().filter(file -> !file.isDirectory())
      .filter(file -> shouldFileBeArchived(file, endTime))
      .forEach(file -> {
        // Orphans have no CDR data, so login and callback become "unknown" and the file's
        // modification time stands in as start time. This gives folder +
        // "voicemail_unknown/<parent>/<time>_unknown.<ext>".
        Either<StorageError, StorageOperations> storageOperationResult = copyVoicemailFileToLocation(file.getAbsolutePath(),
          storageOperations, unknown, getFolderName(file), file.lastModified(), unknown, folder);
        // A failed copy is only logged. The file stays in the database and on disk.
        if (storageOperationResult.getLeft().isPresent()) {
          log.error("Failed to copy orphan voicemail file {} to given share: {}", file, storageOperationResult.getLeft().get());
        } else {
          // Database delete errors are only logged, and the file is still queued for deletion from
          // disk.
          deleteOrphanedVoicemailFileFromDB(file);
          voicemailFilePathsToDelete.add(file.getAbsolutePath());
        }
      });
    // All successfully copied files in this directory are deleted in one call, after every copy
    // has been attempted.
    deleteArchivedFiles(voicemailFilePathsToDelete);
  }

  private void deleteOrphanedVoicemailFileFromDB(File oldVoicemailFile) {
    try {
      // Strips the extension, so msg.wav becomes msg. Optional.of is never empty here, so the
      // delete by name always runs.
      final Optional<String> voicemailFilename = Optional.of(FilenameUtils.removeExtension(oldVoicemailFile.getName()));
      voicemailFilename.ifPresent(cdrDeleteRepository::deleteByVoicemailFile);
    } catch (Exception e) {
      log.error("Error while deleting orphaned voicemail file {}", oldVoicemailFile, e);
    }
  }

  private void copyVoicemailFileToStorage(String voicemailFileName, StorageOperations storageOperations,
                                          String loginId, String mailbox, long startTime, String callbackNumber, String folder,
                                          Runnable successFn) {
    // A missing file counts as success, so its database rows are still deleted.
    if (!Files.exists(Paths.get(voicemailFileName))) {
      log.warn("copyVoicemailFileToStorage: file {} doesn't exist", voicemailFileName);
      successFn.run();
      return;
    }
    // A copy failure is only logged and the callback is skipped. On success the callback queues
    // the deletions.
    copyVoicemailFileToLocation(voicemailFileName, storageOperations, loginId, mailbox, startTime, callbackNumber, folder)
      .mapLeft(err -> {
        log.error("Failed to copy voicemail file {} to target location: {}", voicemailFileName, err);
        return err;
      })
      .map(sOps -> {
        successFn.run();
        return sOps;
      });
  }

  private Either<StorageError, StorageOperations> copyVoicemailFileToLocation(String voicemailFileName,
                                                                              StorageOperations storageOperations, String loginId, String mailbox,
                                                                              long startTime, String callbackNumber, String folder) {
    // Example: folder "sub/", login "42" and mailbox "100" give
    // "sub/voicemail_42/100/<time>_<callback>.wav". Folder is joined without a separator. Only a
    // blank login becomes "unknown". The extension is the source's in lowercase, so .WAV gives .wav.
    String destinationFileName = folder + "voicemail_" +
      StringUtils.getIfBlank(loginId, () -> "unknown") + File.separator + mailbox + File.separator +
      archiveTimeFormatter.formatFileString(startTime) + "_" + callbackNumber + "." +
      FilenameUtils.getExtension(voicemailFileName).toLowerCase();
    // The result is a Left holding a StorageError when the copy fails.
    return storageOperations.copyFile(voicemailFileName, destinationFileName);
  }

  private void printVoicemailCDRToCsv(CSVPrinter csvPrinter, CdrVoicemailReport cdrVoicemailReport) throws RuntimeException {
    try {
      // The File column always appends lowercase .wav, even when the file on disk uses .WAV.
      csvPrinter.printRecord(
        cdrVoicemailReport.voicemailData().id(),
        archiveTimeFormatter.createIso8601DateTimeOrEmptyString(cdrVoicemailReport.voicemailData().voicemailEnd()),
        cdrVoicemailReport.voicemailData().duration(),
        valueOrEmptyString(cdrVoicemailReport.voicemailData().file().concat(WAV)),
        valueOrEmptyString(cdrVoicemailReport.voicemailData().mailbox()),
        valueOrEmptyString(cdrVoicemailReport.voicemailData().exten()),
        cdrVoicemailReport.cdrId(),
        archiveTimeFormatter.createIso8601DateTimeOrEmptyString(cdrVoicemailReport.startTime()),
        archiveTimeFormatter.createIso8601DateTimeOrEmptyString(cdrVoicemailReport.ringingTime()),
        archiveTimeFormatter.createIso8601DateTimeOrEmptyString(cdrVoicemailReport.linkTime()),
        valueOrEmptyString(cdrVoicemailReport.calledCallerId()),
        valueOrEmptyString(cdrVoicemailReport.callerCallerId()),
        cdrVoicemailReport.cdrAccountId(),
        cdrVoicemailReport.callerAccountId(),
        cdrVoicemailReport.calledAccountId(),
        valueOrEmptyString(cdrVoicemailReport.callbackNumber()),
        valueOrEmptyString(cdrVoicemailReport.login())
      );
    } catch (IOException e) {
      // Unchecked wrapping lets the error leave the batch forEach lambda and reach the outer catch
      // in process.
      throw new RuntimeException(e);
    }
  }

}
