package com.bravaria.pbx.api.common.taskservice.trigger;

/**
 * Specifies when a task should be executed. In this case immediate execution is specified.
 *
 * @param sequentiallyGroupName A task can be associated with a group. Tasks with a non-empty group name are executed
 *                              sequentially.
 */
public record ImmediateTrigger(String sequentiallyGroupName, String identifier) implements TriggerConfig {
    /**
     * An empty group name makes shouldSequentially false, so the task runs outside any group.
     */
    public ImmediateTrigger(String identifier) {
        this("", identifier);
    }
}
