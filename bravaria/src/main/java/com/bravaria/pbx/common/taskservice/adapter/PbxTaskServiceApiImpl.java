/*
 * Spring service that serves the public task-service API by forwarding every call to
 * PbxTaskService. Calls that carry a trigger first convert the API trigger type into the internal
 * trigger type of the same name through TriggerConfigMapper. Calls with only a task or an
 * identifier pass straight through. Futures and results come back from the delegate unchanged.
 */
package com.bravaria.pbx.common.taskservice.adapter;

import com.bravaria.pbx.api.common.taskservice.PbxTaskServiceApi;
import com.bravaria.pbx.api.common.taskservice.trigger.ImmediateTrigger;
import com.bravaria.pbx.api.common.taskservice.trigger.IntervalTrigger;
import com.bravaria.pbx.api.common.taskservice.trigger.OnceTrigger;
import com.bravaria.pbx.common.taskservice.PbxTaskService;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class PbxTaskServiceApiImpl implements PbxTaskServiceApi {

  private final PbxTaskService pbxTaskService;
  private final TriggerConfigMapper triggerConfigMapper;

  @Override
  public CompletableFuture<Void> start(Runnable task, OnceTrigger config) {
    // The mapper returns null for a null trigger, so a null config reaches the service as null
    // rather than failing here.
    return pbxTaskService.start(task, triggerConfigMapper.toTriggerConfigNg(config));
  }

  @Override
  public CompletableFuture<Void> start(Runnable task, ImmediateTrigger config) {
    return pbxTaskService.start(task, triggerConfigMapper.toTriggerConfigNg(config));
  }

  @Override
  public CompletableFuture<Void> start(Runnable task) {
    return pbxTaskService.start(task);
  }

  @Override
  public <V> CompletableFuture<V> start(Callable<V> task, OnceTrigger config) {
    return pbxTaskService.start(task, triggerConfigMapper.toTriggerConfigNg(config));
  }

  @Override
  public <V> CompletableFuture<V> start(Callable<V> task, ImmediateTrigger config) {
    return pbxTaskService.start(task, triggerConfigMapper.toTriggerConfigNg(config));
  }

  @Override
  public <V> CompletableFuture<V> start(Callable<V> task) {
    return pbxTaskService.start(task);
  }

  /**
   * The onNext consumer is handed to the delegate as is; this adapter neither calls it nor wraps
   * the futures it receives.
   */
  @Override
  public <V> void start(Callable<V> task, IntervalTrigger config, Consumer<CompletableFuture<V>> onNext) {
    pbxTaskService.start(task, triggerConfigMapper.toTriggerConfigNg(config), onNext);
  }

  @Override
  public void start(Runnable task, IntervalTrigger config) {
    pbxTaskService.start(task, triggerConfigMapper.toTriggerConfigNg(config));
  }

  /**
   * Stop, interrupt and lookup calls pass the identifier on unchanged.
   */
  @Override
  public void stopSchedule(String identifier) {
    pbxTaskService.stopSchedule(identifier);
  }

  @Override
  public void stopAndInterrupt(String identifier) {
    pbxTaskService.stopAndInterrupt(identifier);
  }

  @Override
  public boolean isTaskScheduled(String identifier) {
    return pbxTaskService.isTaskScheduled(identifier);
  }

}
