/*
 * Computes the next run of a fixed-interval schedule. The result is the first slot of the form
 * anchor plus n intervals that lies after the clock's current time.
 */
package com.bravaria.pbx.common.taskservice;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import lombok.RequiredArgsConstructor;

import org.springframework.scheduling.Trigger;
import org.springframework.scheduling.TriggerContext;

@RequiredArgsConstructor
class InternalIntervalTrigger implements Trigger {
  private final Date startDate;
  private final int intervalValue;
  private final ChronoUnit intervalUnit;
  private final ZoneId zoneId;

  @Override
  public Date nextExecutionTime(TriggerContext triggerContext) {
    Date lastExecutionTime;
    // After the first run, the anchor is the last scheduled time rather than the actual start, so
    // late runs do not shift later slots.
    if (triggerContext.lastScheduledExecutionTime() != null) {
      lastExecutionTime = triggerContext.lastScheduledExecutionTime();
    } else {
      lastExecutionTime = startDate;
    }

    // A null zone falls back to the zone of the context clock. The zone matters for calendar units
    // such as days.
    var zone = this.zoneId != null ? this.zoneId : triggerContext.getClock().getZone();
    var zonedTimestamp = ZonedDateTime.ofInstant(lastExecutionTime.toInstant(), zone);
    var nextTimestamp = zonedTimestamp;
    var nowZoned = ZonedDateTime.ofInstant(Instant.ofEpochMilli(triggerContext.getClock().millis()), zone);

    // An anchor that is still in the future is returned unchanged.
    if (!zonedTimestamp.isAfter(nowZoned)) {
      // Example: anchor 10:00, interval 15 minutes, now 10:40. Then 40 / 15 = 2, plus 1 gives 3,
      // so the next run is 10:45. An intervalValue of zero throws ArithmeticException.
      var intervalCount = (zonedTimestamp.until(nowZoned, this.intervalUnit) / this.intervalValue) + 1L;
      nextTimestamp = nextTimestamp.plus(intervalCount * this.intervalValue, this.intervalUnit);
    }

    return Date.from(nextTimestamp.toInstant());
  }
}
