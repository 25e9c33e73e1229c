/*
 * Serves address book lookups by delegating to the ContactRepository and copying each returned
 * Contact, field by field, into a PhoneNumberContact. A single lookup passes a null result
 * straight through, while a page lookup maps every element and keeps the repository's total count.
 */
package com.bravaria.pbx.addressbook;

import com.bravaria.pbx.common.utils.Page;

import lombok.RequiredArgsConstructor;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class AddressBookServiceImpl implements AddressBookService {
    private final ContactRepository contactRepository;

    @Override
    public PhoneNumberContact getPhoneNumberContact(Integer accountId, String id) {
        // If the repository returns null, the caller gets null rather than an empty contact.
        return convert(contactRepository.getContact(accountId, id));
    }

    @Override
    public Page<PhoneNumberContact> getPhoneNumberContacts(Integer accountId, String searchTerm,
                                                           SortAttribute sortAttribute, boolean sortAscending, Integer offset, Integer limit) {
        return convert(contactRepository.getContacts(accountId, searchTerm, sortAttribute, sortAscending, offset, limit));
    }

    /**
     * The phone number list is handed over as the same reference, so the source contact and the
     * result share it.
     */
    private static PhoneNumberContact convert(Contact contact) {
        if (contact == null) {
            return null;
        }

        return PhoneNumberContact.builder()
                .id(contact.id())
                .firstName(contact.firstName())
                .lastName(contact.lastName())
                .company(contact.company())
                .phoneNumbers(contact.phoneNumbers())
                .internalPhoneNumber(contact.internalPhoneNumber())
                .externalPhoneNumber(contact.externalPhoneNumber())
                .build();
    }

    @NotNull
    private static Page<PhoneNumberContact> convert(Page<Contact> contacts) {
        // totalElements is carried over unchanged and is not recomputed from the size of the
        // converted list.
        return new Page<>(contacts.elements().stream().map(AddressBookServiceImpl::convert).toList(), contacts.totalElements());
    }
}
