/*
 * Turns a CallListRow into a CdrReport. It first builds a CdrData by copying thirty call fields
 * one-to-one from the row's accessors, then pairs it with the row's login. No values are converted
 * or derived along the way: each field keeps its boxed type, so nulls in the row stay null in the
 * result.
 */
package com.bravaria.pbx.archive.cdr.adapter;

import com.bravaria.pbx.archive.cdr.entities.CdrData;
import com.bravaria.pbx.archive.cdr.entities.CdrReport;

import de.vertico.bravaria.persistence.databean.calllist.CallListRow;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component, so it can be injected wherever CallListRowToCdrReportMapper is
 * requested, such as by CdrReportRepositoryImpl when it maps the streamed rows.
 */
@Component
public class CallListRowToCdrReportMapperImpl implements CallListRowToCdrReportMapper {

    @Override
    public CdrReport mapToCdrReport(CallListRow callListRow) {
        // A null row yields a null report rather than an exception. When this method is used
        // inside a stream map, a null element therefore passes through as null.
        if (callListRow == null) {
            return null;
        }

        CdrData cdrData = null;
        String login = null;

        // The nested CdrData is built by the helper, while login is read separately because it
        // belongs to CdrReport itself and not to the call data.
        cdrData = callListRowToCdrData(callListRow);
        login = callListRow.login();

        return new CdrReport(cdrData, login);
    }

    /**
     * Collects each accessor value into a local and passes them all to CdrData's constructor by
     * position. The order of those arguments is what keeps fields apart. Many of them share a
     * type, for example startTime, ringingTime, linkTime and callResultTime are all Long, so
     * swapping two would still compile but store values in the wrong fields.
     */
    protected CdrData callListRowToCdrData(CallListRow callListRow) {
        // This guard repeats the caller's null check. It only matters when the protected helper is
        // called directly, for example from a subclass.
        if (callListRow == null) {
            return null;
        }

        Long id = null;
        Long callId = null;
        Integer callStepId = null;
        String callLegUuid = null;
        Integer cdrAccountId = null;
        Integer callerAccountId = null;
        String callerCallerId = null;
        Integer calledAccountId = null;
        String calledCallerId = null;
        Integer serviceId = null;
        Long startTime = null;
        Long ringingTime = null;
        Long linkTime = null;
        Long callResultTime = null;
        String callResult = null;
        Integer callResultCausedBy = null;
        Integer lineId = null;
        String lineName = null;
        String callbackNumber = null;
        String answeredElsewhere = null;
        Boolean incoming = null;
        Boolean answered = null;
        Boolean hasVoicemail = null;
        Boolean hasMonitor = null;
        Boolean hasFax = null;
        Boolean deleted = null;
        Boolean privateCall = null;
        Boolean callbackNumberExtern = null;
        Boolean summaryStep = null;
        Long duration = null;

        // The accessors are read in the same order as the constructor parameters below, which
        // makes it easy to check each position against its field.
        id = callListRow.id();
        callId = callListRow.callid();
        callStepId = callListRow.callstepid();
        callLegUuid = callListRow.callleguuid();
        cdrAccountId = callListRow.cdraccountid();
        callerAccountId = callListRow.calleraccountid();
        callerCallerId = callListRow.callercallerid();
        calledAccountId = callListRow.calledaccountid();
        calledCallerId = callListRow.calledcallerid();
        serviceId = callListRow.serviceid();
        startTime = callListRow.starttime();
        ringingTime = callListRow.ringingtime();
        linkTime = callListRow.linktime();
        callResultTime = callListRow.callresulttime();
        callResult = callListRow.callresult();
        callResultCausedBy = callListRow.callresultcausedby();
        lineId = callListRow.lineid();
        lineName = callListRow.linename();
        callbackNumber = callListRow.callbacknumber();
        answeredElsewhere = callListRow.answeredelsewhere();
        incoming = callListRow.incoming();
        answered = callListRow.answered();
        hasVoicemail = callListRow.hasvoicemail();
        hasMonitor = callListRow.hasmonitor();
        hasFax = callListRow.hasfax();
        deleted = callListRow.deleted();
        privateCall = callListRow.privatecall();
        callbackNumberExtern = callListRow.callbacknumberextern();
        summaryStep = callListRow.summarystep();
        duration = callListRow.duration();

        // The thirtieth argument, duration, closes the list. CdrData receives neither login nor
        // any value that is not listed above.
        return new CdrData(id, callId, callStepId, callLegUuid, cdrAccountId, callerAccountId, callerCallerId, calledAccountId, calledCallerId, serviceId, startTime, ringingTime, linkTime, callResultTime, callResult, callResultCausedBy, lineId, lineName, callbackNumber, answeredElsewhere, incoming, answered, hasVoicemail, hasMonitor, hasFax, deleted, privateCall, callbackNumberExtern, summaryStep, duration);
    }
}
