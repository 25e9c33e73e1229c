/*
 * Declares, for MapStruct, how a FaxDataRecord becomes a CdrFaxReport. The mapper is generated as
 * a Spring bean with constructor injection and draws named conversions from MappingConverter.
 * Every target property is listed by hand, and unmappedTargetPolicy ERROR makes generation fail if
 * a CdrFaxReport component has no mapping. So a component added to the record needs a new entry
 * here. FaxDataRecordToCdrFaxReportMapperImpl implements this interface.
 */
package com.bravaria.pbx.archive.fax.adapter;

import com.bravaria.pbx.archive.fax.entities.CdrFaxReport;
import com.bravaria.pbx.common.utils.MappingConverter;

import de.vertico.bravaria.persistence.databean.dto.FaxDataRecord;

import org.mapstruct.InjectionStrategy;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingConstants;
import org.mapstruct.Mappings;
import org.mapstruct.ReportingPolicy;

@Mapper(
    componentModel = MappingConstants.ComponentModel.SPRING,
    injectionStrategy = InjectionStrategy.CONSTRUCTOR,
    unmappedTargetPolicy = ReportingPolicy.ERROR,
    uses = {MappingConverter.class}
)
public interface FaxDataRecordToCdrFaxReportMapper {

  // Most entries pair identically named properties. The exceptions are successful, which is read
  // from the source property spelled successfull, and faxId and cdrId, which pass through the
  // converter named intToLong to fill long record components.
  @Mappings({
      @Mapping(target = "faxId", source = "faxId", qualifiedByName = "intToLong"),
      @Mapping(target = "cdrAccountId", source = "cdrAccountId"),
      @Mapping(target = "startTime", source = "startTime"),
      @Mapping(target = "incoming", source = "incoming"),
      @Mapping(target = "callbackNumber", source = "callbackNumber"),
      @Mapping(target = "successful", source = "successfull"),
      @Mapping(target = "cdrId", source = "cdrId", qualifiedByName = "intToLong"),
      @Mapping(target = "faxEnd", source = "faxEnd"),
      @Mapping(target = "file", source = "file"),
      @Mapping(target = "pages", source = "pages"),
      @Mapping(target = "folder", source = "folder"),
      @Mapping(target = "totPages", source = "totPages"),
      @Mapping(target = "errorCode", source = "errorCode"),
      @Mapping(target = "totTries", source = "totTries"),
      @Mapping(target = "hylaJobId", source = "hylaJobId"),
      @Mapping(target = "faxName", source = "faxName"),
      @Mapping(target = "ringingTime", source = "ringingTime"),
      @Mapping(target = "linkTime", source = "linkTime"),
      @Mapping(target = "calledCallerId", source = "calledCallerId"),
      @Mapping(target = "callerCallerId", source = "callerCallerId"),
      @Mapping(target = "callerAccountId", source = "callerAccountId"),
      @Mapping(target = "calledAccountId", source = "calledAccountId"),
      @Mapping(target = "login", source = "login"),
      @Mapping(target = "totDials", source = "totDials"),
  })
  CdrFaxReport mapToCdrFaxReport(FaxDataRecord faxDataRecord);

}
