// Stand-in: the host's person and account data, read from the users of the host data file.
package de.vertico.bravaria.persistence.connector;

import de.bravaria.core.component.HostUser;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class PersonAndAccountHandler {

    /**
     * The e-mail addresses of the admin users, grouped by each user's locale (English when none is
     * set). The one caller passes false; what the flag selects is not known, so it changes nothing.
     */
    public Map<Locale, Set<String>> getLocalizedAdminMailAddresses(boolean flag) {
        Map<Locale, Set<String>> result = new LinkedHashMap<>();
        for (HostUser user : HostUser.all()) {
            if (user.isAdmin() && user.getEmail() != null && !user.getEmail().isBlank()) {
                Locale locale = user.getLocale() == null || user.getLocale().isBlank()
                    ? Locale.ENGLISH : Locale.forLanguageTag(user.getLocale());
                result.computeIfAbsent(locale, l -> new TreeSet<>()).add(user.getEmail());
            }
        }
        return result;
    }
}
