/*
 * MapStruct mapper between the API trigger records and the internal trigger records of the same
 * names: each Ng method maps API to internal, and each Legacy method maps internal back to API.
 * Overloads are chosen by parameter type. ReportingPolicy.ERROR makes mapper generation fail if
 * any target property has no source.
 */
package com.bravaria.pbx.common.taskservice.adapter;

import com.bravaria.pbx.common.taskservice.trigger.ImmediateTrigger;
import com.bravaria.pbx.common.taskservice.trigger.IntervalTrigger;
import com.bravaria.pbx.common.taskservice.trigger.OnceTrigger;

import org.mapstruct.Mapper;
import org.mapstruct.MappingConstants;
import org.mapstruct.ReportingPolicy;

@Mapper(
  componentModel = MappingConstants.ComponentModel.SPRING, unmappedTargetPolicy = ReportingPolicy.ERROR
)
public interface TriggerConfigMapper {
  IntervalTrigger toTriggerConfigNg(com.bravaria.pbx.api.common.taskservice.trigger.IntervalTrigger triggerConfig);

  com.bravaria.pbx.api.common.taskservice.trigger.IntervalTrigger toTriggerConfigLegacy(IntervalTrigger triggerConfig);

  OnceTrigger toTriggerConfigNg(com.bravaria.pbx.api.common.taskservice.trigger.OnceTrigger triggerConfig);

  com.bravaria.pbx.api.common.taskservice.trigger.OnceTrigger toTriggerConfigLegacy(OnceTrigger triggerConfig);

  ImmediateTrigger toTriggerConfigNg(com.bravaria.pbx.api.common.taskservice.trigger.ImmediateTrigger triggerConfig);

  com.bravaria.pbx.api.common.taskservice.trigger.ImmediateTrigger toTriggerConfigLegacy(ImmediateTrigger triggerConfig);
}
