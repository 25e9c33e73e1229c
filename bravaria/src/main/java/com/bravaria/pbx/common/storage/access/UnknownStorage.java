/*
 * Fallback Storage for types with no registered backend: mount always returns a StorageError of
 * type UNKNOWN with key storage.unknown.type. StorageServiceImpl uses the shared INSTANCE when no
 * registration matches.
 */
package com.bravaria.pbx.common.storage.access;

import com.bravaria.pbx.common.storage.entity.StorageError;
import com.bravaria.pbx.common.storage.entity.StorageLocation;
import com.bravaria.pbx.common.storage.entity.StorageType;

import io.jbock.util.Either;

public class UnknownStorage implements Storage {
    public static UnknownStorage INSTANCE = new UnknownStorage();

    @Override
    public StorageType getStorageType() {
        return StorageType.UNKNOWN;
    }

    @Override
    public Either<StorageError, StorageOperations> mount(StorageLocation storageLocation) {
        return Either.left(StorageError.builder()
                .type(StorageType.UNKNOWN)
                .errorMessage("Unknown storage type.")
                .errorKey("storage.unknown.type")
                .build());
    }
}
