/*
 * Deletes CDR rows from the data and summary tables by id lists, removes entries by fax name,
 * voicemail file or monitoring name, and clears CDR entries linked to fax, voicemail or monitoring
 * ids.
 */
package com.bravaria.pbx.archive.cdr;

import java.util.List;

public interface CdrDeleteRepository {
    void deleteCdrDataByIds(List<Long> cdrDataIdsToDelete);

    void deleteCdrSummaryByIds(List<Long> cdrSummaryIdsToDelete);

    void deleteByFaxName(Long faxName);

    void deleteByVoicemailFile(String voicemailFileName);

    void deleteFaxRelatedCdrEntries(List<Long> cdrIds, List<Long> faxIds);

    void deleteVoicemailRelatedCdrEntries(List<Long> cdrIds, List<Long> voicemailIds);

    void deleteMonitoringRelatedCdrEntries(List<Long> cdrIds, List<Long> monitoringIds);

    void deleteByMonitoringName(String monitoringName);
}
