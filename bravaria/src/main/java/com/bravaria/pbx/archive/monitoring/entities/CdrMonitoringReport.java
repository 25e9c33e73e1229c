/*
 * Holds one monitoring entry joined with its call detail record fields, built by the mapper from a
 * MonitorDataRecord.
 */
package com.bravaria.pbx.archive.monitoring.entities;

public record CdrMonitoringReport(
  long monitorId,
  long monitorTimeStart,
  long monitorTimeEnd,
  int duration,
  String file,
  long cdrId,
  long startTime,
  String calledCallerId,
  String callerCallerId,
  int cdrAccountId,
  int callerAccountId,
  int calledAccountId,
  String callbackNumber,
  String login,
  long ringingTime,
  long linkTime) {}
