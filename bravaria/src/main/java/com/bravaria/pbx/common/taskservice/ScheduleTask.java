/*
 * Immutable schedule value holding an optional id, a name, a start date and an interval of
 * intervalValue units of interval; Lombok adds a builder, with-copy methods and null checks on the
 * @NonNull components.
 */
package com.bravaria.pbx.common.taskservice;

import java.time.temporal.ChronoUnit;
import java.util.Date;

import lombok.Builder;
import lombok.NonNull;
import lombok.With;

/**
 * Internal representation of a scheduler task.
 *
 * @param intervalValue The unitvalue of the interval
 */
@SuppressWarnings({"java:S6218"})
@Builder
@With
public record ScheduleTask(Integer id, @NonNull String name, @NonNull Date start, int intervalValue,
                           @NonNull ChronoUnit interval) implements Schedule {

  @NonNull
  @Override
  public String name() {
    return name;
  }

  @NonNull
  @Override
  public Date start() {
    return start;
  }

  @NonNull
  @Override
  public ChronoUnit interval() {
    return interval;
  }
}
