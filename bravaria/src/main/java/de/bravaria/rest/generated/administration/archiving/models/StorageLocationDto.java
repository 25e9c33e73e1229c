/*
 * Carries a storage location between client and server as a Lombok bean with getters, setters,
 * equality and a builder; every field may be null, and the tests leave port unset for SMB.
 */
package de.bravaria.rest.generated.administration.archiving.models;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A storage location: storageType SMB or SFTP, security a StorageAuthentication name.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class StorageLocationDto {
    private Integer id;
    private String name;
    private String storageType;
    private String address;
    private Integer port;
    private String fileShare;
    private String subFolder;
    private String userName;
    private String password;
    private String security;
}
