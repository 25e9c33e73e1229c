/*
 * Declares the conversion in both directions between the StorageLocation entity and the
 * STORAGE_LOCATIONS table pojo, pairing the pojo's all-lowercase property names with the entity's
 * camel-case ones. The id, name, share and password properties are not listed and match by
 * identical name.
 */
package com.bravaria.pbx.common.storage.adapter.mapper;

import com.bravaria.pbx.common.storage.entity.StorageLocation;

import de.bravaria.db.jooq.generated.tables.pojos.StorageLocations;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.ReportingPolicy;

/**
 * ReportingPolicy.ERROR makes any target property without a source fail the mapper build, so a new
 * column or entity field needs a mapping here.
 */
@Mapper(componentModel = "spring",
        unmappedTargetPolicy = ReportingPolicy.ERROR)
public interface StorageLocationJooqMapper {

    @Mappings(value = {
            @Mapping(source = "storagetype", target = "storageType"),
            @Mapping(source = "serveraddress", target = "serverAddress"),
            @Mapping(source = "port", target = "port"),
            @Mapping(source = "folder", target = "folder"),
            @Mapping(source = "username", target = "userName"),
            @Mapping(source = "authentication", target = "authentication")
    })
    StorageLocation toStorageLocation(StorageLocations storageLocation);

    @Mappings(value = {
            @Mapping(source = "storageType", target = "storagetype"),
            @Mapping(source = "serverAddress", target = "serveraddress"),
            @Mapping(source = "port", target = "port"),
            @Mapping(source = "folder", target = "folder"),
            @Mapping(source = "userName", target = "username"),
            @Mapping(source = "authentication", target = "authentication")
    })
    StorageLocations toStorageLocationRecord(StorageLocation storageLocation);
}
