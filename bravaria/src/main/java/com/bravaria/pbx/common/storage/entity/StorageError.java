/*
 * Describes a failed storage call: the backend type, the operation that failed, and the exception
 * or fixed key and text.
 */
package com.bravaria.pbx.common.storage.entity;

import lombok.Builder;
import lombok.With;

@Builder
@With
public record StorageError(StorageType type,
        StorageFunction storageFunction,
        String errorMessage,
        String errorKey) {

    /**
     * MOUNT and UNMOUNT messages combine type, location id, key and text, e.g. "Failed to mount
     * storage of type SMB with locationId 3. smb.mount Can't mount ...". The other functions
     * return fixed text and ignore the location.
     */
    public String getErrorMessage(StorageLocation location) {
        return switch (this.storageFunction) {
            case MOUNT -> String.format("Failed to mount storage of type %s with locationId %d. %s %s",
                    type, location.id(), errorKey, errorMessage);
            case UNMOUNT -> String.format("Failed to unmount storage of type %s with locationId %d. %s %s",
                    type, location.id(), errorKey, errorMessage);
            case RM -> "Errors occurred while deleting files from the PBX";
            case CP -> "Errors occurred during file transfer to storage.";
            case FILE_WRITE -> "Errors occurred while writing CSV file";
        };
    }

}
