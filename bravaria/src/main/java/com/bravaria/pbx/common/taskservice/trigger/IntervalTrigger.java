package com.bravaria.pbx.common.taskservice.trigger;

import com.bravaria.pbx.common.taskservice.Schedule;
import com.bravaria.pbx.common.taskservice.ScheduleTask;

import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * The {@code IntervalTrigger} record represents a trigger that is executed first at a specified start time and then repeatedly in a fixed interval.
 *
 * @param sequentiallyGroupName A group name that determines whether the task will be executed sequentially or in parallel. If the name is neither null nor empty,
 *                              the task will be executed sequentially with all tasks containing this group name.
 * @param identifier            The name of the task. This is used to uniquely identify the task and to external systems.
 * @param start                 The start time when the task is going to be triggered the first time.
 * @param interval              The type time interval with which the task is put in the {@link Schedule}.
 * @param intervalValue         The value of the time interval with which the task is put in the {@link Schedule}.
 */
public record IntervalTrigger(
        String sequentiallyGroupName,
        String identifier,
        Date start,
        ChronoUnit interval,
        int intervalValue
) implements TriggerConfig {

    /**
     * The empty group name means shouldSequentially() is false, so the task runs in parallel with
     * others.
     */
    public IntervalTrigger(final String identifier, final Date start, final ChronoUnit interval, final int intervalValue) {
        this("", identifier, start, interval, intervalValue);
    }

    /**
     * The group name is not passed to the entity. ScheduleTask takes the value before the unit,
     * the reverse of the record order, e.g. 15 then MINUTES.
     */
    public Schedule toEntity(final Integer id, final String taskUid) {
        return new ScheduleTask(id, taskUid, start, intervalValue, interval);
    }
}
