/*
 * Round-trips a schedule through the repository: saving with a null id inserts a record, and
 * saving with an existing id updates that record.
 */
package com.bravaria.pbx.common.taskservice.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bravaria.pbx.PbxApplication;
import com.bravaria.pbx.common.taskservice.Schedule;
import com.bravaria.pbx.common.taskservice.ScheduleTask;
import com.bravaria.pbx.common.taskservice.SchedulesRepository;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(classes = PbxApplication.class, webEnvironment = SpringBootTest.WebEnvironment.NONE)
class ScheduleRepositoryImplTest {

    @Autowired
    private SchedulesRepository repository;

    @Test
    void insertsReadsBackByNameAndUpdatesById() {
        // A random name keeps this schedule from meeting one left by an earlier run in the same
        // store.
        var name = "schedule-" + UUID.randomUUID();
        var start = Date.from(Instant.parse("2026-07-01T06:30:00Z"));
        // The null id makes this an insert; the returned Schedule must equal what a read by name
        // gives back.
        Schedule inserted = repository.saveSchedule(new ScheduleTask(null, name, start, 15, ChronoUnit.MINUTES));

        Schedule saved = repository.getSchedule(name).orElseThrow();
        assertEquals(saved, inserted);
        assertEquals(start, saved.start());
        assertEquals(15, saved.intervalValue());
        assertEquals(ChronoUnit.MINUTES, saved.interval());

        // Reusing the saved id updates the record in place: the interval changes to 2 hours, the
        // name stays the same, and a read by id matches the returned value.
        Schedule returned = repository.saveSchedule(new ScheduleTask(saved.id(), name, start, 2, ChronoUnit.HOURS));
        Schedule updated = repository.getSchedule(saved.id()).orElseThrow();
        assertEquals(updated, returned);
        assertEquals(2, updated.intervalValue());
        assertEquals(ChronoUnit.HOURS, updated.interval());
        assertEquals(name, updated.name());
    }
}
