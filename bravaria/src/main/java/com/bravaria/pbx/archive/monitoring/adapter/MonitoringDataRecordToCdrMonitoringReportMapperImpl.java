/*
 * Implements the MonitorDataRecord to CdrMonitoringReport mapping by reading each accessor of the
 * source record and passing the values positionally to the record constructor. The two id fields
 * go through MappingConverter.intToLong, and the other fields are copied as they are. As a Spring
 * component it is the bean injected wherever the mapper interface is required, including the
 * repository's stream mapping.
 */
package com.bravaria.pbx.archive.monitoring.adapter;

import com.bravaria.pbx.archive.monitoring.entities.CdrMonitoringReport;
import com.bravaria.pbx.common.utils.MappingConverter;

import de.vertico.bravaria.persistence.databean.dto.MonitorDataRecord;

import org.springframework.stereotype.Component;

@Component
public class MonitoringDataRecordToCdrMonitoringReportMapperImpl
  implements MonitoringDataRecordToCdrMonitoringReportMapper {

  @Override
  public CdrMonitoringReport mapToCdrMonitoringReport(MonitorDataRecord monitorDataRecord) {
    // A null source yields a null report rather than an exception.
    if ( monitorDataRecord == null ) {
      return null;
    }

    // These defaults are always overwritten below, so they never reach the constructed report.
    long monitorId = 0L;
    long monitorTimeStart = 0L;
    long monitorTimeEnd = 0L;
    int duration = 0;
    String file = null;
    long cdrId = 0L;
    long startTime = 0L;
    String calledCallerId = null;
    String callerCallerId = null;
    int cdrAccountId = 0;
    int callerAccountId = 0;
    int calledAccountId = 0;
    String callbackNumber = null;
    String login = null;
    long ringingTime = 0L;
    long linkTime = 0L;

    // Matches the intToLong qualification declared on the interface for monitorId and cdrId.
    monitorId = MappingConverter.intToLong( monitorDataRecord.monitorId() );
    monitorTimeStart = monitorDataRecord.monitorTimeStart();
    monitorTimeEnd = monitorDataRecord.monitorTimeEnd();
    duration = monitorDataRecord.duration();
    file = monitorDataRecord.file();
    cdrId = MappingConverter.intToLong( monitorDataRecord.cdrId() );
    startTime = monitorDataRecord.startTime();
    calledCallerId = monitorDataRecord.calledCallerId();
    callerCallerId = monitorDataRecord.callerCallerId();

    cdrAccountId = monitorDataRecord.cdrAccountId();

    callerAccountId = monitorDataRecord.callerAccountId();

    calledAccountId = monitorDataRecord.calledAccountId();

    callbackNumber = monitorDataRecord.callbackNumber();
    login = monitorDataRecord.login();
    ringingTime = monitorDataRecord.ringingTime();
    linkTime = monitorDataRecord.linkTime();

    // Arguments are positional and must follow the record's component order; several are long or
    // int, so swapping two of them would still compile but fill the wrong fields.
    return new CdrMonitoringReport( monitorId, monitorTimeStart, monitorTimeEnd, duration, file, cdrId, startTime, calledCallerId, callerCallerId, cdrAccountId, callerAccountId, calledAccountId, callbackNumber, login, ringingTime, linkTime );
  }
}
