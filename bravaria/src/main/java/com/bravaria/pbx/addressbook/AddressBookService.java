package com.bravaria.pbx.addressbook;

import com.bravaria.pbx.common.utils.Page;

/**
 * Interface for retrieving and converting contacts of the address book.
 */
public interface AddressBookService {
    /**
     * Sort direction is a separate flag, so each SortAttribute covers both ascending and
     * descending order.
     */
    PhoneNumberContact getPhoneNumberContact(Integer accountId, String id);

    Page<PhoneNumberContact> getPhoneNumberContacts(Integer accountId, String searchTerm, SortAttribute sortAttribute,
                                                    boolean sortAscending, Integer offset, Integer limit);
}
