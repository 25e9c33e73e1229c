/*
 * Declares the field mapping between the REST archiving settings and the Archive entity in both
 * directions. Storage location conversion is delegated to StorageLocationRestMapper, and the
 * implementation is a Spring bean that gets that mapper through its constructor.
 */
package com.bravaria.pbx.archive.adapter;

import com.bravaria.pbx.archive.entities.Archive;
import com.bravaria.pbx.common.storage.adapter.mapper.StorageLocationRestMapper;

import de.bravaria.rest.generated.administration.archiving.models.ArchivingSettingsDto;

import org.mapstruct.InjectionStrategy;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.ReportingPolicy;

/**
 * With the ERROR policy, MapStruct rejects any target property that has no mapping. A new field on
 * Archive or on the settings DTO therefore needs an entry or an ignore here.
 */
@Mapper(componentModel = "spring",
        unmappedTargetPolicy = ReportingPolicy.ERROR,
        injectionStrategy = InjectionStrategy.CONSTRUCTOR,
        uses = StorageLocationRestMapper.class)
public interface ArchivingMapper {

    @Mappings({
            // The DTO calls this property storageLocation and Archive calls it location, so the
            // pair is mapped explicitly here and reversed in archiveToDto.
            @Mapping(source = "storageLocation", target = "location"),
            @Mapping(source = "notificationType", target = "notificationType"),
            @Mapping(source = "cdrJob", target = "cdrJob"),
            @Mapping(source = "faxJob", target = "faxJob"),
            @Mapping(source = "voicemailJob", target = "voicemailJob"),
            @Mapping(source = "monitoringJob", target = "monitoringJob"),
            @Mapping(target="cdrJob.id", ignore=true),
            @Mapping(target="faxJob.id", ignore=true),
            @Mapping(target="voicemailJob.id", ignore=true),
            @Mapping(target="monitoringJob.id", ignore=true)
    })
    Archive dtoToArchive(final ArchivingSettingsDto archivingSettings);

    @Mappings({
            @Mapping(source = "location", target = "storageLocation"),
            @Mapping(source = "notificationType", target = "notificationType"),
            @Mapping(source = "cdrJob", target = "cdrJob"),
            @Mapping(source = "faxJob", target = "faxJob"),
            @Mapping(source = "voicemailJob", target = "voicemailJob"),
            @Mapping(source = "monitoringJob", target = "monitoringJob"),
    })
    ArchivingSettingsDto archiveToDto(final Archive archive);

}
