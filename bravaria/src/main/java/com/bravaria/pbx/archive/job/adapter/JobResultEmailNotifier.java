/*
 * Mails an archive job's report to the administrator addresses, one mail per locale, each with the
 * subject and text the report renders for that locale. The mail and account components are fetched
 * in init after construction, so notify relies on init having run first. With a notification type
 * of ON_ERROR, a report without errors sends nothing.
 */
package com.bravaria.pbx.archive.job.adapter;

import com.bravaria.pbx.archive.ArchivingReport;
import com.bravaria.pbx.archive.entities.Archive;
import com.bravaria.pbx.archive.entities.NotificationType;
import com.bravaria.pbx.archive.entities.jobs.ArchiveJob;
import com.bravaria.pbx.archive.job.JobResultNotification;

import de.bravaria.core.component.BravariaComponentProvider;
import de.bravaria.core.component.utils.MailComponent;
import de.bravaria.core.component.utils.mailbranding.TemplateType;
import de.vertico.bravaria.persistence.connector.PersonAndAccountHandler;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class JobResultEmailNotifier implements JobResultNotification {

    private MailComponent mailComponent;
    private PersonAndAccountHandler personAndAccountHandler;

    @PostConstruct
    public void init() {
        // The fields are not final, so the Lombok constructor leaves them out; they are filled
        // here from the component provider rather than injected by Spring.
        mailComponent = BravariaComponentProvider.getInstance().fetch(MailComponent.class);
        personAndAccountHandler = BravariaComponentProvider.getInstance().fetch(PersonAndAccountHandler.class);
    }

    @Override
    public void notify(final Archive archive, final ArchiveJob job, final ArchivingReport report) {
        // If there are no errors nothing is to be done
        if (archive.notificationType() == NotificationType.ON_ERROR && !report.hasErrors()) {
            return;
        }
        // Each locale maps to a set of admin addresses, and one mail is queued per map entry; an
        // empty map sends no mail at all.
        final Map<Locale, Set<String>> localizedAdminMailAddresses = personAndAccountHandler.getLocalizedAdminMailAddresses(false);
        localizedAdminMailAddresses.forEach((locale, emailAddresses) -> {
            final String content = report.getContentForLocale(locale);
            final String subject = report.getSubjectForLocale(locale);
            // Send mail asynchronously
            mailComponent.mailTo(emailAddresses).subject(subject).text(content)
                    .templateType(TemplateType.ADMIN).locale(locale).sendAsync();
        });
    }
}
