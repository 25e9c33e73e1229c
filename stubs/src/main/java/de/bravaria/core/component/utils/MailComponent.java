// Stand-in: the host's mail sender. A mail is not sent but written as a text file into
// <data>/mail/ (recipients, subject, template, locale, then the text), at once, so the returned
// future is already complete.
package de.bravaria.core.component.utils;

import de.bravaria.core.component.HostSettings;
import de.bravaria.core.component.utils.mailbranding.TemplateType;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicLong;

public class MailComponent {

    private final AtomicLong counter = new AtomicLong();

    public Mail mailTo(Collection<String> addresses) {
        return new Mail(String.join(", ", addresses));
    }

    public class Mail {
        private final String to;
        private String subject;
        private String text;
        private TemplateType templateType;
        private Locale locale;

        private Mail(String to) {
            this.to = to;
        }

        public Mail subject(String subject) {
            this.subject = subject;
            return this;
        }

        public Mail text(String text) {
            this.text = text;
            return this;
        }

        public Mail templateType(TemplateType templateType) {
            this.templateType = templateType;
            return this;
        }

        public Mail locale(Locale locale) {
            this.locale = locale;
            return this;
        }

        public CompletableFuture<Void> sendAsync() {
            File dir = new File(HostSettings.dataDir(), "mail");
            dir.mkdirs();
            File file = new File(dir, System.currentTimeMillis() + "-" + counter.incrementAndGet() + ".txt");
            String content = "To: " + to + "\nSubject: " + subject + "\nTemplate: " + templateType
                + "\nLocale: " + locale + "\n\n" + text + "\n";
            try {
                Files.writeString(file.toPath(), content, StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return CompletableFuture.completedFuture(null);
        }
    }
}
