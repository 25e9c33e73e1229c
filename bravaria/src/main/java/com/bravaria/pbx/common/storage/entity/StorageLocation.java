/*
 * Connection and credential settings for one storage target; SmbStorage reads server, share, user
 * name, password and authentication from it.
 */
package com.bravaria.pbx.common.storage.entity;

import lombok.Builder;
import lombok.With;

@Builder
@With
public record StorageLocation(Integer id, String name, StorageType storageType, String serverAddress,
                              Integer port, String share, String folder, String userName, String password,
                              StorageAuthentication authentication) {

    /**
     * Prints a fixed placeholder in place of the password, so logged or printed locations do not
     * show it. Every other field prints as stored, including a null.
     */
    @Override
    public String toString() {
        return "StorageLocation[id=" + id + ", " +
                "name=" + name + ", " +
                "storageType=" + storageType + ", " +
                "serverAddress=" + serverAddress + ", " +
                "port=" + port + ", " +
                "share=" + share + ", " +
                "folder=" + folder + ", " +
                "userName=" + userName + ", " +
                "password=" + "password_withheld" + ", " +
                "authentication=" + authentication + "]";
    }
}
