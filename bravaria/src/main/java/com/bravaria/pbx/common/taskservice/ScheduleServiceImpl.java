/*
 * Passes both schedule operations straight to the repository without checks or caching. Results,
 * including an empty lookup, are returned exactly as the repository gives them.
 */
package com.bravaria.pbx.common.taskservice;

import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@RequiredArgsConstructor
@Service
public class ScheduleServiceImpl implements ScheduleService {
  private final SchedulesRepository schedulesRepository;

  @Override
  public Optional<Schedule> getSchedule(String name) {
    return schedulesRepository.getSchedule(name);
  }

  @Override
  public Schedule saveSchedule(Schedule schedule) {
    return schedulesRepository.saveSchedule(schedule);
  }

}
