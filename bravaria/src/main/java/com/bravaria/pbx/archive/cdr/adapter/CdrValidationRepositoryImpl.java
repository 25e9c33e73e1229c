/*
 * Answers, for one CDR id, whether at least one linked monitor, voicemail or fax row still exists.
 * Each check inner-joins a media table with a link table and filters on the link's IDCDR column.
 * The link table is the summary one when isSummaryStep is true and the per-CDR one otherwise. The
 * check passes when the counted rows exceed zero. Any exception is logged, and the check then
 * reports true.
 */
package com.bravaria.pbx.archive.cdr.adapter;

import static de.bravaria.db.jooq.generated.tables.Cdrfax.CDRFAX;
import static de.bravaria.db.jooq.generated.tables.Cdrmonitor.CDRMONITOR;
import static de.bravaria.db.jooq.generated.tables.Cdrsummarytofax.CDRSUMMARYTOFAX;
import static de.bravaria.db.jooq.generated.tables.Cdrsummarytomonitor.CDRSUMMARYTOMONITOR;
import static de.bravaria.db.jooq.generated.tables.Cdrsummarytovoicemail.CDRSUMMARYTOVOICEMAIL;
import static de.bravaria.db.jooq.generated.tables.Cdrtofax.CDRTOFAX;
import static de.bravaria.db.jooq.generated.tables.Cdrtomonitor.CDRTOMONITOR;
import static de.bravaria.db.jooq.generated.tables.Cdrtovoicemail.CDRTOVOICEMAIL;
import static de.bravaria.db.jooq.generated.tables.Cdrvoicemail.CDRVOICEMAIL;

import lombok.AllArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.jooq.DSLContext;
import org.springframework.stereotype.Repository;

/**
 * Lombok's all-args constructor takes the DSLContext, which Spring supplies when it creates this
 * repository bean. Log4j2 adds the log field used in the catch blocks.
 */
@Repository
@AllArgsConstructor
@Log4j2
public class CdrValidationRepositoryImpl implements CdrValidationRepository {

    /**
     * The only state, shared by all three checks, so their results do not depend on call order.
     */
    private final DSLContext dslContext;

    /**
     * Because the join is inner, a link row whose IDCDRMONITOR has no CDRMONITOR row adds nothing.
     * Example: link (IDCDR 5, IDCDRMONITOR 9) with monitor row 9 present gives count 1 and true.
     * Once row 9 is gone, the count is 0 and the result is false.
     */
    @Override
    public boolean isMonitorEntryValid(long cdrId, boolean isSummaryStep) {

        try {
            if (isSummaryStep) {
                // fetchCount counts the rows of the whole select, so several links for one id
                // still give true.
                return dslContext.fetchCount(dslContext.select(CDRMONITOR.ID)
                        .from(CDRMONITOR)
                        .join(CDRSUMMARYTOMONITOR)
                        .on(CDRSUMMARYTOMONITOR.IDCDRMONITOR.eq(CDRMONITOR.ID))
                        .where(CDRSUMMARYTOMONITOR.IDCDR.eq(cdrId))) > 0;
            } else {
                return dslContext.fetchCount(dslContext.select(CDRMONITOR.ID)
                        .from(CDRMONITOR)
                        .join(CDRTOMONITOR)
                        .on(CDRTOMONITOR.IDCDRMONITOR.eq(CDRMONITOR.ID))
                        .where(CDRTOMONITOR.IDCDR.eq(cdrId))) > 0;
            }

        } catch (Exception e) {
            // The exception comes after the two placeholder values, so Log4j2 prints its stack
            // trace rather than formatting it into the message.
            log.error("Error while testing if monitor entry is valid. CdrId:{} isSummaryStep:{}", cdrId,
                    isSummaryStep, e);
        }
        // A failed check counts as valid, so the entry and its link are kept for the next run.
        return true;
    }

    /**
     * Same inner-join count as the monitor check, over CDRVOICEMAIL with CDRSUMMARYTOVOICEMAIL or
     * CDRTOVOICEMAIL.
     */
    @Override
    public boolean isVoicemailEntryValid(long cdrId, boolean isSummaryStep) {

        try {
            if (isSummaryStep) {
                return dslContext.fetchCount(
                        dslContext.select(CDRVOICEMAIL.ID)
                                .from(CDRVOICEMAIL)
                                .join(CDRSUMMARYTOVOICEMAIL)
                                .on(CDRSUMMARYTOVOICEMAIL.IDCDRVOICEMAIL.eq(CDRVOICEMAIL.ID))
                                .where(CDRSUMMARYTOVOICEMAIL.IDCDR.eq(cdrId))
                ) > 0;
            } else {
                return dslContext.fetchCount(
                        dslContext.select(CDRVOICEMAIL.ID)
                                .from(CDRVOICEMAIL)
                                .join(CDRTOVOICEMAIL)
                                .on(CDRTOVOICEMAIL.IDCDRVOICEMAIL.eq(CDRVOICEMAIL.ID))
                                .where(CDRTOVOICEMAIL.IDCDR.eq(cdrId))
                ) > 0;
            }
        } catch (Exception e) {
            log.error("Error while testing if voicemail entry is valid. CdrId:{} isSummaryStep:{}", cdrId,
                    isSummaryStep, e);
        }
        // A failed check counts as valid, so the entry and its link are kept for the next run.
        return true;
    }

    /**
     * Same inner-join count again, over CDRFAX with CDRSUMMARYTOFAX or CDRTOFAX.
     */
    @Override
    public boolean isFaxEntryValid(long cdrId, boolean isSummaryStep) {

        try {
            if (isSummaryStep) {
                return dslContext.fetchCount(
                        dslContext.select(CDRFAX.ID)
                                .from(CDRFAX)
                                .join(CDRSUMMARYTOFAX)
                                .on(CDRSUMMARYTOFAX.IDCDRFAX.eq(CDRFAX.ID))
                                .where(CDRSUMMARYTOFAX.IDCDR.eq(cdrId))
                ) > 0;
            } else {
                return dslContext.fetchCount(
                        dslContext.select(CDRFAX.ID)
                                .from(CDRFAX)
                                .join(CDRTOFAX)
                                .on(CDRTOFAX.IDCDRFAX.eq(CDRFAX.ID))
                                .where(CDRTOFAX.IDCDR.eq(cdrId))
                ) > 0;
            }
        } catch (Exception e) {
            log.error("Error while testing if fax entry is valid. CdrId:{} isSummaryStep:{}", cdrId,
                    isSummaryStep, e);
        }
        // A failed check counts as valid, so the entry and its link are kept for the next run.
        return true;
    }
}
