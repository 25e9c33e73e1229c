/*
 * Holds one waiting or running task of a sequential group with its result future. The interrupted
 * flag lets stop mark a running head instead of removing it.
 */
package com.bravaria.pbx.common.taskservice;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.With;

@With
record QueueEntry<V>(String identifier, Callable<V> callable, CompletableFuture<V> completableFuture,
                     AtomicBoolean interrupted) {
  /**
   * New entries start out not interrupted.
   */
  QueueEntry(String identifier, Callable<V> callable, CompletableFuture<V> completableFuture) {
    this(identifier, callable, completableFuture, new AtomicBoolean(false));
  }
}
