/*
 * Describes a named schedule as a start date plus a repeat interval.
 */
package com.bravaria.pbx.common.taskservice;

import java.time.temporal.ChronoUnit;
import java.util.Date;

public interface Schedule {
  Integer id();

  Date start();

  ChronoUnit interval();

  int intervalValue();

  String name();
}
