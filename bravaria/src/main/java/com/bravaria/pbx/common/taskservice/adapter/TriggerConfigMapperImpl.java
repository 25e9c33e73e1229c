/*
 * Converts each of the three trigger kinds in both directions by reading the source record's
 * accessors and passing the values to the target record's constructor. Every method returns null
 * for null input, and no value is checked or altered on the way. Interval triggers carry five
 * values, once triggers three and immediate triggers two.
 */
package com.bravaria.pbx.common.taskservice.adapter;

import com.bravaria.pbx.common.taskservice.trigger.ImmediateTrigger;
import com.bravaria.pbx.common.taskservice.trigger.IntervalTrigger;
import com.bravaria.pbx.common.taskservice.trigger.OnceTrigger;

import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class TriggerConfigMapperImpl implements TriggerConfigMapper {

  @Override
  public IntervalTrigger toTriggerConfigNg(com.bravaria.pbx.api.common.taskservice.trigger.IntervalTrigger triggerConfig) {
    // A null source maps to null rather than throwing, so callers may pass an absent trigger.
    if (triggerConfig == null) {
      return null;
    }

    // These defaults are overwritten below before use; they never reach the result.
    String sequentiallyGroupName = null;
    String identifier = null;
    Date start = null;
    ChronoUnit interval = null;
    int intervalValue = 0;

    sequentiallyGroupName = triggerConfig.sequentiallyGroupName();
    identifier = triggerConfig.identifier();
    start = triggerConfig.start();
    interval = triggerConfig.interval();
    intervalValue = triggerConfig.intervalValue();

    // Arguments are positional: interval comes before intervalValue here, so reordering the
    // record's components means changing this call.
    return new IntervalTrigger(sequentiallyGroupName, identifier, start, interval, intervalValue);
  }

  @Override
  public com.bravaria.pbx.api.common.taskservice.trigger.IntervalTrigger toTriggerConfigLegacy(IntervalTrigger triggerConfig) {
    if (triggerConfig == null) {
      return null;
    }

    String sequentiallyGroupName = null;
    String identifier = null;
    Date start = null;
    ChronoUnit interval = null;
    int intervalValue = 0;

    sequentiallyGroupName = triggerConfig.sequentiallyGroupName();
    identifier = triggerConfig.identifier();
    start = triggerConfig.start();
    interval = triggerConfig.interval();
    intervalValue = triggerConfig.intervalValue();

    // Same argument order as the internal record: group name, identifier, start, interval unit,
    // interval value.
    return new com.bravaria.pbx.api.common.taskservice.trigger.IntervalTrigger(
        sequentiallyGroupName,
        identifier,
        start,
        interval,
        intervalValue
      );
  }

  /**
   * Once triggers have no interval, so only the group name, identifier and start are copied.
   */
  @Override
  public OnceTrigger toTriggerConfigNg(com.bravaria.pbx.api.common.taskservice.trigger.OnceTrigger triggerConfig) {
    if (triggerConfig == null) {
      return null;
    }

    String sequentiallyGroupName = null;
    String identifier = null;
    Date start = null;

    sequentiallyGroupName = triggerConfig.sequentiallyGroupName();
    identifier = triggerConfig.identifier();
    start = triggerConfig.start();

    return new OnceTrigger(sequentiallyGroupName, identifier, start);
  }

  /**
   * Mirror of the method above, building the API once trigger from the internal one.
   */
  @Override
  public com.bravaria.pbx.api.common.taskservice.trigger.OnceTrigger toTriggerConfigLegacy(OnceTrigger triggerConfig) {
    if (triggerConfig == null) {
      return null;
    }

    String sequentiallyGroupName = null;
    String identifier = null;
    Date start = null;

    sequentiallyGroupName = triggerConfig.sequentiallyGroupName();
    identifier = triggerConfig.identifier();
    start = triggerConfig.start();

    return new com.bravaria.pbx.api.common.taskservice.trigger.OnceTrigger(sequentiallyGroupName, identifier, start);
  }

  /**
   * Immediate triggers carry no start, only the group name and identifier.
   */
  @Override
  public ImmediateTrigger toTriggerConfigNg(com.bravaria.pbx.api.common.taskservice.trigger.ImmediateTrigger triggerConfig) {
    if (triggerConfig == null) {
      return null;
    }

    String sequentiallyGroupName = null;
    String identifier = null;

    sequentiallyGroupName = triggerConfig.sequentiallyGroupName();
    identifier = triggerConfig.identifier();

    return new ImmediateTrigger(sequentiallyGroupName, identifier);
  }

  /**
   * Reverse of the immediate mapping above, copying the same two values.
   */
  @Override
  public com.bravaria.pbx.api.common.taskservice.trigger.ImmediateTrigger toTriggerConfigLegacy(ImmediateTrigger triggerConfig) {
    if (triggerConfig == null) {
      return null;
    }

    String sequentiallyGroupName = null;
    String identifier = null;

    sequentiallyGroupName = triggerConfig.sequentiallyGroupName();
    identifier = triggerConfig.identifier();

    return new com.bravaria.pbx.api.common.taskservice.trigger.ImmediateTrigger(sequentiallyGroupName, identifier);
  }
}
