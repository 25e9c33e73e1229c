package com.bravaria.pbx.common.taskservice;

import com.bravaria.pbx.common.taskservice.trigger.ImmediateTrigger;
import com.bravaria.pbx.common.taskservice.trigger.IntervalTrigger;
import com.bravaria.pbx.common.taskservice.trigger.OnceTrigger;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/**
 * Starting a task under an identifier that is already scheduled stops the earlier schedule first,
 * without interrupting it.
 */
public interface PbxTaskService {

  /** Run a runnable once now. */
  CompletableFuture<Void> start(Runnable runnable, ImmediateTrigger immediateTrigger);

  /** Run a runnable once in the future*/
  CompletableFuture<Void> start(Runnable runnable, OnceTrigger onceTrigger);

  /** Run a runnable once now under a random identifier. */
  default CompletableFuture<Void> start(Runnable runnable) {
    // A random identifier keeps this call from replacing any task started under another
    // identifier.
    return start(runnable, new ImmediateTrigger("", UUID.randomUUID().toString()));
  }

  /** Run a callable once now. Returns a future with the results of the callable.*/
  <V> CompletableFuture<V> start(Callable<V> callable, ImmediateTrigger immediateTrigger);

  /** Run a callable once in the future. Returns a future with the results of the callable.*/
  <V> CompletableFuture<V> start(Callable<V> callable, OnceTrigger onceTrigger);

  /** Run a callable once now under a random identifier. Returns a future with the results of the callable. */
  default <V> CompletableFuture<V> start(Callable<V> callable) {
    // A random identifier keeps this call from replacing any task started under another
    // identifier.
    return start(callable, new ImmediateTrigger("", UUID.randomUUID().toString()));
  }

  /** Run a callable in a given interval. The Consumer gets passed the CompletableFuture from the callable in each repeat */
  <V> void start(Callable<V> callable, IntervalTrigger intervalTrigger, Consumer<CompletableFuture<V>> onNext);

  /** Run a runnable in a given interval */
  void start(Runnable runnable, IntervalTrigger intervalTrigger);

  /**
   * stop a scheduled job with a given identifier and does not cancel it if already running
   * */
  void stopSchedule(String identifier);

  /**
   * stop a scheduled job with a given identifier and
   * cancel it if already running by interrupting the running task
   * */
  void stopAndInterrupt(String identifier);

  /**
   * Stays true after a one-time task finishes. Only stopSchedule or stopAndInterrupt removes the
   * identifier.
   */
  boolean isTaskScheduled(String identifier);


}
