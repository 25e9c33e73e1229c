package com.bravaria.pbx.common.taskservice.trigger;

/**
 * A sealed interface representing a trigger and the data for its configuration.
 * A sealed interface is used to restrict the types of triggers that can be implemented in code.
 */
public sealed interface TriggerConfig permits ImmediateTrigger, IntervalTrigger, OnceTrigger {

    String sequentiallyGroupName();

    String identifier();

    /**
     * True only for a non-null, non-empty name; a single space still counts as a group.
     */
    default boolean shouldSequentially() {
        return sequentiallyGroupName() != null && !sequentiallyGroupName().isEmpty();
    }
}
