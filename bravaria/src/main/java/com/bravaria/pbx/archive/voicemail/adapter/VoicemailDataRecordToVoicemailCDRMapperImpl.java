/*
 * Implements the voicemail record mapping by hand. It copies the flat record's six voicemail
 * fields into a new VoicemailData, then builds the CdrVoicemailReport from that object and the
 * remaining call fields. Both methods return null for a null record. Each report is built only
 * through the record constructors, so argument order must match the component order of each
 * record.
 */
package com.bravaria.pbx.archive.voicemail.adapter;

import com.bravaria.pbx.archive.voicemail.entities.CdrVoicemailReport;
import com.bravaria.pbx.archive.voicemail.entities.VoicemailData;

import de.vertico.bravaria.persistence.databean.dto.VoicemailDataRecord;

import org.springframework.stereotype.Component;

@Component
public class VoicemailDataRecordToVoicemailCDRMapperImpl implements VoicemailDataRecordToVoicemailCDRMapper {

    @Override
    public CdrVoicemailReport toVoicemailCDR(VoicemailDataRecord voicemailDataRecord) {
        // A null record yields a null report, not a report filled with zeros and nulls.
        if ( voicemailDataRecord == null ) {
            return null;
        }

        VoicemailData voicemailData = null;
        int cdrId = 0;
        long startTime = 0L;
        long ringingTime = 0L;
        long linkTime = 0L;
        String calledCallerId = null;
        String callerCallerId = null;
        int cdrAccountId = 0;
        int callerAccountId = 0;
        int calledAccountId = 0;
        String callbackNumber = null;
        String login = null;

        // Reads from the same record object; the helper checks for null again, but it never
        // receives null from here because of the check above.
        voicemailData = voicemailDataRecordToVoicemailData( voicemailDataRecord );
        cdrId = voicemailDataRecord.cdrId();
        startTime = voicemailDataRecord.startTime();
        ringingTime = voicemailDataRecord.ringingTime();
        linkTime = voicemailDataRecord.linkTime();
        calledCallerId = voicemailDataRecord.calledCallerId();
        callerCallerId = voicemailDataRecord.callerCallerId();
        cdrAccountId = voicemailDataRecord.cdrAccountId();
        callerAccountId = voicemailDataRecord.callerAccountId();
        calledAccountId = voicemailDataRecord.calledAccountId();
        callbackNumber = voicemailDataRecord.callbackNumber();
        login = voicemailDataRecord.login();

        // Arguments follow the component order of CdrVoicemailReport; swapping two of the int or
        // long values here would still compile and silently mix the fields.
        return new CdrVoicemailReport(voicemailData, cdrId, startTime, ringingTime, linkTime, calledCallerId, callerCallerId, cdrAccountId, callerAccountId, calledAccountId, callbackNumber, login);
    }

    /**
     * Builds only the nested part; it takes the whole flat record because the voicemail fields sit
     * beside the call fields there.
     */
    protected VoicemailData voicemailDataRecordToVoicemailData(VoicemailDataRecord voicemailDataRecord) {
        if ( voicemailDataRecord == null ) {
            return null;
        }

        int id = 0;
        long voicemailEnd = 0L;
        int duration = 0;
        String file = null;
        String mailbox = null;
        String exten = null;

        id = voicemailDataRecord.id();
        voicemailEnd = voicemailDataRecord.voicemailEnd();
        duration = voicemailDataRecord.duration();
        file = voicemailDataRecord.file();
        mailbox = voicemailDataRecord.mailBox();
        exten = voicemailDataRecord.exten();

        return new VoicemailData(id, voicemailEnd, duration, file, mailbox, exten);
    }
}
