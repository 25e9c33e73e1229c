/*
 * Stores storage locations with user name and password encrypted and hands them back decrypted, so
 * the repository holds encrypted credentials while this service's readers see plain ones. Storage
 * implementations register into an EnumMap keyed by StorageType; mount uses the one for the
 * location's type or falls back to UnknownStorage, whose mount always returns an error.
 */
package com.bravaria.pbx.common.storage;

import com.bravaria.pbx.common.encryption.adapter.EncryptionServiceImpl;
import com.bravaria.pbx.common.storage.access.Storage;
import com.bravaria.pbx.common.storage.access.StorageOperations;
import com.bravaria.pbx.common.storage.access.UnknownStorage;
import com.bravaria.pbx.common.storage.entity.StorageAuthentication;
import com.bravaria.pbx.common.storage.entity.StorageError;
import com.bravaria.pbx.common.storage.entity.StorageLocation;
import com.bravaria.pbx.common.storage.entity.StorageType;

import io.jbock.util.Either;

import java.util.EnumMap;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class StorageServiceImpl implements StorageService {
    /**
     * Filled by registerStorageType; registering the same type again replaces the earlier Storage.
     */
    private final EnumMap<StorageType, Storage> accessStorages = new EnumMap<>(StorageType.class);
    private final StorageLocationRepository storageLocationRepository;

    @Override
    public void save(StorageLocation storageLocation) {
        StorageLocation storageLocationWithEncryptedCredentials = encryptCredentials(storageLocation);
        // The entity returned by the repository is not passed back to the caller.
        storageLocationRepository.saveStorageLocation(storageLocationWithEncryptedCredentials);
    }

    @Override
    public Optional<StorageLocation> getById(int id) {
        // Decryption runs only when a location is found; an empty Optional passes through as is.
        return storageLocationRepository.getStorageLocationById(id).map(this::decryptCredentials);
    }

    @Override
    public Optional<StorageLocation> getByName(String name) {
        return storageLocationRepository.getStorageLocationByName(name).map(this::decryptCredentials);
    }

    @NotNull
    protected StorageLocation encryptCredentials(StorageLocation storageLocation) {
        // decryptCredentials must stay the exact inverse of this, since every read through getById
        // and getByName passes through it.
        return storageLocation.withUserName(EncryptionServiceImpl.encrypt(storageLocation.userName()))
                .withPassword(EncryptionServiceImpl.encrypt(storageLocation.password()));
    }

    @NotNull
    protected StorageLocation decryptCredentials(StorageLocation storageLocation) {
        return storageLocation.withUserName(EncryptionServiceImpl.decrypt(storageLocation.userName()))
                .withPassword(EncryptionServiceImpl.decrypt(storageLocation.password()));
    }

    @Override
    public void registerStorageType(StorageType storageType, Storage accessStorage) {
        this.accessStorages.put(storageType, accessStorage);
    }

    @Override
    public Either<StorageError, StorageOperations> mount(StorageLocation storageLocation) {
        // Example: a location whose type has no registered Storage, or is UNKNOWN, gets
        // UnknownStorage.INSTANCE and thus a Left with error key storage.unknown.type.
        return this.accessStorages.getOrDefault(storageLocation.storageType(), UnknownStorage.INSTANCE)
                .mount(storageLocation);
    }

    @Override
    public StorageLocation getDefaultStorageLocation() {
        // Built anew on each call, typed SMB with NTLMSSP authentication; the arguments are
        // positional, so their order must match StorageLocation's constructor.
        return new StorageLocation(0, "",
                StorageType.SMB,
                "", 22,
                "", "", "",
                "", StorageAuthentication.NTLMSSP);
    }
}
