/*
 * Declares the MapStruct mapping from a persistence MonitorDataRecord to the CdrMonitoringReport
 * record, one source property to the target property of the same name. Spring provides the
 * implementation as a bean with constructor injection. The repository uses it as a method
 * reference to convert each streamed record. MappingConverter supplies the named conversion that
 * the two id fields use.
 */
package com.bravaria.pbx.archive.monitoring.adapter;

import com.bravaria.pbx.archive.monitoring.entities.CdrMonitoringReport;
import com.bravaria.pbx.common.utils.MappingConverter;

import de.vertico.bravaria.persistence.databean.dto.MonitorDataRecord;

import org.mapstruct.InjectionStrategy;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.ReportingPolicy;

@Mapper(componentModel = "spring", injectionStrategy = InjectionStrategy.CONSTRUCTOR, unmappedTargetPolicy = ReportingPolicy.ERROR, uses = {
  MappingConverter.class })
public interface MonitoringDataRecordToCdrMonitoringReportMapper {

  @Mappings({
    // monitorId and cdrId go through the converter registered under the name intToLong; every
    // other entry copies the value unchanged.
    @Mapping(source = "monitorId", target = "monitorId", qualifiedByName = "intToLong"),
    @Mapping(source = "monitorTimeStart", target = "monitorTimeStart"),
    @Mapping(source = "monitorTimeEnd", target = "monitorTimeEnd"),
    @Mapping(source = "duration", target = "duration"),
    @Mapping(source = "file", target = "file"),
    @Mapping(source = "cdrId", target = "cdrId", qualifiedByName = "intToLong"),
    @Mapping(source = "startTime", target = "startTime"),
    @Mapping(source = "calledCallerId", target = "calledCallerId"),
    @Mapping(source = "callerCallerId", target = "callerCallerId"),
    @Mapping(source = "cdrAccountId", target = "cdrAccountId"),
    @Mapping(source = "callerAccountId", target = "callerAccountId"),
    @Mapping(source = "calledAccountId", target = "calledAccountId"),
    @Mapping(source = "callbackNumber", target = "callbackNumber"),
    @Mapping(source = "login", target = "login"),
    @Mapping(source = "ringingTime", target = "ringingTime"),
    @Mapping(source = "linkTime", target = "linkTime"),
  })
  CdrMonitoringReport mapToCdrMonitoringReport(MonitorDataRecord monitorDataRecord);
}
