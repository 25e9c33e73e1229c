/*
 * Declares how a call-list row from persistence becomes a CdrReport. All the row's call fields go
 * into the report's nested cdrData, and only login stays on the report itself. MapStruct reads
 * these annotations to produce a Spring-managed implementation of mapToCdrReport.
 */
package com.bravaria.pbx.archive.cdr.adapter;

import com.bravaria.pbx.archive.cdr.entities.CdrReport;

import de.vertico.bravaria.persistence.databean.calllist.CallListRow;

import org.mapstruct.InjectionStrategy;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.ReportingPolicy;

@Mapper(componentModel = "spring", unmappedTargetPolicy = ReportingPolicy.ERROR, injectionStrategy = InjectionStrategy.CONSTRUCTOR)
public interface CallListRowToCdrReportMapper {

    /**
     * Every target is listed explicitly, even where only the letter case differs. The source names
     * must match the row's accessors exactly, and those are all lowercase (callid, starttime,
     * hasvoicemail).
     */
    @Mappings({
            // A dotted target such as cdrData.id tells MapStruct to assemble the nested CdrData
            // from the flat row, rather than expecting a cdrData property on the source. So each
            // row yields one CdrReport holding one CdrData, for example row.callid feeding
            // cdrData.callId.
            @Mapping(target = "cdrData.id", source = "id"),
            @Mapping(target = "cdrData.callId", source = "callid"),
            @Mapping(target = "cdrData.callStepId", source = "callstepid"),
            @Mapping(target = "cdrData.callLegUuid", source = "callleguuid"),
            @Mapping(target = "cdrData.cdrAccountId", source = "cdraccountid"),
            @Mapping(target = "cdrData.callerAccountId", source = "calleraccountid"),
            @Mapping(target = "cdrData.callerCallerId", source = "callercallerid"),
            @Mapping(target = "cdrData.calledAccountId", source = "calledaccountid"),
            @Mapping(target = "cdrData.calledCallerId", source = "calledcallerid"),
            @Mapping(target = "cdrData.serviceId", source = "serviceid"),
            @Mapping(target = "cdrData.startTime", source = "starttime"),
            @Mapping(target = "cdrData.ringingTime", source = "ringingtime"),
            @Mapping(target = "cdrData.linkTime", source = "linktime"),
            @Mapping(target = "cdrData.callResultTime", source = "callresulttime"),
            @Mapping(target = "cdrData.callResult", source = "callresult"),
            @Mapping(target = "cdrData.callResultCausedBy", source = "callresultcausedby"),
            @Mapping(target = "cdrData.lineId", source = "lineid"),
            @Mapping(target = "cdrData.lineName", source = "linename"),
            @Mapping(target = "cdrData.callbackNumber", source = "callbacknumber"),
            @Mapping(target = "cdrData.answeredElsewhere", source = "answeredelsewhere"),
            @Mapping(target = "cdrData.incoming", source = "incoming"),
            @Mapping(target = "cdrData.answered", source = "answered"),
            @Mapping(target = "cdrData.hasVoicemail", source = "hasvoicemail"),
            @Mapping(target = "cdrData.hasMonitor", source = "hasmonitor"),
            @Mapping(target = "cdrData.hasFax", source = "hasfax"),
            @Mapping(target = "cdrData.deleted", source = "deleted"),
            @Mapping(target = "cdrData.privateCall", source = "privatecall"),
            @Mapping(target = "cdrData.callbackNumberExtern", source = "callbacknumberextern"),
            @Mapping(target = "cdrData.summaryStep", source = "summarystep"),
            @Mapping(target = "cdrData.duration", source = "duration"),
            @Mapping(target = "login", source = "login")
    }
    )
    CdrReport mapToCdrReport(CallListRow callListRow);
}
