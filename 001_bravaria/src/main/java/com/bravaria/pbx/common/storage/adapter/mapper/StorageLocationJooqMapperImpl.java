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

        if ( storageLocation.getStoragetype() != null ) {
            storageLocation1.storageType( java.lang.Enum.valueOf( StorageType.class, storageLocation.getStoragetype() ) );
        }
        storageLocation1.serverAddress( storageLocation.getServeraddress() );
        storageLocation1.port( storageLocation.getPort() );
        storageLocation1.folder( storageLocation.getFolder() );
        storageLocation1.userName( storageLocation.getUsername() );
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
    public StorageLocations toStorageLocationRecord(final StorageLocation stopWatchEntitySave) {
        if ( stopWatchEntitySave == null ) {
            return null;
        }

        final var storageLocations = new StorageLocations();

        if ( stopWatchEntitySave.storageType() != null ) {
            storageLocations.setStoragetype(stopWatchEntitySave.storageType().name());
        }
        storageLocations.setServeraddress( stopWatchEntitySave.serverAddress() );
        storageLocations.setPort(stopWatchEntitySave.port());
        storageLocations.setFolder(stopWatchEntitySave.folder());
        storageLocations.setUsername(stopWatchEntitySave.userName());
        if ( stopWatchEntitySave.authentication() != null ) {
            storageLocations.setAuthentication( stopWatchEntitySave.authentication().name() );
        }
        storageLocations.setId(stopWatchEntitySave.id());
        storageLocations.setName(stopWatchEntitySave.name());
        storageLocations.setShare(stopWatchEntitySave.share());
        storageLocations.setPassword(stopWatchEntitySave.password());

        return storageLocations;
    }
}
