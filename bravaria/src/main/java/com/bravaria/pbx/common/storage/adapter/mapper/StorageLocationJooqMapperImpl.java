/*
 * Implements StorageLocationJooqMapper by copying each property by hand, turning the enum-typed
 * entity fields into their constant names for the table pojo and back again. The repository calls
 * toStorageLocationRecord before writes and toStorageLocation after reads, and a null argument
 * maps to null in both directions.
 */
package com.bravaria.pbx.common.storage.adapter.mapper;

import com.bravaria.pbx.common.storage.entity.StorageAuthentication;
import com.bravaria.pbx.common.storage.entity.StorageLocation;
import com.bravaria.pbx.common.storage.entity.StorageType;

import de.bravaria.db.jooq.generated.tables.pojos.StorageLocations;

import org.springframework.stereotype.Component;

@Component
public class StorageLocationJooqMapperImpl implements StorageLocationJooqMapper {

    @Override
    public StorageLocation toStorageLocation(final StorageLocations storageLocation) {
        if ( storageLocation == null ) {
            return null;
        }

        final StorageLocation.StorageLocationBuilder storageLocation1 = StorageLocation.builder();

        // Stored type text must equal a StorageType constant name exactly, e.g. "SFTP". Any other
        // text makes Enum.valueOf throw IllegalArgumentException, unlike the REST mapper's
        // fallback, and a null column leaves storageType unset on the builder.
        if ( storageLocation.getStoragetype() != null ) {
            storageLocation1.storageType( java.lang.Enum.valueOf( StorageType.class, storageLocation.getStoragetype() ) );
        }
        storageLocation1.serverAddress( storageLocation.getServeraddress() );
        storageLocation1.port( storageLocation.getPort() );
        storageLocation1.folder( storageLocation.getFolder() );
        storageLocation1.userName( storageLocation.getUsername() );
        // Authentication text is read the same way against StorageAuthentication and throws the
        // same exception for unknown text.
        if ( storageLocation.getAuthentication() != null ) {
            storageLocation1.authentication( java.lang.Enum.valueOf( StorageAuthentication.class, storageLocation.getAuthentication() ) );
        }
        storageLocation1.id( storageLocation.getId() );
        storageLocation1.name( storageLocation.getName() );
        storageLocation1.share( storageLocation.getShare() );
        storageLocation1.password( storageLocation.getPassword() );

        return storageLocation1.build();
    }

    @Override
    public StorageLocations toStorageLocationRecord(final StorageLocation storageLocation) {
        if ( storageLocation == null ) {
            return null;
        }

        final var storageLocations = new StorageLocations();

        // Enums are stored by name(), which the valueOf calls above reverse, so renaming a
        // constant stops rows saved under the old name from being read. A null enum leaves its
        // column null.
        if ( storageLocation.storageType() != null ) {
            storageLocations.setStoragetype(storageLocation.storageType().name());
        }
        storageLocations.setServeraddress( storageLocation.serverAddress() );
        storageLocations.setPort(storageLocation.port());
        storageLocations.setFolder(storageLocation.folder());
        storageLocations.setUsername(storageLocation.userName());
        if ( storageLocation.authentication() != null ) {
            storageLocations.setAuthentication( storageLocation.authentication().name() );
        }
        storageLocations.setId(storageLocation.id());
        storageLocations.setName(storageLocation.name());
        storageLocations.setShare(storageLocation.share());
        storageLocations.setPassword(storageLocation.password());

        return storageLocations;
    }
}
