/*
 * Looks up a schedule by name, possibly finding none, and saves schedules.
 */
package com.bravaria.pbx.common.taskservice;

import java.util.Optional;

public interface ScheduleService {
  Optional<Schedule> getSchedule(String name);

  Schedule saveSchedule(Schedule schedule);
}
