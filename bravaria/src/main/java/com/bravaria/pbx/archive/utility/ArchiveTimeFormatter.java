/*
 * Formats epoch milliseconds as text in the PBX system time zone, either as an ISO-8601 timestamp
 * with offset or as a filename-friendly local date-time. The zone comes from a supplier that is
 * queried on every call, so a zone change takes effect without restarting. Null and negative
 * inputs are clamped to zero by a shared helper.
 */
package com.bravaria.pbx.archive.utility;

import com.bravaria.pbx.config.common.ClockAndZoneProviderConfig;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.function.Supplier;

import lombok.RequiredArgsConstructor;

import org.jetbrains.annotations.NotNull;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class ArchiveTimeFormatter {

  private final @Qualifier(ClockAndZoneProviderConfig.PBX_SYSTEM_TIMEZONE_ID) Supplier<ZoneId> timeZoneId;

  /**
   * Cached formatter, rebuilt only when the zone supplied differs from the one it was built for.
   */
  private ZonedIsoDateTimeFormatter dateTimeFormatter;

  ZoneId getSystemTimeZoneId() {
    return timeZoneId.get();
  }

  /**
   * Null, zero and negative values give an empty string, e.g. 0 gives "" rather than the 1970
   * epoch.
   */
  public String createIso8601DateTimeOrEmptyString(
    Long epochMillis) {
    if ( epochMillis != null && epochMillis > 0 ) {
      return createNullSafeIso8601DateTimeString(epochMillis);
    }
    return "";
  }

  /**
   * Null or negative input is formatted as epoch zero, e.g. null in UTC gives
   * "1970-01-01T00:00:00Z".
   */
  public String createNullSafeIso8601DateTimeString(
    Long epochMillis) {
    epochMillis = getEpochMillisOrZero(epochMillis);
    var systemTimeZoneId = getSystemTimeZoneId();
    var zdT = Instant.ofEpochMilli(epochMillis)
                     .atZone(systemTimeZoneId);

    var formatter = getZonedDateTimeFormatter(systemTimeZoneId);

    return formatter.format(zdT);
  }

  @NotNull
  private static Long getEpochMillisOrZero(
    Long epochMillis) {
    // For example, -5 becomes 0, so both formatting paths print the epoch start for invalid input.
    if ( epochMillis == null || epochMillis < 0 ) {
      epochMillis = 0L;
    }
    return epochMillis;
  }

  private ZonedIsoDateTimeFormatter getZonedDateTimeFormatter(
    ZoneId zoneId) {
    // Compares zones with equals, so a new formatter is built only on the first call and after the
    // zone changes.
    if ( dateTimeFormatter == null || !dateTimeFormatter.hasZoneId(zoneId) ) {
      dateTimeFormatter = new ZonedIsoDateTimeFormatter(zoneId);
    }
    return dateTimeFormatter;
  }

  /**
   * Despite the NotNull constraint, null still becomes 0 through the shared helper.
   */
  public String formatFileString(
    @javax.validation.constraints.NotNull
    final Long epochMillis) {

    var zdT = Instant.ofEpochMilli(getEpochMillisOrZero(epochMillis))
                     .atZone(
                       getSystemTimeZoneId());

    final var formattedDate = DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(
      zdT);

    // Colons, dots and slashes become hyphens, whitespace and commas become underscores, and any
    // other character outside letters, digits, hyphen and underscore is dropped, e.g. 1500 ms in
    // UTC, "1970-01-01T00:00:01.5", becomes "1970-01-01T00-00-01-5".
    return formattedDate
           .replaceAll("[.:/]", "-")
           .replaceAll("[\\s,]", "_")
           .replaceAll("[^a-zA-Z0-9\\-_]", "");
  }
}
