/*
 * Wraps Optional-returning functions and suppliers so that any Exception thrown inside becomes an
 * empty Optional, logged at warn level with its stack trace. withFn and withSupplier return
 * wrapped callables that run later, while withSupplierResult runs the supplier at once; all three
 * go through tryFn.
 */
package com.bravaria.pbx.common.utils;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The ExceptionToEmpty provides util methods for catching exceptions and converting them to empty Optionals.
 */
public interface ExceptionToEmpty {

    Logger log = LogManager.getLogger(ExceptionToEmpty.class);

    static <I, R> Function<I, Optional<R>> withFn(final Function<I, Optional<R>> fn) {
        return (value) -> tryFn(() -> fn.apply(value));
    }

    static <R> Supplier<Optional<R>> withSupplier(final Supplier<Optional<R>> fn) {
        return () -> tryFn(fn);
    }

    static <R> Optional<R> withSupplierResult(final Supplier<Optional<R>> fn) {
        return tryFn(fn);
    }

    /**
     * Only Exception is caught, so an Error thrown by the supplier still propagates to the caller.
     */
    private static <R> Optional<R> tryFn(final Supplier<Optional<R>> fn) {
        try {
            return fn.get();
        }
        catch (Exception e) {
            log.warn("Caught exception, returning empty Optional", e);
            return Optional.empty();
        }
    }
}
