/*
 * Copies a FaxDataRecord into an immutable CdrFaxReport field by field. It is registered as a
 * Spring component implementing FaxDataRecordToCdrFaxReportMapper. The repository streams fax
 * records through mapToCdrFaxReport, so each record yields one report. A null record yields null.
 */
package com.bravaria.pbx.archive.fax.adapter;

import com.bravaria.pbx.archive.fax.entities.CdrFaxReport;
import com.bravaria.pbx.common.utils.MappingConverter;

import de.vertico.bravaria.persistence.databean.dto.FaxDataRecord;

import org.springframework.stereotype.Component;

@Component
public class FaxDataRecordToCdrFaxReportMapperImpl implements FaxDataRecordToCdrFaxReportMapper {

    @Override
    public CdrFaxReport mapToCdrFaxReport(FaxDataRecord faxDataRecord) {
        // A null input returns null instead of throwing, so a null element in a mapped stream
        // becomes a null report.
        if (faxDataRecord == null) {
            return null;
        }
        // Each local starts at its type default and is then overwritten from the record, so all
        // twenty-four values come from the source.
        long faxId = 0L;
        int cdrAccountId = 0;
        long startTime = 0L;
        boolean incoming = false;
        String callbackNumber = null;
        boolean successful = false;
        long cdrId = 0L;
        long faxEnd = 0L;
        String file = null;
        int pages = 0;
        int folder = 0;
        int totPages = 0;
        String errorCode = null;
        int totTries = 0;
        long hylaJobId = 0L;
        long faxName = 0L;
        long ringingTime = 0L;
        long linkTime = 0L;
        String calledCallerId = null;
        String callerCallerId = null;
        int callerAccountId = 0;
        int calledAccountId = 0;
        String login = null;
        int totDials = 0;
        // faxId and cdrId go through MappingConverter.intToLong, matching the intToLong qualifier
        // on the interface. The remaining values are assigned directly.
        faxId = MappingConverter.intToLong( faxDataRecord.faxId() );
        cdrAccountId = faxDataRecord.cdrAccountId();
        startTime = faxDataRecord.startTime();
        incoming = faxDataRecord.incoming();
        callbackNumber = faxDataRecord.callbackNumber();
        // The source accessor is successfull, and its value lands in the successful component.
        successful = faxDataRecord.successfull();
        cdrId = MappingConverter.intToLong( faxDataRecord.cdrId() );
        faxEnd = faxDataRecord.faxEnd();
        file = faxDataRecord.file();
        pages = faxDataRecord.pages();
        folder = faxDataRecord.folder();
        totPages = faxDataRecord.totPages();
        errorCode = faxDataRecord.errorCode();
        totTries = faxDataRecord.totTries();
        hylaJobId = faxDataRecord.hylaJobId();
        faxName = faxDataRecord.faxName();
        ringingTime = faxDataRecord.ringingTime();
        linkTime = faxDataRecord.linkTime();
        calledCallerId = faxDataRecord.calledCallerId();
        callerCallerId = faxDataRecord.callerCallerId();
        callerAccountId = faxDataRecord.callerAccountId();
        calledAccountId = faxDataRecord.calledAccountId();
        login = faxDataRecord.login();
        totDials = faxDataRecord.totDials();

        // The arguments are positional and must follow CdrFaxReport's component order. Swapping
        // two arguments of the same type, such as pages and folder, would still compile but store
        // the values in the wrong components.
        return new CdrFaxReport( faxId, cdrAccountId, startTime, incoming, callbackNumber, successful, cdrId, faxEnd, file, pages, folder, totPages, errorCode, totTries, hylaJobId, faxName, ringingTime, linkTime, calledCallerId, callerCallerId, callerAccountId, calledAccountId, login, totDials );
    }
}
