/*
 * Runs real tasks through the task service in the full application context and checks each trigger
 * kind using timing and latches. Immediate, once and interval triggers are checked for when they
 * run and how stopping ends them. Tasks whose triggers share a group name are checked to run one
 * at a time, to move on past cancelled tasks, and to be cancelled beyond the group's capacity.
 * Task and group names are distinct across tests, so one test's schedules never collide with
 * another's.
 */
package com.bravaria.pbx.common.taskservice.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravaria.pbx.PbxApplication;
import com.bravaria.pbx.api.common.taskservice.PbxTaskServiceApi;
import com.bravaria.pbx.api.common.taskservice.trigger.ImmediateTrigger;
import com.bravaria.pbx.api.common.taskservice.trigger.IntervalTrigger;
import com.bravaria.pbx.api.common.taskservice.trigger.OnceTrigger;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(classes = PbxApplication.class, webEnvironment = SpringBootTest.WebEnvironment.NONE)
class PbxTaskServiceApiTest {

    @Autowired
    private PbxTaskServiceApi taskService;

    @Test
    void immediateTasksRunAndCallableResultReachesTheFuture() throws Exception {
        var ran = new AtomicBoolean();
        // A Runnable's future completes once the task has run; a Callable's future carries its
        // return value, here 42.
        taskService.start(() -> ran.set(true), new ImmediateTrigger("immediate-runnable")).get(5, TimeUnit.SECONDS);
        assertTrue(ran.get());
        assertEquals(42, taskService.start(() -> 42, new ImmediateTrigger("immediate-callable")).get(5, TimeUnit.SECONDS));
    }

    @Test
    void onceTriggerRunsAtItsStartAndNotBefore() throws Exception {
        // The start lies 700 ms ahead, so at the 300 ms check the task must still be pending and
        // listed as scheduled.
        var start = new Date(System.currentTimeMillis() + 700);
        var future = taskService.start(() -> System.currentTimeMillis(), new OnceTrigger("once", start));
        Thread.sleep(300);
        assertFalse(future.isDone());
        assertTrue(taskService.isTaskScheduled("once"));
        // The task returns the time at which it ran, which must not precede the start.
        assertTrue(future.get(5, TimeUnit.SECONDS) >= start.getTime());
    }

    @Test
    void intervalTriggerRepeatsUntilStopped() throws Exception {
        var runs = new AtomicInteger();
        var twoRuns = new CountDownLatch(2);
        taskService.start(() -> {
            runs.incrementAndGet();
            twoRuns.countDown();
        }, new IntervalTrigger("interval", new Date(), ChronoUnit.SECONDS, 1));
        // Two runs one second apart show that the trigger repeats; the five-second wait bounds any
        // stall.
        assertTrue(twoRuns.await(5, TimeUnit.SECONDS));
        assertTrue(taskService.isTaskScheduled("interval"));

        taskService.stopSchedule("interval");
        assertFalse(taskService.isTaskScheduled("interval"));
        int afterStop = runs.get();
        // 1500 ms is longer than one interval, so a run still pending after stopSchedule would
        // raise the count.
        Thread.sleep(1500);
        assertEquals(afterStop, runs.get());
    }

    @Test
    void tasksOfOneSequentialGroupRunOneAfterTheOther() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        var firstStarted = new CountDownLatch(1);
        var first = taskService.start(() -> {
            events.add("first started");
            firstStarted.countDown();
            sleep(300);
            events.add("first ended");
        }, new ImmediateTrigger("group", "sequential-first"));
        // The second task is submitted only after the first has started, so its start has to wait
        // on the running first task. The 300 ms sleep inside the first task gives them time to
        // interleave if the group did not hold the second one back.
        assertTrue(firstStarted.await(5, TimeUnit.SECONDS));
        var second = taskService.start(() -> {
            events.add("second started");
        }, new ImmediateTrigger("group", "sequential-second"));
        first.get(5, TimeUnit.SECONDS);
        second.get(5, TimeUnit.SECONDS);
        assertEquals(List.of("first started", "first ended", "second started"), events);
    }

    @Test
    void cancellingTheRunningAndAWaitingTaskOfASequentialGroupLetsTheNextOneRun() throws Exception {
        var release = new CountDownLatch(1);
        var firstStarted = new CountDownLatch(1);
        var first = taskService.start(() -> {
            firstStarted.countDown();
            await(release);
        }, new ImmediateTrigger("cancel-group", "cancelled-first"));
        assertTrue(firstStarted.await(5, TimeUnit.SECONDS));
        var waiting = taskService.start(() -> 2, new ImmediateTrigger("cancel-group", "cancelled-waiting"));
        var third = taskService.start(() -> 3, new ImmediateTrigger("cancel-group", "after-cancel"));
        // Gives the two later tasks time to be queued behind the blocked first one.
        sleep(300);

        waiting.cancel(false);
        // Cancelling without interrupting leaves the first task blocked, yet the group moves on:
        // the cancelled waiting task is skipped, and the third task runs and returns 3.
        first.cancel(false);

        assertEquals(3, third.get(5, TimeUnit.SECONDS));
        // Frees the thread of the still-blocked first task; otherwise the ten-second cap in await
        // would end it.
        release.countDown();
    }

    @Test
    void aTaskBeyondTheCapacityOfItsSequentialGroupIsCancelled() throws Exception {
        var release = new CountDownLatch(1);
        var headStarted = new CountDownLatch(1);
        taskService.start(() -> {
            headStarted.countDown();
            await(release);
        }, new ImmediateTrigger("full-group", "full-head"));
        assertTrue(headStarted.await(5, TimeUnit.SECONDS));
        List<CompletableFuture<Integer>> waiting = new ArrayList<>();
        // With the head task blocked, all 200 tasks queue in the same group.
        for (int i = 0; i < 200; i++) {
            int value = i;
            waiting.add(taskService.start(() -> value, new ImmediateTrigger("full-group", "full-" + i)));
        }

        // Polls up to 50 times at 100 ms intervals, stopping early once any future shows as
        // cancelled.
        for (int i = 0; i < 50 && waiting.stream().noneMatch(CompletableFuture::isCancelled); i++) {
            sleep(100);
        }
        release.countDown();

        // Exactly one of the 200 is cancelled. Every other task completes with its non-null index
        // once the head task is released.
        assertEquals(1, waiting.stream().filter(CompletableFuture::isCancelled).count());
        for (var future : waiting) {
            assertTrue(future.isCancelled() || future.get(5, TimeUnit.SECONDS) != null);
        }
    }

    @Test
    void stopScheduleLetsARunningTaskFinishWhileStopAndInterruptInterruptsIt() throws Exception {
        var started = new CountDownLatch(2);
        var interrupted = new CopyOnWriteArrayList<String>();
        for (String name : List.of("let-finish", "interrupt")) {
            // Both schedules fire 200 ms from now and then hourly, so each runs once during the
            // test and sleeps for one second.
            taskService.start(() -> {
                started.countDown();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    interrupted.add(name);
                }
            }, new IntervalTrigger(name, new Date(System.currentTimeMillis() + 200), ChronoUnit.HOURS, 1));
        }
        assertTrue(started.await(5, TimeUnit.SECONDS));
        // stopSchedule only ends the schedule and lets the running sleep finish. stopAndInterrupt
        // also interrupts the running task, which lands it in the catch block.
        taskService.stopSchedule("let-finish");
        taskService.stopAndInterrupt("interrupt");
        // 1300 ms outlasts the one-second sleep, so the uninterrupted task has ended normally by
        // the time of the check.
        Thread.sleep(1300);
        assertEquals(List.of("interrupt"), interrupted);
        assertFalse(taskService.isTaskScheduled("let-finish"));
        assertFalse(taskService.isTaskScheduled("interrupt"));
    }

    /**
     * These helpers wrap the checked InterruptedException so task lambdas can call them. They also
     * restore the interrupt flag, so the interruption stays visible to the task service.
     */
    private static void await(CountDownLatch latch) {
        try {
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
