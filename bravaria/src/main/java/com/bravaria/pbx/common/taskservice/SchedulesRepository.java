/*
 * Schedule storage: look up by id or name, save and get back the stored schedule, delete by name.
 */
package com.bravaria.pbx.common.taskservice;

import java.util.Optional;

public interface SchedulesRepository {

  Optional<Schedule> getSchedule(int id);

  Optional<Schedule> getSchedule(String name);

  Schedule saveSchedule(Schedule schedule);

  void deleteSchedule(String name);
}
