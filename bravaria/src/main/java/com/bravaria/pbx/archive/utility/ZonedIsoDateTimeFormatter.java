/*
 * Wraps ISO_OFFSET_DATE_TIME fixed to one zone and remembers that zone, so ArchiveTimeFormatter
 * can check with hasZoneId whether a cached instance still matches the current system zone.
 */
package com.bravaria.pbx.archive.utility;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import javax.validation.constraints.NotNull;

public class ZonedIsoDateTimeFormatter {

  private final DateTimeFormatter dateTimeInstance;
  private final ZoneId zoneId;

  public ZonedIsoDateTimeFormatter(ZoneId zoneId) {

    this.zoneId = zoneId;
    dateTimeInstance = DateTimeFormatter.ISO_OFFSET_DATE_TIME.withZone(zoneId);
  }

  public boolean hasZoneId(@NotNull ZoneId zoneId) {
    return this.zoneId.equals(zoneId);
  }

  public String format(ZonedDateTime zonedDateTime) {
    return dateTimeInstance.format(zonedDateTime);
  }
}
