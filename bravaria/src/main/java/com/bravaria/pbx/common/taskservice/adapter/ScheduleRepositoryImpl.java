/*
 * Stores schedules in the SCHEDULES table through jOOQ, converting each Schedule to the generated
 * Schedules row and back. The start date is kept as a zone-less local date-time in the PBX system
 * time zone. The interval unit is kept as the ChronoUnit constant name, so both converters must
 * use the same zone and naming.
 */
package com.bravaria.pbx.common.taskservice.adapter;

import com.bravaria.pbx.common.taskservice.Schedule;
import com.bravaria.pbx.common.taskservice.ScheduleTask;
import com.bravaria.pbx.common.taskservice.SchedulesRepository;
import com.bravaria.pbx.config.common.ClockAndZoneProviderConfig;

import de.bravaria.db.jooq.generated.Tables;
import de.bravaria.db.jooq.generated.tables.pojos.Schedules;
import de.bravaria.db.jooq.generated.tables.records.SchedulesRecord;

import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Optional;
import java.util.function.Supplier;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jooq.DSLContext;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

@Slf4j
@Repository
@RequiredArgsConstructor
public class ScheduleRepositoryImpl implements SchedulesRepository {

  private final DSLContext dslContext;
  /**
   * Read on every conversion, so a changed zone applies to the next read or write.
   */
  @Qualifier(ClockAndZoneProviderConfig.PBX_SYSTEM_TIMEZONE_ID)
  private final Supplier<ZoneId> timeZoneId;

  @Override
  public Optional<Schedule> getSchedule(int id) {
    // fetchOne yields null when no row matches, which becomes an empty Optional.
    return Optional.ofNullable(dslContext.fetchOne(Tables.SCHEDULES, Tables.SCHEDULES.ID.eq(id)))
      .map(it -> it.into(Schedules.class))
      .map(this::convertToJavaRecord);
  }

  @Override
  public Optional<Schedule> getSchedule(String name) {
    return Optional.ofNullable(dslContext.fetchOne(Tables.SCHEDULES, Tables.SCHEDULES.NAME.eq(name)))
      .map(it -> it.into(Schedules.class))
      .map(this::convertToJavaRecord);
  }

  @Override
  public Schedule saveSchedule(Schedule scheduleTask) {
    SchedulesRecord schedule = dslContext.newRecord(Tables.SCHEDULES, convertToEntity(scheduleTask));

    // A non-null id means an UPDATE matched by primary key; a null id inserts a new row.
    if (scheduleTask.id() != null) {
      dslContext.executeUpdate(schedule);
    } else {
      // insert() reads the generated id back into the record.
      schedule.insert();

    }

    // Built from the record, so an inserted schedule comes back with its generated id.
    return convertToJavaRecord(schedule.into(Schedules.class));
  }

  @Override
  public void deleteSchedule(String name) {
    dslContext.deleteFrom(Tables.SCHEDULES)
      .where(Tables.SCHEDULES.NAME.eq(name))
      .execute();

  }

  private ScheduleTask convertToJavaRecord(Schedules savedRecord) {
    // Reads the stored wall-clock time in the system zone: with the zone at UTC+1, a stored 09:00
    // becomes the instant 08:00 UTC.
    Date startDate =
      Date.from(savedRecord.getStartdate().atZone(timeZoneId.get()).toInstant());
    return ScheduleTask.builder()
      .id(savedRecord.getId())
      .name(savedRecord.getName())
      .intervalValue(savedRecord.getInterval())
      .interval(ChronoUnit.valueOf(savedRecord.getIntervaltimeunit()))
      .start(startDate)
      .build();
  }

  private Schedules convertToEntity(Schedule scheduleTask) {
    Schedules schedules = new Schedules();
    schedules.setId(scheduleTask.id());
    schedules.setName(scheduleTask.name());
    schedules.setInterval(scheduleTask.intervalValue());
    schedules.setStartdate(scheduleTask.start().toInstant().atZone(timeZoneId.get()).toLocalDateTime());
    schedules.setIntervaltimeunit(scheduleTask.interval().name());
    return schedules;
  }
}
