/*
 * Collects the outcome of one archive job run and turns it into a localized mail subject and body.
 * Callers add errors during the run through addErrorReport or addExceptionToErrorReport, then ask
 * for subject and content in a given locale. An empty error list selects the success texts and any
 * stored error selects the failure texts. All wording comes from the message source by the keys
 * declared below, with the data-type name, the joined errors and the storage details passed as
 * arguments. At most 200 errors are kept.
 */
package com.bravaria.pbx.archive;

import com.bravaria.pbx.archive.entities.jobs.ArchiveJob;
import com.bravaria.pbx.archive.entities.jobs.CdrArchiveJob;
import com.bravaria.pbx.archive.entities.jobs.FaxArchiveJob;
import com.bravaria.pbx.archive.entities.jobs.MonitoringArchiveJob;
import com.bravaria.pbx.archive.entities.jobs.VoicemailArchiveJob;
import com.bravaria.pbx.common.storage.entity.StorageLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.springframework.context.support.ResourceBundleMessageSource;

/**
 * Holds the job, the storage location (host, share, path and credentials) and the collected errors,
 * used to build the localized report mail.
 */
public class ArchivingReport {

    /**
     * Subject and content keys take the localized data-type name as their first argument.
     */
    private static final String ARCHIVING_MAIL_SUBJECT_TEXT_FAILURE =
            "com.bravaria.pbx.archiving.mail.subject.text.fail";

    private static final String ARCHIVING_MAIL_SUBJECT_TEXT_SUCCESS =
            "com.bravaria.pbx.archiving.mail.subject.text.success";

    private static final String ARCHIVING_MAIL_CONTENT_TEXT_FAILURE_PART1 =
            "com.bravaria.pbx.archiving.mail.content.text.fail.part1";

    private static final String ARCHIVING_MAIL_CONTENT_TEXT_FAILURE_PART2 =
            "com.bravaria.pbx.archiving.mail.content.text.fail.part2";

    private static final String ARCHIVING_MAIL_CONTENT_TEXT_SUCCESS =
            "com.bravaria.pbx.archiving.mail.content.text.success";

    /**
     * Labels for the storage detail lines of a failure mail; each is resolved without arguments
     * and placed beside its value in the PART2 text.
     */
    private static final String ARCHIVING_MAIL_SMB_USER =
            "com.bravaria.pbx.archiving.mail.smb.user";

    private static final String ARCHIVING_MAIL_SMB_TRANSFERTYPE =
            "com.bravaria.pbx.archiving.mail.smb.transfertype";

    private static final String ARCHIVING_MAIL_SMB_SHARE =
            "com.bravaria.pbx.archiving.mail.smb.share";

    private static final String ARCHIVING_MAIL_SMB_SECURITY =
            "com.bravaria.pbx.archiving.mail.smb.security";

    private static final String ARCHIVING_MAIL_SMB_PATH =
            "com.bravaria.pbx.archiving.mail.smb.path";

    private static final String ARCHIVING_MAIL_SMB_PASSWORD =
            "com.bravaria.pbx.archiving.mail.smb.password";

    private static final String ARCHIVING_MAIL_SMB_HOST =
            "com.bravaria.pbx.archiving.mail.smb.host";

    /**
     * Localized names of the four data types, chosen by job class in getDataTypeMessage.
     */
    private static final String ARCHIVING_MAIL_DATANAME_CDR =
            "com.bravaria.pbx.archiving.mail.dataname.cdr";

    private static final String ARCHIVING_MAIL_DATANAME_VOICEMAIL =
            "com.bravaria.pbx.archiving.mail.dataname.voicemail";

    private static final String ARCHIVING_MAIL_DATANAME_MONITORING =
            "com.bravaria.pbx.archiving.mail.dataname.monitoring";

    private static final String ARCHIVING_MAIL_DATANAME_FAX =
            "com.bravaria.pbx.archiving.mail.dataname.fax";

    /**
     * Appended after the error lines once the list has reached its 200-entry cap.
     */
    private static final String ARCHIVING_MAIL_INFO_REPORT_LIMITED_TEXT =
            "com.bravaria.pbx.archiving.mail.info.report.limited.text";

    private final StorageLocation location;

    private final ArchiveJob job;

    /**
     * Capped at 200 entries by addErrorReport, and never holds null or blank text.
     */
    private final List<String> errorList;

    private final ResourceBundleMessageSource messageSource;

    public ArchivingReport(
            StorageLocation location, ArchiveJob job, ResourceBundleMessageSource messageSource) {
        this.job = job;
        this.location = location;
        this.messageSource = messageSource;
        // Starts empty, so a report with nothing added counts as a success.
        this.errorList = new ArrayList<>();
    }

    public String getDataTypeMessage(Locale locale) {
        // Pattern switch on the job's runtime class with no default branch, which compiles only if
        // these four cases cover every permitted subtype of a sealed ArchiveJob; a null job throws
        // NullPointerException.
        return switch (job) {
            case CdrArchiveJob c ->
                    messageSource.getMessage(ARCHIVING_MAIL_DATANAME_CDR, null, locale);
            case FaxArchiveJob f ->
                    messageSource.getMessage(ARCHIVING_MAIL_DATANAME_FAX, null, locale);
            case VoicemailArchiveJob v ->
                    messageSource.getMessage(ARCHIVING_MAIL_DATANAME_VOICEMAIL, null, locale);
            case MonitoringArchiveJob m ->
                    messageSource.getMessage(ARCHIVING_MAIL_DATANAME_MONITORING, null, locale);
        };
    }

    public String getSubjectForLocale(Locale locale) {
        String jobType = getDataTypeMessage(locale);
        // Success means no accepted errors; e.g. if the only error added was blank it was dropped,
        // so the success subject is used.
        if (errorList.isEmpty()) {
            return messageSource.getMessage(
                    ARCHIVING_MAIL_SUBJECT_TEXT_SUCCESS, new String[] {jobType}, locale);
        } else {
            return messageSource.getMessage(
                    ARCHIVING_MAIL_SUBJECT_TEXT_FAILURE, new String[] {jobType}, locale);
        }
    }

    public String getContentForLocale(Locale locale) {
        String jobType = getDataTypeMessage(locale);
        if (errorList.isEmpty()) {
            return messageSource.getMessage(
                    ARCHIVING_MAIL_CONTENT_TEXT_SUCCESS, new String[] {jobType}, locale);
        } else {
            // Each error becomes its own line prefixed with "-> " and ending in CRLF; e.g. errors
            // "a" and "b" give "-> a\r\n-> b\r\n".
            String errorText =
                    errorList.stream().map(s -> "-> " + s + "\r\n").collect(Collectors.joining());
            // A size of exactly 200 means the cap in addErrorReport was reached and later errors
            // may have been dropped, so the limited-report note is added; exactly 200 real errors
            // also trigger it.
            if (errorList.size() == 200) {
                errorText +=
                        messageSource.getMessage(
                                        ARCHIVING_MAIL_INFO_REPORT_LIMITED_TEXT, null, locale)
                                + "\r\n";
            }

            String transferTypeH =
                    messageSource.getMessage(ARCHIVING_MAIL_SMB_TRANSFERTYPE, null, locale);
            String hostH = messageSource.getMessage(ARCHIVING_MAIL_SMB_HOST, null, locale);
            String shareH = messageSource.getMessage(ARCHIVING_MAIL_SMB_SHARE, null, locale);
            String pathH = messageSource.getMessage(ARCHIVING_MAIL_SMB_PATH, null, locale);
            String userNameH = messageSource.getMessage(ARCHIVING_MAIL_SMB_USER, null, locale);
            String passwordH = messageSource.getMessage(ARCHIVING_MAIL_SMB_PASSWORD, null, locale);
            String securityH = messageSource.getMessage(ARCHIVING_MAIL_SMB_SECURITY, null, locale);

            // PART2 gets thirteen arguments, label then value, for transfer type, host, share,
            // path and user; then the password label, the security label and the authentication
            // name, so no password value is passed. The placeholders in the message must follow
            // this order.
            String storageDataText =
                    messageSource.getMessage(
                            ARCHIVING_MAIL_CONTENT_TEXT_FAILURE_PART2,
                            new String[] {
                                transferTypeH, location.storageType().name(),
                                hostH, location.serverAddress(),
                                shareH, location.share(),
                                pathH, location.folder(),
                                userNameH, location.userName(),
                                passwordH, securityH,
                                location.authentication().name()
                            },
                            locale);

            // PART1 receives the data-type name, the error lines and the storage block as
            // arguments 0, 1 and 2.
            return messageSource.getMessage(
                    ARCHIVING_MAIL_CONTENT_TEXT_FAILURE_PART1,
                    new String[] {jobType, errorText, storageDataText},
                    locale);
        }
    }


    /**
     * The whole stack trace text becomes one entry, so one exception uses one of the 200 slots
     * however many lines it spans.
     */
    public void addExceptionToErrorReport(Exception e) {
        addErrorReport(ExceptionUtils.getStackTrace(e));
    }

    /**
     * @param error error text, e.g. the stack trace of an exception
     */
    public void addErrorReport(String error) {
        // Null or whitespace-only text is ignored, so it neither adds an empty line nor turns a
        // successful report into a failed one.
        if (error == null || error.isBlank()) {
            return;
        }
        // Errors after the 200th are dropped without notice; getContentForLocale detects this only
        // by the size being exactly 200.
        if (errorList.size() < 200) {
            errorList.add(error);
        }
    }

    /**
     * True once any non-blank error was accepted, the same test that picks the failure subject and
     * content.
     */
    public boolean hasErrors() {
        return !errorList.isEmpty();
    }
}
