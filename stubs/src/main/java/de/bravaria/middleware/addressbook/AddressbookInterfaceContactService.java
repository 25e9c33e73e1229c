// Stand-in: the PBX middleware's address book, reading the "contacts" section of the host data
// file (see HostData). Each entry: {"id", "internalNumber", "externalNumber", "attributes": {name:
// value}}; an attribute given as null is kept with a null value, an absent one is left out.
package de.bravaria.middleware.addressbook;

import de.bravaria.core.component.HostData;
import de.bravaria.middleware.model.Principal;
import de.bravaria.middleware.model.addressbook.Attribute;
import de.bravaria.middleware.model.addressbook.Block;
import de.bravaria.middleware.model.addressbook.Contact;
import de.bravaria.middleware.model.addressbook.ContactId;
import de.bravaria.middleware.model.addressbook.ContactsScheme;
import de.bravaria.rest.common.exceptions.NotFoundException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Triple;

public class AddressbookInterfaceContactService {

    private static final String KEY = "de.vertico.bravaria.addressbook.line.";

    private static final ContactsScheme SCHEME = new ContactsScheme(
        new Block("summary", List.of(
            new Attribute("givenName", KEY + "label_firstname", null),
            new Attribute("sn", KEY + "label_lastname", null),
            new Attribute("o", KEY + "label_company", null))),
        List.of(new Block("phone", List.of(
            new Attribute("telephoneNumber", KEY + "label_telephonenumber", null),
            new Attribute("mobile", KEY + "label_mobiletelephonenumber", null),
            new Attribute("homePhone", KEY + "label_privatetelephonenumber", null),
            new Attribute("facsimileTelephoneNumber", KEY + "label_faxtelephonenumber", null)))));

    /** One entry of the host data file's "contacts" section. */
    public record Entry(String id, String internalNumber, String externalNumber, Map<String, String> attributes) {
        String attribute(String name) {
            return attributes == null ? null : attributes.get(name);
        }
    }

    public ContactsScheme getContactScheme() {
        return SCHEME;
    }

    public Contact get(Principal principal, ContactId contactId) {
        return entries().stream()
            .filter(entry -> entry.id().equals(contactId.value()))
            .findFirst()
            .map(AddressbookInterfaceContactService::contact)
            .orElseThrow(() -> new NotFoundException("contact.not.found", "no contact " + contactId.value()));
    }

    /**
     * The contacts whose values of the given attributes (all when none are given) contain the
     * search term, ignoring case (all for a blank term), sorted by one attribute; left: the page, middle: the total of
     * all matches, right: the offset. A null limit means no limit.
     */
    public Triple<ArrayList<Contact>, Integer, Integer> getContactList(Principal principal, List<?> attributes,
                                                                         String searchTerm, Integer limit, Integer offset,
                                                                         String sortAttributeName, boolean sortAscending) {
        String term = searchTerm == null ? "" : searchTerm.toLowerCase();
        Comparator<Entry> order = Comparator.comparing(
            entry -> entry.attribute(sortAttributeName) == null ? "" : entry.attribute(sortAttributeName),
            String.CASE_INSENSITIVE_ORDER);
        List<Entry> matches = entries().stream()
            .filter(entry -> term.isBlank() || entry.attributes() != null && entry.attributes().entrySet().stream()
                .anyMatch(attribute -> (attributes.isEmpty() || attributes.contains(attribute.getKey()))
                    && attribute.getValue() != null && attribute.getValue().toLowerCase().contains(term)))
            .sorted(sortAscending ? order : order.reversed())
            .toList();
        int from = offset == null ? 0 : offset;
        ArrayList<Contact> page = new ArrayList<>(matches.stream()
            .skip(from)
            .limit(limit == null ? Long.MAX_VALUE : limit)
            .map(AddressbookInterfaceContactService::contact)
            .toList());
        return Triple.of(page, matches.size(), from);
    }

    private static List<Entry> entries() {
        return HostData.list("contacts", Entry.class);
    }

    /** The contact's attributes, placed in the blocks of the scheme. */
    private static Contact contact(Entry entry) {
        List<Block> blocks = new ArrayList<>();
        List<Block> schemeBlocks = new ArrayList<>(SCHEME.getDetailBlocks());
        schemeBlocks.addFirst(SCHEME.getSummaryBlock());
        for (Block schemeBlock : schemeBlocks) {
            List<Attribute> attributes = new ArrayList<>();
            for (Attribute attribute : schemeBlock.getAttributes()) {
                if (entry.attributes() != null && entry.attributes().containsKey(attribute.getName())) {
                    attributes.add(new Attribute(attribute.getName(), attribute.getI18nDisplayName(),
                        entry.attribute(attribute.getName())));
                }
            }
            blocks.add(new Block(schemeBlock.getName(), attributes));
        }
        return new Contact(ContactId.from(entry.id()), entry.internalNumber(), entry.externalNumber(), blocks);
    }
}
