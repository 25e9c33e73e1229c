/*
 * Operations on a mounted storage; each returns either an error or operations to chain the next
 * step on, ending with unmount. Two defaults help stream data in: an asynchronous append and a
 * connected pipe whose writer end feeds its reader end.
 */
package com.bravaria.pbx.common.storage.access;

import com.bravaria.pbx.common.storage.entity.StorageError;

import io.jbock.util.Either;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.apache.commons.lang3.tuple.Pair;

public interface StorageOperations {
    Either<StorageError, StorageOperations> copyFile(String srcFile, String dstFile);

    Either<StorageError, StorageOperations> removeFile(String file);

    Either<StorageError, StorageOperations> appendToFile(String dstFile, InputStream sourceStream);

    Either<StorageError, StorageOperations> unmount();

    default CompletableFuture<Either<StorageError, StorageOperations>> appendToFileAsync(String dstFile, InputStream sourceStream) {
        // With no executor given, this runs on the common ForkJoinPool; sourceStream is read on
        // that thread, so the caller must keep it open until the future completes.
        return CompletableFuture.supplyAsync(() -> appendToFile(dstFile, sourceStream));
    }

    default Optional<Pair<PipedInputStream, OutputStreamWriter>> createPipedStreams() {
        try {
            PipedInputStream inputStream = new PipedInputStream();
            // Connecting here links the pair, so text written to the UTF-8 writer arrives as bytes
            // on inputStream; writer and reader need separate threads, since a Java pipe blocks
            // when its buffer fills.
            PipedOutputStream outputStream = new PipedOutputStream(inputStream);
            OutputStreamWriter appendableOutputStream = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);

            return Optional.of(Pair.of(inputStream, appendableOutputStream));
        } catch (IOException e) {
            return Optional.empty();
        }
    }
}
