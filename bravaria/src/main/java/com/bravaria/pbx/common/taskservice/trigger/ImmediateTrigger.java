package com.bravaria.pbx.common.taskservice.trigger;

/**
 * The {@code ImmediateTrigger} record represents a trigger that is executed immediately when it is saved
 * into the task service. This trigger is used to execute tasks as soon as they are registered into the service
 * rather than waiting for a subsequent time trigger.
 *
 * @param sequentiallyGroupName The name of the group that the task should be executed within. If this parameter is neither null nor empty,
 *                              the task will be executed sequentially in a FIFO order. Otherwise, the task will be executed
 *                              in parallel with any other ongoing task.
 * @param identifier            The identifier of the task. This is used to uniquely identify the task and to external systems.
 */
public record ImmediateTrigger(String sequentiallyGroupName, String identifier) implements TriggerConfig {

    /**
     * An empty group name makes shouldSequentially() false, so a trigger built from an identifier
     * alone runs in parallel with other tasks instead of in a FIFO group.
     */
    public ImmediateTrigger(final String identifier) {
        this("", identifier);
    }
}
