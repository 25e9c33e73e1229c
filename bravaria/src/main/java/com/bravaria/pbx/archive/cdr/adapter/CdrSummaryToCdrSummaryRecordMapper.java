/*
 * Converts in both directions between the domain CdrSummary and the jOOQ CdrsummaryRecord. The two
 * methods list the same forty property pairs and differ only in direction: the domain side uses
 * camel case, the record side all lowercase. Neither method derives or combines values, so each
 * property is copied to exactly one counterpart. Any column added to the summary table therefore
 * needs an entry in both lists.
 */
package com.bravaria.pbx.archive.cdr.adapter;

import com.bravaria.pbx.archive.cdr.entities.CdrSummary;

import de.bravaria.db.jooq.generated.tables.records.CdrsummaryRecord;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.ReportingPolicy;

/**
 * With ReportingPolicy.ERROR, a target property that has no mapping in either method fails the
 * build. For sourceToDestination that target is the record, and for destinationToSource it is the
 * domain object. A new record column that the first list does not map is caught. The reverse list,
 * however, only fails once CdrSummary itself gains the matching property.
 */
@Mapper(componentModel = "spring", unmappedTargetPolicy = ReportingPolicy.ERROR)
public interface CdrSummaryToCdrSummaryRecordMapper {

    /**
     * The source names must match CdrSummary's property names exactly. Note callBackNumberExtern
     * here, with a capital B, which differs from the callbackNumberExtern spelling used for
     * CdrData in the call-list mapping.
     */
    @Mappings({
            // Even same-named pairs such as id and duration are listed, so this block can be
            // compared line by line with the reverse list below.
            @Mapping(source = "id", target = "id"),
            @Mapping(source = "callId", target = "callid"),
            @Mapping(source = "callLegUuid", target = "callleguuid"),
            @Mapping(source = "cdrAccountId", target = "cdraccountid"),
            @Mapping(source = "callerAccountId", target = "calleraccountid"),
            @Mapping(source = "callerCallerId", target = "callercallerid"),
            @Mapping(source = "callerNumber", target = "callernumber"),
            @Mapping(source = "callerName", target = "callername"),
            @Mapping(source = "calledAccountId", target = "calledaccountid"),
            @Mapping(source = "calledCallerId", target = "calledcallerid"),
            @Mapping(source = "calledNumber", target = "callednumber"),
            @Mapping(source = "calledName", target = "calledname"),
            @Mapping(source = "serviceId", target = "serviceid"),
            @Mapping(source = "startTime", target = "starttime"),
            @Mapping(source = "ringingTime", target = "ringingtime"),
            @Mapping(source = "linkTime", target = "linktime"),
            @Mapping(source = "callResultTime", target = "callresulttime"),
            @Mapping(source = "callResult", target = "callresult"),
            @Mapping(source = "callResultCausedBy", target = "callresultcausedby"),
            @Mapping(source = "lineId", target = "lineid"),
            @Mapping(source = "lineName", target = "linename"),
            @Mapping(source = "dialedNumber", target = "dialednumber"),
            @Mapping(source = "callbackNumber", target = "callbacknumber"),
            @Mapping(source = "answeredElsewhere", target = "answeredelsewhere"),
            @Mapping(source = "incoming", target = "incoming"),
            @Mapping(source = "answered", target = "answered"),
            @Mapping(source = "hasVoicemail", target = "hasvoicemail"),
            @Mapping(source = "hasMonitor", target = "hasmonitor"),
            @Mapping(source = "hasFax", target = "hasfax"),
            @Mapping(source = "deleted", target = "deleted"),
            @Mapping(source = "privateCall", target = "privatecall"),
            @Mapping(source = "callBackNumberExtern", target = "callbacknumberextern"),
            @Mapping(source = "duration", target = "duration"),
            @Mapping(source = "comment", target = "comment"),
            @Mapping(source = "commentAuthor", target = "commentauthor"),
            @Mapping(source = "commentModified", target = "commentmodified"),
            @Mapping(source = "calledBack", target = "calledback"),
            @Mapping(source = "calledBackAuthor", target = "calledbackauthor"),
            @Mapping(source = "calledBackModified", target = "calledbackmodified"),
            @Mapping(source = "answeredByUsername", target = "answeredbyusername"),
    })
    CdrsummaryRecord sourceToDestination(CdrSummary cdrSummary);

    /**
     * Mirrors the list above with source and target swapped. Keeping the two in the same order
     * makes it easier to spot a pair present in only one direction, which would leave that value
     * unset after a round trip.
     */
    @Mappings({
            // The target names follow CdrSummary's properties and the source names follow the
            // record's lowercase columns. For example, the record's callresultcausedby fills
            // callResultCausedBy.
            @Mapping(target = "id", source = "id"),
            @Mapping(target = "callId", source = "callid"),
            @Mapping(target = "callLegUuid", source = "callleguuid"),
            @Mapping(target = "cdrAccountId", source = "cdraccountid"),
            @Mapping(target = "callerAccountId", source = "calleraccountid"),
            @Mapping(target = "callerCallerId", source = "callercallerid"),
            @Mapping(target = "callerNumber", source = "callernumber"),
            @Mapping(target = "callerName", source = "callername"),
            @Mapping(target = "calledAccountId", source = "calledaccountid"),
            @Mapping(target = "calledCallerId", source = "calledcallerid"),
            @Mapping(target = "calledNumber", source = "callednumber"),
            @Mapping(target = "calledName", source = "calledname"),
            @Mapping(target = "serviceId", source = "serviceid"),
            @Mapping(target = "startTime", source = "starttime"),
            @Mapping(target = "ringingTime", source = "ringingtime"),
            @Mapping(target = "linkTime", source = "linktime"),
            @Mapping(target = "callResultTime", source = "callresulttime"),
            @Mapping(target = "callResult", source = "callresult"),
            @Mapping(target = "callResultCausedBy", source = "callresultcausedby"),
            @Mapping(target = "lineId", source = "lineid"),
            @Mapping(target = "lineName", source = "linename"),
            @Mapping(target = "dialedNumber", source = "dialednumber"),
            @Mapping(target = "callbackNumber", source = "callbacknumber"),
            @Mapping(target = "answeredElsewhere", source = "answeredelsewhere"),
            @Mapping(target = "incoming", source = "incoming"),
            @Mapping(target = "answered", source = "answered"),
            @Mapping(target = "hasVoicemail", source = "hasvoicemail"),
            @Mapping(target = "hasMonitor", source = "hasmonitor"),
            @Mapping(target = "hasFax", source = "hasfax"),
            @Mapping(target = "deleted", source = "deleted"),
            @Mapping(target = "privateCall", source = "privatecall"),
            @Mapping(target = "callBackNumberExtern", source = "callbacknumberextern"),
            @Mapping(target = "duration", source = "duration"),
            @Mapping(target = "comment", source = "comment"),
            @Mapping(target = "commentAuthor", source = "commentauthor"),
            @Mapping(target = "commentModified", source = "commentmodified"),
            @Mapping(target = "calledBack", source = "calledback"),
            @Mapping(target = "calledBackAuthor", source = "calledbackauthor"),
            @Mapping(target = "calledBackModified", source = "calledbackmodified"),
            @Mapping(target = "answeredByUsername", source = "answeredbyusername"),
    })
    CdrSummary destinationToSource(CdrsummaryRecord cdrsummaryRecord);
}
