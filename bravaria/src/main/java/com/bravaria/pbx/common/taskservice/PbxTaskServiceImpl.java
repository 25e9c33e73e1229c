/*
 * Runs callables and runnables under string identifiers on the shared task scheduler, either once
 * now, once at an instant, or repeatedly on an interval. Each start first stops any schedule under
 * the same identifier, then records a CancellableFuture in schedules, which stop and
 * isTaskScheduled consult. Sequential tasks go through a bounded queue per group. The head entry
 * runs, and the completion handler on its future polls it and starts the next head on the
 * completing thread. Each interval run gets a fresh CompletableFuture, handed to onNext, and the
 * cancel callback is rebound for each run.
 */
package com.bravaria.pbx.common.taskservice;

import com.bravaria.pbx.common.taskservice.trigger.ImmediateTrigger;
import com.bravaria.pbx.common.taskservice.trigger.IntervalTrigger;
import com.bravaria.pbx.common.taskservice.trigger.OnceTrigger;
import com.bravaria.pbx.common.taskservice.trigger.TriggerConfig;
import com.bravaria.pbx.config.common.ClockAndZoneProviderConfig;
import com.bravaria.pbx.config.multithreading.PbxThreadExecutor;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import javax.annotation.PreDestroy;

import lombok.RequiredArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.jetbrains.annotations.NotNull;
import org.jooq.Function2;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.stereotype.Service;

/**
 * Runs immediate, one-time and interval tasks on the pbx task scheduler,
 * optionally one after another within a named sequential group.
 */
@Log4j2
@RequiredArgsConstructor
@Service
public class PbxTaskServiceImpl implements PbxTaskService {

  /**
   * The same scheduler also runs the asynchronous onNext calls of parallel interval runs.
   */
  @Qualifier(PbxThreadExecutor.QUALIFIER_NAME)
  private final ThreadPoolTaskScheduler threadPoolTaskScheduler;

  /**
   * Read again at every scheduling call, for interval arithmetic and for one-time start times.
   */
  @Qualifier(ClockAndZoneProviderConfig.PBX_SYSTEM_TIMEZONE_ID)
  private final Supplier<ZoneId> timeZoneId;

  /** Capacity of the queue of each sequential group. */
  private static final int DEFAULT_QUEUE_CAPACITY = 200;

  /**
   * Maps each identifier to its current cancel handle. Entries leave only through stop and
   * shutDown.
   */
  private final ConcurrentHashMap<String, CancellableFuture> schedules = new ConcurrentHashMap<>();
  /**
   * One queue per sequential group name, created on first use and cleared only at shutdown. The
   * head entry is the one running or about to run.
   */
  private final ConcurrentHashMap<String, LinkedBlockingQueue<QueueEntry<?>>> taskQueueMap = new ConcurrentHashMap<>();

  @PreDestroy
  public void shutDown() {
    // The key view of a ConcurrentHashMap tolerates the removals that stop makes while it is being
    // iterated.
    schedules.keySet().forEach(this::stopAndInterrupt);
    schedules.clear();
    taskQueueMap.clear();
    threadPoolTaskScheduler.shutdown();
  }

  /**
   * Consumer that ignores the future, used where the caller supplies no onNext.
   */
  private static <V> Consumer<CompletableFuture<V>> noop() {
    return unused -> {
    };
  }

  @Override
  public void stopSchedule(String identifier) {
    stop(identifier, false);
  }

  @Override
  public void stopAndInterrupt(String identifier) {
    stop(identifier, true);
  }

  /**
   * An unknown identifier does nothing. Queue cleanup comes before cancel because cancelling the
   * head's future fires its completion handler, and that handler frees the group only if the head
   * is already marked interrupted.
   */
  private void stop(String identifier, boolean interrupt) {
    Optional.ofNullable(schedules.remove(identifier)).ifPresent(cancellableFuture -> {
      log.info("Cancel old future {}", identifier);

      // Drop waiting queue entries of this task; the entry at the head of a queue is only marked as interrupted.
      taskQueueMap
          .values()
          .forEach(queue -> {
            var firstQueueEntry = queue.peek();
            queue
                .stream()
                .filter(queueEntry -> queueEntry.identifier().equals(identifier))
                .toList()
                .forEach(queueEntry -> {
                  // Every matching entry in each queue is handled. Removing the head would let
                  // the next entry start while the head is still running.
                  if (queueEntry.identifier().equals(firstQueueEntry.identifier())) {
                    queueEntry.interrupted().set(true);
                  } else {
                    queue.remove(queueEntry);
                  }
                });
          });
      // For one-time tasks the callback cancels the caller's future. For interval tasks it hands
      // onNext either the running future or a cancelled one.
      cancellableFuture.cancel(interrupt);
    });
  }

  @Override
  public boolean isTaskScheduled(String identifier){
    // True from registration until stop, even after a one-time task has finished.
    return schedules.containsKey(identifier);
  }

  @Override
  public CompletableFuture<Void> start(Runnable runnable, ImmediateTrigger config) {
    return start(fromRunnable(runnable), config);
  }

  @Override
  public CompletableFuture<Void> start(Runnable task, OnceTrigger onceTrigger) {
    return start(fromRunnable(task), onceTrigger);
  }

  @Override
  public synchronized <V> void start(Callable<V> task, IntervalTrigger intervalTrigger, Consumer<CompletableFuture<V>> onNext) {
    // stop and remove old task matching identifier
    stopSchedule(intervalTrigger.identifier());
    addIntervalTask(task, intervalTrigger, onNext);
  }

  @Override
  public synchronized void start(Runnable task, IntervalTrigger intervalTrigger) {
    log.info("starting interval task: {}", intervalTrigger.identifier());

    // stop and remove old task matching identifier
    stopSchedule(intervalTrigger.identifier());

    // now start again
    this.addIntervalTask(() -> {
      // Adapts the runnable to a callable that returns an empty string, with no consumer for the
      // futures of each run.
      task.run();
      return "";
    }, intervalTrigger, noop());
  }

  @Override
  public synchronized <V> CompletableFuture<V> start(Callable<V> task, OnceTrigger onceTrigger) {
    return start(task, onceTrigger, this::addOnceTask);
  }

  @Override
  public synchronized <V> CompletableFuture<V> start(Callable<V> task, ImmediateTrigger immediateTrigger) {
    return start(task, immediateTrigger, this::runTask);
  }

  /**
   * Shared by the one-time starts. Being synchronized, replacing an identifier and registering its
   * successor does not interleave with another start on this instance.
   */
  private synchronized <V, T extends TriggerConfig> CompletableFuture<V> start(Callable<V> task, T triggerConfig, Function2<Callable<V>, T, CompletableFuture<V>> startNewTask) {
    // stop and remove old task matching identifier
    stopSchedule(triggerConfig.identifier());

    return startNewTask.apply(task, triggerConfig);
  }

  private <V> CompletableFuture<V> runTask(Callable<V> task, ImmediateTrigger immediateTrigger) {
    var completableFuture = new CompletableFuture<V>();
    var runnable = getOneTimeRunnable(task, immediateTrigger, completableFuture);

    // The placeholder makes the identifier visible to isTaskScheduled and stop before submit
    // returns. Cancelling it only cancels the caller's future. Once submit returns, it is replaced
    // by a handle that also cancels the executor future.
    schedules.put(immediateTrigger.identifier(), new CancellableFuture(new CompletableFuture<>(), completableFuture::cancel));
    var future = threadPoolTaskScheduler.submit(runnable);
    schedules.put(immediateTrigger.identifier(), new CancellableFuture(future, completableFuture::cancel));

    return completableFuture;
  }

  private <V> CompletableFuture<V> addOnceTask(Callable<V> task, OnceTrigger onceTrigger) {
    var completableFuture = new CompletableFuture<V>();
    var runnable = getOneTimeRunnable(task, onceTrigger, completableFuture);

    var zonedDateTime = ZonedDateTime.ofInstant(onceTrigger.start().toInstant(), timeZoneId.get());

    // Schedule the task
    schedules.put(onceTrigger.identifier(), new CancellableFuture(new CompletableFuture<>(), completableFuture::cancel));
    // A start instant in the past makes the scheduler run the task as soon as possible.
    var future = threadPoolTaskScheduler.schedule(runnable, zonedDateTime.toInstant());
    // Replaces the placeholder registered before schedule, the same way runTask does.
    schedules.put(onceTrigger.identifier(), new CancellableFuture(future, completableFuture::cancel));
    return completableFuture;
  }

  /**
   * Sequential tasks complete the caller's own future through the group queue, with no consumer
   * for each run. Other tasks complete it directly on the pool thread.
   */
  @NotNull
  private <V> Runnable getOneTimeRunnable(Callable<V> task, TriggerConfig triggerConfig, CompletableFuture<V> completableFuture) {
    Runnable runnable;
    if (triggerConfig.shouldSequentially()) {
      runnable = createRunnableForSequentialExecution(triggerConfig.identifier(), task, () -> completableFuture, triggerConfig.sequentiallyGroupName(), noop());
    } else {
      runnable = createRunnableForParallelExecution(triggerConfig.identifier(), task, completableFuture);
    }
    return runnable;
  }

  /**
   * The future is registered only after schedule returns. A first run that starts earlier finds no
   * delegate, so its cancel callback is not rebound.
   */
  private <V> void addIntervalTask(Callable<V> task, IntervalTrigger intervalTrigger, Consumer<CompletableFuture<V>> onNext) {

    log.info("creating interval task {} with initial date {} in time zone {}",
             intervalTrigger.identifier(),
             intervalTrigger.start(),
             timeZoneId.get()
    );

    var springTrigger = new InternalIntervalTrigger(intervalTrigger.start(), intervalTrigger.intervalValue(), intervalTrigger.interval(),
                                                    timeZoneId.get());
    // Called at the start of every run to create that run's future. While the run is in progress,
    // cancelling the schedule passes this future to onNext and cancels it. Once it completes, the
    // callback goes back to emitting a fresh cancelled future.
    Supplier<CompletableFuture<V>> createFutureAndAddToScheduled = () -> {
      var completableFuture = new CompletableFuture<V>();
      var delegate = schedules.get(intervalTrigger.identifier());
      if (delegate != null) {
        delegate.setOnCancel(interrupt -> {
          onNext.accept(completableFuture);
          return completableFuture.cancel(interrupt);
        });
      }
      completableFuture.handle((v, error) -> {
        if (delegate != null) {
          delegate.setOnCancel(cancelAndEmitNewCompletableFuture(onNext));
        }
        return repeatResults(v, error);
      });
      return completableFuture;
    };

    Future<?> future;
    // Sequential runs give onNext to the queue, so it fires when the entry actually starts.
    // Parallel runs call it asynchronously.
    if (intervalTrigger.shouldSequentially()) {
      future = threadPoolTaskScheduler.schedule(
          createRunnableForSequentialExecution(intervalTrigger.identifier(),
                                               task,
                                               createFutureAndAddToScheduled,
                                               intervalTrigger.sequentiallyGroupName(), onNext), springTrigger);
    } else {
      future = threadPoolTaskScheduler.schedule(
          createRunnableForParallelExecution(intervalTrigger.identifier(), task, createFutureAndAddToScheduled, onNext),
          springTrigger);
    }

    // Between runs, cancelling sends onNext a future that is already cancelled, so consumers still
    // see the stop.
    schedules.put(intervalTrigger.identifier(),
                  new CancellableFuture(future, cancelAndEmitNewCompletableFuture(onNext)));
  }

  /**
   * Example: stopSchedule between runs hands the consumer a new future that is already cancelled,
   * and the callback returns true.
   */
  private <V> UnaryOperator<Boolean> cancelAndEmitNewCompletableFuture(Consumer<CompletableFuture<V>> consumer) {
    return interrupt -> {
      var completableFutureDummy = new CompletableFuture<V>();
      consumer.accept(completableFutureDummy);
      return completableFutureDummy.cancel(interrupt);
    };
  }

  /**
   * Interval runner. onNext is submitted to the pool, so it may see the future before or after
   * task.call completes it. Task exceptions complete the future exceptionally instead of
   * propagating out of the run.
   */
  @NotNull
  private <V> Runnable createRunnableForParallelExecution(String identifier, Callable<V> task, Supplier<CompletableFuture<V>> completableFutureSupplier, Consumer<CompletableFuture<V>> onNext) {
    return () -> {
      var completableFuture = completableFutureSupplier.get();
      try {

        CompletableFuture.runAsync(() ->

                                       onNext.accept(completableFuture),

                                   threadPoolTaskScheduler);

        completableFuture.complete(task.call());
      } catch (Exception e) {
        completableFuture.completeExceptionally(e);
      }
    };
  }


  /**
   * One-time parallel runner. The caller's future receives either the task's value or its
   * exception.
   */
  @NotNull
  private <V> Runnable createRunnableForParallelExecution(String identifier, Callable<V> task, CompletableFuture<V> completableFuture) {
    return () -> {
      try {
        completableFuture.complete(task.call());
      } catch (Exception e) {
        completableFuture.completeExceptionally(e);
      }
    };
  }

  /**
   * The group handler is attached to each run's future before the entry is queued, so every
   * completion reaches the queue logic. When entries are already waiting, the run only enqueues
   * and returns, and the entry ahead of it starts it later.
   */
  @NotNull
  private <V> Runnable createRunnableForSequentialExecution(String identifier, Callable<V> task, Supplier<CompletableFuture<V>> completableFutureSupplier, String groupName,
      Consumer<CompletableFuture<V>> onNext) {

    return () -> {
      var completableFuture = completableFutureSupplier.get();
      try {

        completableFuture
            .handle(processCompletionAndRunNextTask(groupName));
        var queueState = addTaskToQueue(groupName, onNext, new QueueEntry<>(identifier, task, completableFuture));

        if (queueState == QueueState.TASK_IS_QUEUED) {
          return;
        }

        // The task was not queued and runs right away,
        // so onNext has to be called here instead of by the queue.
        onNext.accept(completableFuture);

        completableFuture.complete(task.call());
      } catch (Exception e) {
        // Exceptions from onNext or from the task land in this run's future, which in turn
        // triggers the group handler.
        completableFuture.completeExceptionally(e);
      }
    };

  }

  /**
   * <b>returns NO_TASK_RUNNING if the task is the only entry of the queue and is therefore run directly by the caller</b>
   * <b>returns TASK_IS_QUEUED if other tasks are ahead in the queue</b>
   *
   * @param groupName name of the sequential group
   * @param onNext    consumer called with the future when the queued task starts
   * @param task      task
   * @return either NO_TASK_RUNNING or TASK_IS_QUEUED in case the task was now just added to the sequentially ordered queue
   * <p>
   * Queued tasks are started by the queue itself when the previous task completes.
   */
  private <V> QueueState addTaskToQueue(String groupName, Consumer<CompletableFuture<V>> onNext, QueueEntry<V> task) {
    // computeIfAbsent gives concurrent first callers the same queue.
    var queue = taskQueueMap.computeIfAbsent(groupName, unused -> new LinkedBlockingQueue<>(DEFAULT_QUEUE_CAPACITY));

    // Locking the queue makes offer and the size check one step among adders, so two tasks
    // arriving together cannot both see size 1 and both run directly.
    synchronized (queue) {
      // The stored callable calls onNext itself, because a queued entry is started by
      // processCompletionAndRunNextTask, which has no access to the consumer.
      Callable<V> callableWithScopedOnNext = () -> {
        onNext.accept(task.completableFuture());
        return task.callable().call();
      };

      // When the queue is full the entry is logged and its future cancelled, size is above 1, and
      // TASK_IS_QUEUED is returned, so it never runs.
      if (!queue.offer(new QueueEntry(task.identifier(), callableWithScopedOnNext, task.completableFuture()))) {
        log.warn("Queue for group {} at max capacity", groupName);
        task.completableFuture().cancel(false);
      }

      // Example: an empty queue takes the entry and reaches size 1, so the caller runs it. With
      // one task already running, the size becomes 2 and the new entry waits.
      if (queue.size() > 1) {
        return QueueState.TASK_IS_QUEUED;
      }

      return QueueState.NO_TASK_RUNNING;
    }
  }

  /**
   * Completion handler for every sequential run in the group, which treats the head entry as the
   * one that completed. On a normal or failed completion it polls the head and runs the next entry
   * synchronously on the completing thread. That entry's own handler then starts the one after it,
   * so a backlog drains in nested calls.
   */
  @NotNull
  private <V> BiFunction<V, Throwable, V> processCompletionAndRunNextTask(String groupName) {
    return (v, error) -> {
      Optional<? extends QueueEntry<?>> queueEntry = Optional
          .ofNullable(taskQueueMap.get(groupName).peek());

      // a cancelled task only frees the queue if it was the head entry, interrupted or cancelled
      var shouldRunNextTask = !(error instanceof CancellationException) || queueEntry.map(entry -> entry.interrupted().get() || entry.completableFuture().isCancelled()).orElse(false);
      // Example: stopping a running head sets its interrupted flag, then its cancel produces a
      // CancellationException here. The flag makes this true, so the next entry starts.
      if (shouldRunNextTask) {
        taskQueueMap.get(groupName).poll();

        Optional
            .ofNullable(taskQueueMap.get(groupName).peek())
            .ifPresent(processQueueEntry -> {
              // Each entry's future and value types match by construction, hence the raw cast when
              // completing.
              var callable = processQueueEntry.callable();
              var future = processQueueEntry.completableFuture();
              try {
                ((CompletableFuture) future).complete(callable.call());
              } catch (Exception e) {
                future.completeExceptionally(e);
              }
            });
      } else {
        // A cancelled waiting entry leaves the queue, so it neither runs nor holds up the group.
        taskQueueMap.get(groupName).removeIf(entry -> entry.completableFuture().isCancelled());
      }

      // Passes the outcome through, so the stage built by handle mirrors the task's result.
      return repeatResults(v, error);
    };
  }

  /**
   * A value passes through. An error is rethrown, runtime exceptions as they are and checked ones
   * wrapped, so the derived stage fails as well.
   */
  private <V> V repeatResults(V v, Throwable error) {
    if (v == null && error != null) {
      if (error instanceof RuntimeException runtimeException) {
        throw runtimeException;
      }
      throw new RuntimeException(error);
    }
    return v;
  }

  /**
   * Lets every runnable start share the callable path. Its future completes with null.
   */
  private Callable<Void> fromRunnable(Runnable runnable) {
    return () -> {
      runnable.run();
      return null;
    };
  }

  private enum QueueState{
    TASK_IS_QUEUED, NO_TASK_RUNNING
  }
}
