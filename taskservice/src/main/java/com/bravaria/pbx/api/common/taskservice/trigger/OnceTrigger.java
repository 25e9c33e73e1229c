package com.bravaria.pbx.api.common.taskservice.trigger;

import java.util.Date;

/**
 * Specifies when a task should be executed. In this case delayed execution is specified.
 *
 * @param sequentiallyGroupName A task can be associated with a group. Tasks with a non-empty group name are executed
 *                              sequentially.
 * @param start                 The execution is due after this date.
 */
public record OnceTrigger(String sequentiallyGroupName, String identifier, Date start) implements TriggerConfig {
    /**
     * Ungrouped delayed run: an empty group name keeps shouldSequentially false, and the single
     * run is due after start.
     */
    public OnceTrigger(String identifier, Date start) {
        this("", identifier, start);
    }
}
