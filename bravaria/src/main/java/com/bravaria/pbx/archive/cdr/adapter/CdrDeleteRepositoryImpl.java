/*
 * Removes call-detail records and their fax, voicemail and monitor attachments using jOOQ delete
 * statements. Some public entry points resolve attachment ids from a fax name or file name; others
 * take id lists directly. Both kinds delegate to private helpers that clear an attachment table
 * together with its two link tables. The "related" variants then also delete the given summary
 * rows and every cdrdata row that shares their call ids. The class-level @Transactional runs each
 * public call in one transaction, so a runtime exception part-way through rolls back the deletes
 * already made in that call.
 */
package com.bravaria.pbx.archive.cdr.adapter;

import com.bravaria.pbx.archive.cdr.CdrDeleteRepository;

import de.bravaria.db.jooq.generated.tables.Cdrdata;
import de.bravaria.db.jooq.generated.tables.Cdrfax;
import de.bravaria.db.jooq.generated.tables.Cdrmonitor;
import de.bravaria.db.jooq.generated.tables.Cdrsummary;
import de.bravaria.db.jooq.generated.tables.Cdrsummarytofax;
import de.bravaria.db.jooq.generated.tables.Cdrsummarytomonitor;
import de.bravaria.db.jooq.generated.tables.Cdrsummarytovoicemail;
import de.bravaria.db.jooq.generated.tables.Cdrtofax;
import de.bravaria.db.jooq.generated.tables.Cdrtomonitor;
import de.bravaria.db.jooq.generated.tables.Cdrtovoicemail;
import de.bravaria.db.jooq.generated.tables.Cdrvoicemail;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.jooq.DSLContext;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
@RequiredArgsConstructor
public class CdrDeleteRepositoryImpl implements CdrDeleteRepository {

    /**
     * Injected through Lombok's constructor for final fields, and shared by every query in the
     * class.
     */
    private final DSLContext dslContext;

    @Override
    public void deleteCdrDataByIds(List<Long> ids) {
        // Deletes by primary key only. Link tables and summary rows that point at these ids are
        // left untouched.
        dslContext.deleteFrom(Cdrdata.CDRDATA)
                .where(Cdrdata.CDRDATA.ID.in(ids))
                .execute();
    }

    @Override
    public void deleteCdrSummaryByIds(List<Long> ids) {
        dslContext.deleteFrom(Cdrsummary.CDRSUMMARY)
                .where(Cdrsummary.CDRSUMMARY.ID.in(ids))
                .execute();
    }

    @Override
    public void deleteByFaxName(Long faxName) {
        // Several fax rows can share one faxName, and all of their ids are collected. If nothing
        // matches, the helper runs with an empty list.
        List<Long> faxIds = dslContext.select(Cdrfax.CDRFAX.ID)
                .from(Cdrfax.CDRFAX)
                .where(Cdrfax.CDRFAX.FAXNAME.eq(faxName))
                .fetchInto(Long.class);

        deleteByFaxIds(faxIds);
    }

    @Override
    public void deleteByVoicemailFile(String voicemailFile) {
        // The voicemail is looked up by its FILE column, and every matching id is removed along
        // with its link rows.
        List<Long> voicemailIds = dslContext.select(Cdrvoicemail.CDRVOICEMAIL.ID)
                .from(Cdrvoicemail.CDRVOICEMAIL)
                .where(Cdrvoicemail.CDRVOICEMAIL.FILE.eq(voicemailFile))
                .fetchInto(Long.class);
        deleteByVoicemailIds(voicemailIds);
    }

    @Override
    public void deleteFaxRelatedCdrEntries(List<Long> cdrIds, List<Long> faxIds) {
        // The attachment rows and their links are removed first, then the summary and data rows
        // for the given CDR ids.
        deleteByFaxIds(faxIds);
        deleteFromCdrDataAndCdrSummary(cdrIds);
    }

    @Override
    public void deleteVoicemailRelatedCdrEntries(List<Long> cdrIds, List<Long> voiceMailIds) {
        deleteByVoicemailIds(voiceMailIds);
        deleteFromCdrDataAndCdrSummary(cdrIds);
    }

    /**
     * The order inside this helper matters. The call ids have to be read from cdrsummary before
     * those summary rows are deleted; reading them afterwards would find nothing and leave the
     * cdrdata rows behind. For example, cdrIds [5], whose summary row has callid 900, deletes
     * every cdrdata row with callid 900, which may be several call steps, and then summary row 5.
     */
    private void deleteFromCdrDataAndCdrSummary(List<Long> cdrIds) {
        List<Long> callIds = dslContext.select(Cdrsummary.CDRSUMMARY.CALLID)
                .from(Cdrsummary.CDRSUMMARY)
                .where(Cdrsummary.CDRSUMMARY.ID.in(cdrIds))
                .fetchInto(Long.class);

        dslContext.deleteFrom(Cdrdata.CDRDATA)
                .where(Cdrdata.CDRDATA.CALLID.in(callIds))
                .execute();

        dslContext.deleteFrom(Cdrsummary.CDRSUMMARY)
                .where(Cdrsummary.CDRSUMMARY.ID.in(cdrIds))
                .execute();
    }

    @Override
    public void deleteMonitoringRelatedCdrEntries(List<Long> cdrIds, List<Long> monitoringIds) {
        // Works the same way as the fax and voicemail variants: the monitor rows and their links
        // go first, then the CDR rows.
        deleteFromMonitoringTables(monitoringIds);
        deleteFromCdrDataAndCdrSummary(cdrIds);
    }

    private void deleteFromMonitoringTables(List<Long> monitoringIds) {

        // An empty list skips all three statements. The fax and voicemail helpers have no such
        // guard and send their deletes even when the list is empty.
        if (monitoringIds.isEmpty()) {
            return;
        }

        dslContext.deleteFrom(Cdrmonitor.CDRMONITOR)
                .where(Cdrmonitor.CDRMONITOR.ID.in(monitoringIds))
                .execute();

        // Link rows are matched on IDCDRMONITOR, the monitor id they reference, and not on their
        // own primary key.
        dslContext.deleteFrom(Cdrtomonitor.CDRTOMONITOR)
                .where(Cdrtomonitor.CDRTOMONITOR.IDCDRMONITOR.in(monitoringIds))
                .execute();

        dslContext.deleteFrom(Cdrsummarytomonitor.CDRSUMMARYTOMONITOR)
                .where(Cdrsummarytomonitor.CDRSUMMARYTOMONITOR.IDCDRMONITOR.in(monitoringIds))
                .execute();
    }

    /**
     * Clears the fax table by id, then the per-CDR and per-summary link rows that reference those
     * fax ids.
     */
    private void deleteByFaxIds(List<Long> faxIds) {
        dslContext.deleteFrom(Cdrfax.CDRFAX)
                .where(Cdrfax.CDRFAX.ID.in(faxIds))
                .execute();

        dslContext.deleteFrom(Cdrtofax.CDRTOFAX)
                .where(Cdrtofax.CDRTOFAX.IDCDRFAX.in(faxIds))
                .execute();

        dslContext.deleteFrom(Cdrsummarytofax.CDRSUMMARYTOFAX)
                .where(Cdrsummarytofax.CDRSUMMARYTOFAX.IDCDRFAX.in(faxIds))
                .execute();
    }

    /**
     * Follows the same three-step pattern for voicemail: the attachment table by ID, then both
     * link tables by IDCDRVOICEMAIL.
     */
    private void deleteByVoicemailIds(List<Long> voiceMailIds) {
        dslContext.deleteFrom(Cdrvoicemail.CDRVOICEMAIL)
                .where(Cdrvoicemail.CDRVOICEMAIL.ID.in(voiceMailIds))
                .execute();

        dslContext.deleteFrom(Cdrtovoicemail.CDRTOVOICEMAIL)
                .where(Cdrtovoicemail.CDRTOVOICEMAIL.IDCDRVOICEMAIL.in(voiceMailIds))
                .execute();

        dslContext.deleteFrom(Cdrsummarytovoicemail.CDRSUMMARYTOVOICEMAIL)
                .where(Cdrsummarytovoicemail.CDRSUMMARYTOVOICEMAIL.IDCDRVOICEMAIL.in(voiceMailIds))
                .execute();
    }

    @Override
    public void deleteByMonitoringName(String monitoringName) {
        // Monitor recordings are resolved by their FILE column, so the argument has to hold the
        // stored file value.
        List<Long> monitoringIds = dslContext.select(Cdrmonitor.CDRMONITOR.ID)
                .from(Cdrmonitor.CDRMONITOR)
                .where(Cdrmonitor.CDRMONITOR.FILE.eq(monitoringName))
                .fetchInto(Long.class);

        deleteFromMonitoringTables(monitoringIds);
    }
}
