/*
 * Implements StorageLocationRestMapper by building each object field by field. storageType and
 * security go through the interface's default converters, and the remaining fields are copied
 * under their renamed or matching names.
 */
package com.bravaria.pbx.common.storage.adapter.mapper;

import com.bravaria.pbx.common.storage.entity.StorageLocation;

import de.bravaria.rest.generated.administration.archiving.models.StorageLocationDto;

import org.springframework.stereotype.Component;

@Component
public class StorageLocationRestMapperImpl implements StorageLocationRestMapper {

    @Override
    public StorageLocation toStorageLocation(final StorageLocationDto dto) {
        // A null DTO maps to null. A present DTO always yields an entity with non-null storageType
        // and authentication, because the converters replace null and unknown text with UNKNOWN
        // and NONE.
        if ( dto == null ) {
            return null;
        }

        final StorageLocation.StorageLocationBuilder storageLocation = StorageLocation.builder();
        storageLocation.storageType( stringToStorageType( dto.getStorageType() ) );
        storageLocation.authentication( stringToStorageAuthentication( dto.getSecurity() ) );
        storageLocation.serverAddress( dto.getAddress() );
        storageLocation.share( dto.getFileShare() );
        storageLocation.folder( dto.getSubFolder() );
        storageLocation.id( dto.getId() );
        storageLocation.name( dto.getName() );
        storageLocation.port( dto.getPort() );
        storageLocation.userName( dto.getUserName() );
        storageLocation.password( dto.getPassword() );

        return storageLocation.build();
    }

    @Override
    public StorageLocationDto toStorageLocationDto(final StorageLocation storageLocation) {
        // A null entity gives null. Otherwise the enum fields are written as their constant names,
        // with null falling back to "UNKNOWN" and "NONE".
        if ( storageLocation == null ) {
            return null;
        }

        final StorageLocationDto.StorageLocationDtoBuilder storageLocationDto = StorageLocationDto.builder();
        storageLocationDto.storageType(storageTypeToString(storageLocation.storageType()));
        storageLocationDto.security(storageAuthenticationToString(storageLocation.authentication()));
        storageLocationDto.address(storageLocation.serverAddress());
        storageLocationDto.fileShare(storageLocation.share());
        storageLocationDto.subFolder(storageLocation.folder());
        storageLocationDto.id(storageLocation.id());
        storageLocationDto.name(storageLocation.name());
        storageLocationDto.userName(storageLocation.userName());
        storageLocationDto.password(storageLocation.password());
        storageLocationDto.port(storageLocation.port());

        return storageLocationDto.build();
    }
}
