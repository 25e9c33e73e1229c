/*
 * Checks how the interval trigger picks its next run from its start, its step and the current
 * clock time.
 */
package com.bravaria.pbx.common.taskservice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.scheduling.support.SimpleTriggerContext;

class InternalIntervalTriggerTest {

    private static final ZoneId ZONE = ZoneId.of("Europe/Berlin");

    @Test
    void nextTimeIsTheStartWhileItLiesAheadThenSkipsMissedSlots() {
        var start = Instant.parse("2026-03-02T10:00:00Z");
        var trigger = new InternalIntervalTrigger(Date.from(start), 10, ChronoUnit.MINUTES, ZONE);

        // An hour before the start, the next run is the start itself.
        var beforeStart = new SimpleTriggerContext(Clock.fixed(Instant.parse("2026-03-02T09:00:00Z"), ZONE));
        assertEquals(Date.from(start), trigger.nextExecutionTime(beforeStart));

        // Twenty-five minutes after the start, the slots at 0, 10 and 20 minutes have passed. The
        // next run is therefore start plus 30 minutes, and no missed slot is replayed.
        var later = new SimpleTriggerContext(Clock.fixed(Instant.parse("2026-03-02T10:25:00Z"), ZONE));
        assertEquals(Date.from(Instant.parse("2026-03-02T10:30:00Z")), trigger.nextExecutionTime(later));
    }
}
