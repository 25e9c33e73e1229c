/*
 * Persistence contract for storage locations: save returns the stored entity, lookups by id or
 * name return an Optional, and locations can be listed or deleted by id.
 */
package com.bravaria.pbx.common.storage;

import com.bravaria.pbx.common.storage.entity.StorageLocation;

import java.util.List;
import java.util.Optional;

public interface StorageLocationRepository {
    StorageLocation saveStorageLocation(StorageLocation storageLocation);
    Optional<StorageLocation> getStorageLocationById(int id);
    Optional<StorageLocation> getStorageLocationByName(String name);
    void deleteStorageLocation(int id);
    List<StorageLocation> getStorageLocations();
}
