package com.bravaria.pbx.api.common.taskservice.trigger;

import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * Specifies when a task should be executed. In this case the specific interval is specified.
 *
 * @param sequentiallyGroupName A task can be associated with a group. Tasks with a non-empty group name are executed
 *                              sequentially.
 * @param start                 The execution is due after this date.
 * @param interval              Unit of the specific interval (e.g.: {@link ChronoUnit#MINUTES})
 * @param intervalValue         specific interval (e.g.: every {@code intervalValue} {@code interval}. Every 2 hours (2 HOURS))
 */
public record IntervalTrigger(String sequentiallyGroupName, String identifier, Date start, ChronoUnit interval,
                              int intervalValue) implements TriggerConfig {
    /**
     * An empty group name keeps shouldSequentially false. The period is intervalValue times
     * interval: 15 and MINUTES give one run every 15 minutes, due from start.
     */
    public IntervalTrigger(String identifier, Date start, ChronoUnit interval, int intervalValue) {
        this("", identifier, start, interval, intervalValue);
    }
}
