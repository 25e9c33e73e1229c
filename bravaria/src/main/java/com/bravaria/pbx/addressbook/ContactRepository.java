/*
 * Lookup contract for an account's contacts: fetch one contact by its id, or a searched, sorted
 * page of them.
 */
package com.bravaria.pbx.addressbook;

import com.bravaria.pbx.common.utils.Page;

public interface ContactRepository {
    Contact getContact(Integer accountId, String contactId);

    Page<Contact> getContacts(Integer accountId, String searchTerm, SortAttribute sortAttribute, boolean sortAscending,
                              Integer offset, Integer limit);
}
