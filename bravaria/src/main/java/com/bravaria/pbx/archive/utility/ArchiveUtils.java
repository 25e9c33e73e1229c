/*
 * Groups static helpers for archiving: a retention cutoff in epoch milliseconds, conversions of
 * absent or non-positive values to empty strings, a modification-time test against the cutoff,
 * unwrapping of exceptions into an ArchivingReport, and deletion of already archived files. The
 * class cannot be instantiated. calculateEndTime produces the same epoch-millisecond scale that
 * shouldFileBeArchived compares with File.lastModified.
 */
package com.bravaria.pbx.archive.utility;

import com.bravaria.pbx.archive.ArchivingReport;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Objects;

import lombok.extern.log4j.Log4j2;

@Log4j2
public class ArchiveUtils {

  /**
   * A value that is literally the text "null" is treated the same as a missing value.
   */
  private static final String LITERAL_NULL_STRING = "null";

  private ArchiveUtils() {}

  /**
   * Days are fixed 86400-second spans on the Instant timeline, e.g. 30 gives now minus 2592000000
   * ms; 0 gives now, and a negative count moves the cutoff into the future.
   */
  public static long calculateEndTime(
    int safeKeepingDays) {
    return Instant.now()
                  .minus(safeKeepingDays, ChronoUnit.DAYS)
                  .toEpochMilli();
  }

  /**
   * Zero and negative values both map to "", e.g. -1 and 0 give "" while 7 gives "7".
   */
  public static String positiveIntegerValueOrEmptyString(
    int value) {
    if ( value <= 0 ) {
      return "";
    }
    return String.valueOf(value);
  }

  public static String positiveLongValueOrEmptyString(
    long value) {
    if ( value <= 0 ) {
      return "";
    }
    return String.valueOf(value);
  }

  public static String valueOrEmptyString(
    String value) {
    if ( Objects.isNull(value) || value.equals(LITERAL_NULL_STRING) ) {
      return "";
    }
    return value;
  }

  /**
   * The cutoff is inclusive; File.lastModified returns 0 for a missing file, so such a file passes
   * for any non-negative endTime.
   */
  public static boolean shouldFileBeArchived(
    File file,
    long endTime) {
    return file.lastModified() <= endTime;
  }


  /**
   * For a RuntimeException with an Exception as cause, the cause is reported and returned instead
   * of the wrapper itself.
   */
  public static Exception extractActualExceptionAndAddItToReport(
    ArchivingReport report,
    Exception e) {
    Exception actualException;
    // Unwraps one level only, e.g. a RuntimeException caused by an IOException reports the
    // IOException, while one with no cause or an Error cause is reported as it is.
    if (  e instanceof RuntimeException && e.getCause() instanceof Exception cause ) {
      actualException = cause;
    }else{
      actualException = e;
    }
    report.addExceptionToErrorReport(actualException);
    return actualException;
  }

  public static void deleteArchivedFiles(
    List<String> archivedFilePathsToDelete) {
    // Blank entries are skipped and missing files are ignored; an IOException on one file is
    // logged and the rest are still processed, but an InvalidPathException from Paths.get is not
    // caught here and ends the loop.
    archivedFilePathsToDelete.stream()
                             .filter(pathString -> !pathString.isBlank())
                             .map(archivedFilePath -> Paths.get(
                               archivedFilePath))
                             .forEach(path -> {
                               try {
                                 if ( Files.exists(path) ) {
                                   Files.delete(path);
                                 }
                               } catch (IOException e) {
                                 log.error(" Error while deleting archived file {}", path, e);
                               }
                             });
  }
}
