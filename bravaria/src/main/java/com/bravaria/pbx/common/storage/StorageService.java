/*
 * Facade for storage locations: persists and loads them, keeps Storage implementations keyed by
 * StorageType, and mounts a location through the one for its type, yielding either a StorageError
 * or operations on the mounted storage.
 */
package com.bravaria.pbx.common.storage;

import com.bravaria.pbx.common.storage.access.Storage;
import com.bravaria.pbx.common.storage.access.StorageOperations;
import com.bravaria.pbx.common.storage.entity.StorageError;
import com.bravaria.pbx.common.storage.entity.StorageLocation;
import com.bravaria.pbx.common.storage.entity.StorageType;

import io.jbock.util.Either;

import java.util.Optional;

public interface StorageService {
    void save(StorageLocation storageLocation);

    Optional<StorageLocation> getById(int id);

    Optional<StorageLocation> getByName(String name);

    void registerStorageType(StorageType storageType, Storage accessStorage);

    Either<StorageError, StorageOperations> mount(StorageLocation storageLocation);

    StorageLocation getDefaultStorageLocation();
}
