/*
 * Sealed supertype of the three trigger records, exposing their shared group name and identifier.
 */
package com.bravaria.pbx.api.common.taskservice.trigger;

public sealed interface TriggerConfig permits ImmediateTrigger, IntervalTrigger, OnceTrigger {
    String sequentiallyGroupName();

    String identifier();

    /**
     * Both null and empty group names count as ungrouped, so tasks with either are not sequential.
     */
    default boolean shouldSequentially() {
        return this.sequentiallyGroupName() != null && !this.sequentiallyGroupName().isEmpty();
    }
}
