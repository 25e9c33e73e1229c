package com.bravaria.pbx.api.common.taskservice;

import com.bravaria.pbx.api.common.taskservice.trigger.ImmediateTrigger;
import com.bravaria.pbx.api.common.taskservice.trigger.IntervalTrigger;
import com.bravaria.pbx.api.common.taskservice.trigger.OnceTrigger;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/**
 * Taskservice used to schedule a task in the PbxApi and PBx.
 */
public interface PbxTaskServiceApi {
    CompletableFuture<Void> start(Runnable task, ImmediateTrigger immediateTrigger);

    CompletableFuture<Void> start(Runnable task, OnceTrigger onceTrigger);

    /**
     * Runs at once and in no sequential group. The identifier is a fresh random UUID the caller
     * never sees, so this task cannot later be stopped or checked by identifier.
     */
    default CompletableFuture<Void> start(Runnable task) {
        return this.start(task, new ImmediateTrigger("", UUID.randomUUID().toString()));
    }

    <V> CompletableFuture<V> start(Callable<V> task, ImmediateTrigger immediateTrigger);

    <V> CompletableFuture<V> start(Callable<V> task, OnceTrigger onceTrigger);

    /**
     * Same as the Runnable variant: immediate, ungrouped, with a random identifier the caller
     * cannot use.
     */
    default <V> CompletableFuture<V> start(Callable<V> task) {
        return this.start(task, new ImmediateTrigger("", UUID.randomUUID().toString()));
    }

    <V> void start(Callable<V> task, IntervalTrigger intervalTrigger, Consumer<CompletableFuture<V>> callback);

    /**
     * Returns nothing; the recurring task is controlled only through the identifier in the
     * trigger.
     */
    void start(Runnable task, IntervalTrigger intervalTrigger);

    /**
     * Stops scheduling of the recurring task. If task is currently running it doesn't get interrupted, but stops
     * executing before next scheduled execution.
     *
     * @param identifier unique identifier of scheduled task
     */
    void stopSchedule(String identifier);

    /**
     * Stops scheduling of the recurring task. If task is currently running it gets interrupted.
     *
     * @param identifier unique identifier of scheduled task
     */
    void stopAndInterrupt(String identifier);

    boolean isTaskScheduled(String identifier);
}
