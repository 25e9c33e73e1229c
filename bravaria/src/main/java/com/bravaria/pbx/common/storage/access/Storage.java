/*
 * Contract for one kind of storage backend: it names its StorageType and mounts a location into
 * StorageOperations or an error. Spring calls the @Autowired default registerLocation with the
 * StorageService, so each Spring-managed implementation adds itself to the service's registry.
 */
package com.bravaria.pbx.common.storage.access;

import com.bravaria.pbx.common.storage.StorageService;
import com.bravaria.pbx.common.storage.entity.StorageError;
import com.bravaria.pbx.common.storage.entity.StorageLocation;
import com.bravaria.pbx.common.storage.entity.StorageType;

import io.jbock.util.Either;

import org.springframework.beans.factory.annotation.Autowired;

public interface Storage {
    StorageType getStorageType();

    Either<StorageError, StorageOperations> mount(StorageLocation storageLocation);

    // register class when instance was created

    @Autowired
    default void registerLocation(StorageService storageService) {
        storageService.registerStorageType(getStorageType(), this);
    }
}
