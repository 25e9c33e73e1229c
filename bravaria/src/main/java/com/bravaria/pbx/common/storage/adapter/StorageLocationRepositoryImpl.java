/*
 * Stores storage locations in the STORAGE_LOCATIONS table through jOOQ and uses
 * StorageLocationJooqMapper to convert between table pojos and StorageLocation entities. A write
 * maps the entity to a pojo, loads it into a record, and then either updates or inserts depending
 * on whether an id is present. A read fetches rows, converts them into pojos and then into
 * entities.
 */
package com.bravaria.pbx.common.storage.adapter;

import com.bravaria.pbx.common.storage.StorageLocationRepository;
import com.bravaria.pbx.common.storage.adapter.mapper.StorageLocationJooqMapper;
import com.bravaria.pbx.common.storage.entity.StorageLocation;
import com.bravaria.pbx.common.utils.ExceptionToEmpty;

import de.bravaria.db.jooq.generated.tables.StorageLocations;

import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.jooq.DSLContext;
import org.springframework.stereotype.Repository;

@Repository
@RequiredArgsConstructor
public class StorageLocationRepositoryImpl implements StorageLocationRepository {

    private final DSLContext dslContext;
    private final StorageLocationJooqMapper storageLocationJooqMapper;

    @Override
    public StorageLocation saveStorageLocation(final StorageLocation storageLocation) {
        // newRecord copies the mapped pojo's values into a record attached to this context, and
        // both branches below work on that record.
        final var activeEntity = dslContext.newRecord(
                StorageLocations.STORAGE_LOCATIONS,
                storageLocationJooqMapper.toStorageLocationRecord(storageLocation));
        de.bravaria.db.jooq.generated.tables.pojos.StorageLocations storageLocationRecord;

        // A null id means the location is new and gets inserted. Any other id updates the row
        // matched by the record's primary key, so an id with no matching row changes nothing and
        // raises no error here.
        if (storageLocation.id() != null) {
            dslContext.executeUpdate(activeEntity);
            storageLocationRecord = activeEntity.into(de.bravaria.db.jooq.generated.tables.pojos.StorageLocations.class);
        } else {
            // The record is converted after insert so that values the insert writes back into it,
            // such as a generated key, reach the caller.
            activeEntity.insert();
            storageLocationRecord = activeEntity.into(de.bravaria.db.jooq.generated.tables.pojos.StorageLocations.class);
        }
        return storageLocationJooqMapper.toStorageLocation(storageLocationRecord);
    }

    @Override
    public Optional<StorageLocation> getStorageLocationById(final int id) {
        // fetchOne returns null when no row matches, and Optional.ofNullable turns that into an
        // empty result. fetchOne throws if several rows match, and the whole lookup runs inside
        // ExceptionToEmpty.withSupplierResult.
        return ExceptionToEmpty.withSupplierResult(() -> Optional.ofNullable(
                dslContext.fetchOne(StorageLocations.STORAGE_LOCATIONS, StorageLocations.STORAGE_LOCATIONS.ID.eq(id)))
                .map(it -> it.into(de.bravaria.db.jooq.generated.tables.pojos.StorageLocations.class))
                .map(storageLocationJooqMapper::toStorageLocation));
    }

    @Override
    public Optional<StorageLocation> getStorageLocationByName(final String name) {
        // Same lookup as by id, but on the NAME column, so a name held by more than one row ends
        // in fetchOne's too-many-rows exception.
        return ExceptionToEmpty.withSupplierResult(() -> Optional.ofNullable(
                dslContext.fetchOne(StorageLocations.STORAGE_LOCATIONS, StorageLocations.STORAGE_LOCATIONS.NAME.eq(name)))
                .map(it -> it.into(de.bravaria.db.jooq.generated.tables.pojos.StorageLocations.class))
                .map(storageLocationJooqMapper::toStorageLocation));
    }

    @Override
    public void deleteStorageLocation(final int id) {
        // Deleting an id that does not exist affects zero rows and is not reported, because the
        // row count returned by execute is discarded.
        dslContext.deleteFrom(StorageLocations.STORAGE_LOCATIONS)
                .where(StorageLocations.STORAGE_LOCATIONS.ID.eq(id))
                .execute();
    }

    @Override
    public List<StorageLocation> getStorageLocations() {
        // No order is requested, so the list follows whatever order the database returns, and an
        // empty table yields an empty list.
        return dslContext.selectFrom(StorageLocations.STORAGE_LOCATIONS)
                .fetchInto(de.bravaria.db.jooq.generated.tables.pojos.StorageLocations.class).stream()
                .map(storageLocationJooqMapper::toStorageLocation)
                .toList();
    }
}
