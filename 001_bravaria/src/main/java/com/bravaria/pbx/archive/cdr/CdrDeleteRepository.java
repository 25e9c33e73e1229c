package com.bravaria.pbx.archive.cdr;

import java.util.List;

/**
 * Deletes cdr data and summary rows. The processor calls the two id-list methods only with
 * non-empty lists.
 */
public interface CdrDeleteRepository {
    void deleteCdrDataByIds(List<Long> cdrDataIdsToDelete);

    void deleteCdrSummaryByIds(List<Long> cdrSummaryIdsToDelete);

    void deleteByFaxName(Long faxId);

    void deleteByVoicemailFile(String voicemailFileName);

    void deleteFaxRelatedCdrEntries(List<Long> cdrIds, List<Long> cdrSummaryIds);

    void deleteVoicemailRelatedCdrEntries(List<Long> cdrIds, List<Long> cdrSummaryIds);

    void deleteMonitoringRelatedCdrEntries(List<Long> cdrIds, List<Long> cdrSummaryIds);

    void deleteByMonitoringName(String monitoringName);
}
