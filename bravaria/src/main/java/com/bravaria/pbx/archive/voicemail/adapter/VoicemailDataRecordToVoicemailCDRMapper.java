/*
 * Declares the MapStruct mapping from a flat VoicemailDataRecord to a CdrVoicemailReport, which
 * keeps the voicemail fields in a nested VoicemailData. The Spring component model makes the
 * implementation injectable, and the ERROR policy makes any target property without a mapping fail
 * the build.
 */
package com.bravaria.pbx.archive.voicemail.adapter;

import com.bravaria.pbx.archive.voicemail.entities.CdrVoicemailReport;

import de.vertico.bravaria.persistence.databean.dto.VoicemailDataRecord;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.ReportingPolicy;

@Mapper(componentModel = "spring", unmappedTargetPolicy = ReportingPolicy.ERROR)
public interface VoicemailDataRecordToVoicemailCDRMapper {

    @Mappings({
        // The voicemailData.* targets build the nested record from six fields of the same flat
        // source; the remaining targets map one to one by name.
        @Mapping(target = "voicemailData.id", source = "id"),
        @Mapping(target = "voicemailData.voicemailEnd", source = "voicemailEnd"),
        @Mapping(target = "voicemailData.duration", source = "duration"),
        @Mapping(target = "voicemailData.file", source = "file"),
        @Mapping(target = "voicemailData.mailbox", source = "mailBox"),
        @Mapping(target = "voicemailData.exten", source = "exten"),
        @Mapping(target = "cdrId", source = "cdrId"),
        @Mapping(target = "startTime", source = "startTime"),
        @Mapping(target = "ringingTime", source = "ringingTime"),
        @Mapping(target = "linkTime", source = "linkTime"),
        @Mapping(target = "calledCallerId", source = "calledCallerId"),
        @Mapping(target = "callerCallerId", source = "callerCallerId"),
        @Mapping(target = "cdrAccountId", source = "cdrAccountId"),
        @Mapping(target = "callerAccountId", source = "callerAccountId"),
        @Mapping(target = "calledAccountId", source = "calledAccountId"),
        @Mapping(target = "callbackNumber", source = "callbackNumber"),
        @Mapping(target = "login", source = "login"),
    })
    CdrVoicemailReport toVoicemailCDR(VoicemailDataRecord voicemailDataRecord);
}
