/*
 * Declares the conversion between the StorageLocation entity and the administration REST
 * StorageLocationDto. It renames security to authentication, address to serverAddress, fileShare
 * to share and subFolder to folder, and converts the type and authentication through the named
 * default methods below. Unlike the database mapping, these converters never throw on bad enum
 * text and never produce null.
 */
package com.bravaria.pbx.common.storage.adapter.mapper;

import com.bravaria.pbx.common.storage.entity.StorageAuthentication;
import com.bravaria.pbx.common.storage.entity.StorageLocation;
import com.bravaria.pbx.common.storage.entity.StorageType;

import de.bravaria.rest.generated.administration.archiving.models.StorageLocationDto;

import org.mapstruct.InjectionStrategy;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.Named;
import org.mapstruct.ReportingPolicy;

@Mapper(componentModel = "spring",
        injectionStrategy = InjectionStrategy.CONSTRUCTOR,
        unmappedTargetPolicy = ReportingPolicy.ERROR)
public interface StorageLocationRestMapper {

    @Mappings(value = {
            @Mapping(target = "storageType", source = "storageType", qualifiedByName = "stringToStorageType"),
            @Mapping(target = "authentication", source = "security", qualifiedByName = "stringToStorageAuthentication"),
            @Mapping(target = "serverAddress", source = "address"),
            @Mapping(target = "share", source = "fileShare"),
            @Mapping(target = "folder", source = "subFolder")
    })
    StorageLocation toStorageLocation(StorageLocationDto dto);

    @Mappings(value = {
            @Mapping(target = "storageType", source = "storageType", qualifiedByName = "storageTypeToString"),
            @Mapping(target = "security", source = "authentication", qualifiedByName = "storageAuthenticationToString"),
            @Mapping(target = "address", source = "serverAddress"),
            @Mapping(target = "fileShare", source = "share"),
            @Mapping(target = "subFolder", source = "folder")
    })
    StorageLocationDto toStorageLocationDto(StorageLocation storageLocation);
    
    /**
     * valueOf matches exactly and is case-sensitive, so e.g. "sftp" throws and is turned into
     * UNKNOWN, as is null. The entity therefore always gets a non-null type in this direction.
     */
    @Named("stringToStorageType")
    default StorageType stringToStorageType(final String storageType) {
        if (storageType == null) {
            return StorageType.UNKNOWN;
        }
        try {
            return StorageType.valueOf(storageType);
        } catch (IllegalArgumentException e) {
            return StorageType.UNKNOWN;
        }
    }

    /**
     * A null type is sent as "UNKNOWN", so a location without a type comes back as UNKNOWN rather
     * than null.
     */
    @Named("storageTypeToString")
    default String storageTypeToString(final StorageType storageType) {
        return storageType != null
                ? storageType.name()
                : StorageType.UNKNOWN.name();
    }

    /**
     * Same fallback for the security text: null, or any text that is not an exact
     * StorageAuthentication constant name, becomes NONE.
     */
    @Named("stringToStorageAuthentication")
    default StorageAuthentication stringToStorageAuthentication(final String security) {
        if (security == null) {
            return StorageAuthentication.NONE;
        }
        try {
            return StorageAuthentication.valueOf(security);
        } catch (IllegalArgumentException e) {
            return StorageAuthentication.NONE;
        }
    }

    /**
     * Null authentication is written as "NONE", matching the fallback used on the way in.
     */
    @Named("storageAuthenticationToString")
    default String storageAuthenticationToString(final StorageAuthentication authentication) {
        return authentication != null
                ? authentication.name()
                : StorageAuthentication.NONE.name();
    }
}
