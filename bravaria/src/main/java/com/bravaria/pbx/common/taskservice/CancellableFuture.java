/*
 * Pairs an executor future with a replaceable cancel callback, so that one cancel call stops both
 * the scheduled work and the future that callers hold.
 */
package com.bravaria.pbx.common.taskservice;

import java.util.concurrent.Future;
import java.util.function.UnaryOperator;

import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

@Slf4j
class CancellableFuture {
  private final Future<?> executorFuture;
  @Setter private UnaryOperator<Boolean> onCancel;

  public CancellableFuture(Future<?> executorFuture, UnaryOperator<Boolean> onCancel) {
    this.executorFuture = executorFuture;
    this.onCancel = onCancel;
  }

  public boolean cancel(boolean interrupt) {
    var isExecutorCancelled = executorFuture.cancel(interrupt);
    var onCancelResult = false;

    // never throw from here, a failing cancel callback is only logged
    try {
      onCancelResult = onCancel.apply(interrupt);
    } catch (Exception e) {
      log.warn("error occurred when trying to cancel scheduled task");
    }

    // True only when the executor future and the callback both report a successful cancel. A
    // callback that throws, or a null one, counts as false.
    return isExecutorCancelled && onCancelResult;
  }
}
