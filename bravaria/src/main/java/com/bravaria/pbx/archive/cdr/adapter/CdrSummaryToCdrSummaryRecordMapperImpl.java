/*
 * Converts a call summary between the domain value CdrSummary and the jOOQ table record
 * CdrsummaryRecord, in both directions. sourceToDestination copies each summary accessor into the
 * matching record setter. destinationToSource reads each record getter into a CdrSummary builder.
 * Both methods map the same forty fields, so a round trip keeps every mapped value. A column added
 * to one side must be added to both methods, or its value is not carried across.
 */
package com.bravaria.pbx.archive.cdr.adapter;

import com.bravaria.pbx.archive.cdr.entities.CdrSummary;

import de.bravaria.db.jooq.generated.tables.records.CdrsummaryRecord;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so it can be injected wherever the
 * CdrSummaryToCdrSummaryRecordMapper interface is needed. It has no fields, so one instance can
 * serve concurrent callers.
 */
@Component
public class CdrSummaryToCdrSummaryRecordMapperImpl implements CdrSummaryToCdrSummaryRecordMapper {

    /**
     * Builds a new record on every call and copies values unchanged. A null value in the summary
     * becomes a null value in the matching record field.
     */
    @Override
    public CdrsummaryRecord sourceToDestination(CdrSummary source) {
        // A null summary yields a null record instead of an exception, so callers passing optional
        // data must check the result.
        if ( source == null ) {
            return null;
        }

        // The record is made with its constructor rather than through a DSLContext, so it is not
        // attached to any connection. Storing it requires inserting it through a context or
        // attaching it first.
        CdrsummaryRecord cdrsummaryRecord = new CdrsummaryRecord();

        cdrsummaryRecord.setId( source.id() );
        cdrsummaryRecord.setCallid( source.callId() );
        cdrsummaryRecord.setCallleguuid( source.callLegUuid() );
        cdrsummaryRecord.setCdraccountid( source.cdrAccountId() );
        cdrsummaryRecord.setCalleraccountid( source.callerAccountId() );
        cdrsummaryRecord.setCallercallerid( source.callerCallerId() );
        cdrsummaryRecord.setCallernumber( source.callerNumber() );
        cdrsummaryRecord.setCallername( source.callerName() );
        cdrsummaryRecord.setCalledaccountid( source.calledAccountId() );
        cdrsummaryRecord.setCalledcallerid( source.calledCallerId() );
        cdrsummaryRecord.setCallednumber( source.calledNumber() );
        cdrsummaryRecord.setCalledname( source.calledName() );
        cdrsummaryRecord.setServiceid( source.serviceId() );
        cdrsummaryRecord.setStarttime( source.startTime() );
        cdrsummaryRecord.setRingingtime( source.ringingTime() );
        cdrsummaryRecord.setLinktime( source.linkTime() );
        cdrsummaryRecord.setCallresulttime( source.callResultTime() );
        cdrsummaryRecord.setCallresult( source.callResult() );
        cdrsummaryRecord.setCallresultcausedby( source.callResultCausedBy() );
        cdrsummaryRecord.setLineid( source.lineId() );
        cdrsummaryRecord.setLinename( source.lineName() );
        cdrsummaryRecord.setDialednumber( source.dialedNumber() );
        cdrsummaryRecord.setCallbacknumber( source.callbackNumber() );
        cdrsummaryRecord.setAnsweredelsewhere( source.answeredElsewhere() );
        cdrsummaryRecord.setIncoming( source.incoming() );
        cdrsummaryRecord.setAnswered( source.answered() );
        cdrsummaryRecord.setHasvoicemail( source.hasVoicemail() );
        cdrsummaryRecord.setHasmonitor( source.hasMonitor() );
        cdrsummaryRecord.setHasfax( source.hasFax() );
        cdrsummaryRecord.setDeleted( source.deleted() );
        cdrsummaryRecord.setPrivatecall( source.privateCall() );
        cdrsummaryRecord.setCallbacknumberextern( source.callBackNumberExtern() );
        cdrsummaryRecord.setDuration( source.duration() );
        cdrsummaryRecord.setComment( source.comment() );
        cdrsummaryRecord.setCommentauthor( source.commentAuthor() );
        cdrsummaryRecord.setCommentmodified( source.commentModified() );
        cdrsummaryRecord.setCalledback( source.calledBack() );
        cdrsummaryRecord.setCalledbackauthor( source.calledBackAuthor() );
        cdrsummaryRecord.setCalledbackmodified( source.calledBackModified() );
        cdrsummaryRecord.setAnsweredbyusername( source.answeredByUsername() );

        return cdrsummaryRecord;
    }

    /**
     * Works in the reverse direction. It reads every getter into the builder and calls build once
     * at the end, so the summary exists only after all forty values are set.
     */
    @Override
    public CdrSummary destinationToSource(CdrsummaryRecord destination) {
        // Mirrors the guard in sourceToDestination: a null record maps to a null summary.
        if ( destination == null ) {
            return null;
        }

        // Every builder property is set explicitly from the record, so a null column passes
        // through as null even where the builder might hold another value.
        CdrSummary.CdrSummaryBuilder cdrSummary = CdrSummary.builder();

        cdrSummary.id( destination.getId() );
        cdrSummary.callId( destination.getCallid() );
        cdrSummary.callLegUuid( destination.getCallleguuid() );
        cdrSummary.cdrAccountId( destination.getCdraccountid() );
        cdrSummary.callerAccountId( destination.getCalleraccountid() );
        cdrSummary.callerCallerId( destination.getCallercallerid() );
        cdrSummary.callerNumber( destination.getCallernumber() );
        cdrSummary.callerName( destination.getCallername() );
        cdrSummary.calledAccountId( destination.getCalledaccountid() );
        cdrSummary.calledCallerId( destination.getCalledcallerid() );
        cdrSummary.calledNumber( destination.getCallednumber() );
        cdrSummary.calledName( destination.getCalledname() );
        cdrSummary.serviceId( destination.getServiceid() );
        cdrSummary.startTime( destination.getStarttime() );
        cdrSummary.ringingTime( destination.getRingingtime() );
        cdrSummary.linkTime( destination.getLinktime() );
        cdrSummary.callResultTime( destination.getCallresulttime() );
        cdrSummary.callResult( destination.getCallresult() );
        cdrSummary.callResultCausedBy( destination.getCallresultcausedby() );
        cdrSummary.lineId( destination.getLineid() );
        cdrSummary.lineName( destination.getLinename() );
        cdrSummary.dialedNumber( destination.getDialednumber() );
        cdrSummary.callbackNumber( destination.getCallbacknumber() );
        cdrSummary.answeredElsewhere( destination.getAnsweredelsewhere() );
        cdrSummary.incoming( destination.getIncoming() );
        cdrSummary.answered( destination.getAnswered() );
        cdrSummary.hasVoicemail( destination.getHasvoicemail() );
        cdrSummary.hasMonitor( destination.getHasmonitor() );
        cdrSummary.hasFax( destination.getHasfax() );
        cdrSummary.deleted( destination.getDeleted() );
        cdrSummary.privateCall( destination.getPrivatecall() );
        cdrSummary.callBackNumberExtern( destination.getCallbacknumberextern() );
        cdrSummary.duration( destination.getDuration() );
        cdrSummary.comment( destination.getComment() );
        cdrSummary.commentAuthor( destination.getCommentauthor() );
        cdrSummary.commentModified( destination.getCommentmodified() );
        cdrSummary.calledBack( destination.getCalledback() );
        cdrSummary.calledBackAuthor( destination.getCalledbackauthor() );
        cdrSummary.calledBackModified( destination.getCalledbackmodified() );
        cdrSummary.answeredByUsername( destination.getAnsweredbyusername() );

        return cdrSummary.build();
    }
}
