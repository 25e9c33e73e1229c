/*
 * Implements the contact repository on top of a legacy middleware contact service, which is
 * fetched from BravariaComponentProvider once after Spring construction rather than injected.
 * Reads go through a Principal built from the account id alone. The middleware's contacts, made of
 * blocks of attributes labelled by i18n display names, are flattened into domain Contact records.
 * Sorting needs a middleware attribute name, so the sort attribute is resolved against the contact
 * scheme on each list call. configureLegacyServices must have run before any other method, since
 * every path dereferences the service field.
 */
package com.bravaria.pbx.addressbook.adapter.repository.legacy;

import com.bravaria.pbx.addressbook.Contact;
import com.bravaria.pbx.addressbook.ContactRepository;
import com.bravaria.pbx.addressbook.PhoneNumber;
import com.bravaria.pbx.addressbook.PhoneNumberType;
import com.bravaria.pbx.addressbook.SortAttribute;
import com.bravaria.pbx.common.utils.Page;

import de.bravaria.core.component.BravariaComponentProvider;
import de.bravaria.middleware.addressbook.AddressbookInterfaceContactService;
import de.bravaria.middleware.model.Principal;
import de.bravaria.middleware.model.addressbook.Attribute;
import de.bravaria.middleware.model.addressbook.Block;
import de.bravaria.middleware.model.addressbook.ContactId;
import de.bravaria.middleware.model.addressbook.ContactsScheme;
import de.bravaria.rest.common.exceptions.NotFoundException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.PostConstruct;

import lombok.NoArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.apache.commons.lang3.tuple.Triple;
import org.springframework.stereotype.Component;

@Log4j2
@Component
@NoArgsConstructor
public class ContactRepositoryLegacyImpl implements ContactRepository {

    private AddressbookInterfaceContactService addressbookInterfaceContactService;

    @PostConstruct
    void configureLegacyServices() {
        addressbookInterfaceContactService = BravariaComponentProvider.getInstance().fetch(AddressbookInterfaceContactService.class);
    }

    @Override
    public Contact getContact(Integer accountId, String contactId) {
        log.info("getContact {} {}", accountId, contactId);
        de.bravaria.middleware.model.addressbook.Contact contact;
        // A NotFoundException from the middleware is turned into a null return instead of
        // propagating; any other exception still propagates.
        try {
            contact = addressbookInterfaceContactService.get(
                    principal(accountId),
                    ContactId.from(contactId));
        } catch (NotFoundException e) {
            log.info("contact not found: {} {}", accountId, contactId);
            return null;
        }

        log.debug("got contact {}", contact);

        return convert(contact);
    }

    @Override
    public Page<Contact> getContacts(Integer accountId, String searchTerm, SortAttribute sortAttribute, boolean sortAscending, Integer offset, Integer limit) {
        log.info("getContacts {} {} {} {} {} {}", accountId, searchTerm, sortAttribute, sortAscending, offset, limit);

        // An empty list goes in as the second argument. Note that limit precedes offset here, the
        // reverse of this method's own parameter order. The result is a Triple whose left element
        // holds the returned contacts and whose middle value is logged as the total; the right
        // value is not read.
        var contacts = addressbookInterfaceContactService.getContactList(
                principal(accountId),
                List.of(),
                searchTerm,
                limit,
                offset,
                convert(sortAttribute),
                sortAscending);

        log.info("returning {} out of {} contacts", contacts.getLeft().size(), contacts.getMiddle());

        return convert(contacts);
    }

    /**
     * Resolves the middleware attribute name to sort by. Null and LAST_NAME both look up the
     * last-name label, and the scheme is fetched again on every call.
     */
    private String convert(SortAttribute sortAttribute) {
        ContactsScheme scheme = addressbookInterfaceContactService.getContactScheme();
        return switch (sortAttribute) {
            case null -> getAttributeName(scheme, "de.vertico.bravaria.addressbook.line.label_lastname");
            case FIRST_NAME -> getAttributeName(scheme, "de.vertico.bravaria.addressbook.line.label_firstname");
            case LAST_NAME -> getAttributeName(scheme, "de.vertico.bravaria.addressbook.line.label_lastname");
        };
    }

    private Principal principal(Integer accountId) {
        // The principal carries only the account id, with an empty set and false for its other two
        // constructor arguments.
        return new Principal(accountId, Set.of(), false);
    }

    /**
     * Names and company are read from attributes found by their display-name label, and phone
     * numbers from attributes matching a PhoneNumberType key. The internal and external numbers
     * are copied directly without any default.
     */
    private Contact convert(de.bravaria.middleware.model.addressbook.Contact contact) {
        Contact result = Contact.builder()
                .id(contact.getId().value())
                .firstName(getAttributeValue(contact, "de.vertico.bravaria.addressbook.line.label_firstname"))
                .lastName(getAttributeValue(contact, "de.vertico.bravaria.addressbook.line.label_lastname"))
                .company(getAttributeValue(contact, "de.vertico.bravaria.addressbook.line.label_company"))
                .phoneNumbers(getPhoneNumbers(contact))
                .internalPhoneNumber(contact.getInternalNumber())
                .externalPhoneNumber(contact.getExternalNumber())
                .build();

        log.trace("convert input: {}", contact);
        log.trace("convert scheme: {}", addressbookInterfaceContactService.getContactScheme());
        log.trace("convert result: {}", result);

        return result;
    }

    /**
     * Returns the value of the first attribute, in block order, whose display-name label matches.
     * A contact with no such attribute yields an empty string rather than null, while a matching
     * attribute's own value is returned as is.
     */
    private static String getAttributeValue(de.bravaria.middleware.model.addressbook.Contact contact, String attributeName) {
        for (Block block : contact.getBlocks()) {
            for (Attribute attribute : block.getAttributes()) {
                if (attributeName.equals(attribute.getI18nDisplayName())) {
                    return attribute.getValue();
                }
            }
        }

        return "";
    }

    /**
     * Searches the summary block first, then the detail blocks. If neither contains the label, the
     * fixed name "sn" is returned. Example: if the summary block lacks the first-name label but a
     * detail block has it, that detail attribute's name is returned.
     */
    private String getAttributeName(ContactsScheme scheme, String i18nDisplayName) {
        String attribute;

        if ((attribute = getAttributeName(List.of(scheme.getSummaryBlock()), i18nDisplayName)) != null) {
            return attribute;
        }

        return getAttributeName(scheme.getDetailBlocks(), i18nDisplayName, "sn");
    }

    private String getAttributeName(List<Block> blocks, String i18nDisplayName) {
        return getAttributeName(blocks, i18nDisplayName, null);
    }

    /**
     * Returns the name of the first attribute across the blocks whose label matches, or
     * defaultValue. The two-argument form passes null so its caller can tell a miss from a hit.
     */
    private String getAttributeName(List<Block> blocks, String i18nDisplayName, String defaultValue) {
        for (Block block : blocks) {
            for (Attribute attribute : block.getAttributes()) {
                if (i18nDisplayName.equals(attribute.getI18nDisplayName())) {
                    return attribute.getName();
                }
            }
        }
        return defaultValue;
    }

    /**
     * Every attribute is checked against each PhoneNumberType's attribute key, giving one entry
     * per matching attribute in block and attribute order. Null or blank values are skipped, so a
     * mobile attribute holding only spaces adds nothing.
     */
    private static List<PhoneNumber> getPhoneNumbers(de.bravaria.middleware.model.addressbook.Contact contact) {
        List<PhoneNumber> phoneNumbers = new ArrayList<>();
        for (Block block : contact.getBlocks()) {
            for (Attribute attribute : block.getAttributes()) {
                for (PhoneNumberType phoneNumberType : PhoneNumberType.values()) {
                    if (
                            phoneNumberType.getAttributeKey().equals(attribute.getI18nDisplayName()) &&
                                    attribute.getValue() != null &&
                                    !attribute.getValue().isBlank()) {
                        phoneNumbers.add(
                                PhoneNumber.builder()
                                        .number(attribute.getValue())
                                        .type(phoneNumberType)
                                        .build()
                        );
                    }
                }
            }
        }
        return phoneNumbers;
    }

    /**
     * The page total comes from the triple's middle value, not from the size of the converted
     * list. Each contact goes through the instance convert method above.
     */
    private Page<Contact> convert(Triple<ArrayList<de.bravaria.middleware.model.addressbook.Contact>, Integer, Integer> contacts) {
        return new Page<>(
                contacts.getLeft()
                        .stream()
                        .map(this::convert)
                        .toList(),
                contacts.getMiddle()
        );
    }
}
