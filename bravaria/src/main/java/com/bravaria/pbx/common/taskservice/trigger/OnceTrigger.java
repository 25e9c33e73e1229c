package com.bravaria.pbx.common.taskservice.trigger;

import com.bravaria.pbx.common.taskservice.Schedule;
import com.bravaria.pbx.common.taskservice.ScheduleTask;

import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * The {@code OnceTrigger} record represents a trigger that is executed once at a specified time configurable by year, month, day and time.
 *
 * @param sequentiallyGroupName A group name that determines whether the task will be executed sequentially or in parallel. If the name is neither null nor empty,
 *                              the task will be executed sequentially with all tasks containing this group name.
 * @param identifier            The name of the task. This is used to uniquely identify the task and to reference around the system.
 * @param start                 The start time when the task is going to be triggered the first time.
 */
public record OnceTrigger(
        String sequentiallyGroupName,
        String identifier,
        Date start
) implements TriggerConfig {

    /**
     * The empty group name means shouldSequentially() is false, so the task runs in parallel with
     * others.
     */
    public OnceTrigger(final String identifier, final Date start) {
        this("", identifier, start);
    }

    /**
     * Uses the same entity type as IntervalTrigger, with value 0 and unit FOREVER in place of a
     * repeat interval.
     */
    public Schedule toEntity(final Integer id, final String taskUid) {
        return new ScheduleTask(id, taskUid, start, 0, ChronoUnit.FOREVER);
    }
}
