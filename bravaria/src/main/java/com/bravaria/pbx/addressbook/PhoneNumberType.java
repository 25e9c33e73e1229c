package com.bravaria.pbx.addressbook;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * The available types of phone numbers for AddressBookService with their attribute keys.
 */
@Getter
@RequiredArgsConstructor
public enum PhoneNumberType {
    FAX("de.vertico.bravaria.addressbook.line.label_faxtelephonenumber"),
    HOME("de.vertico.bravaria.addressbook.line.label_privatetelephonenumber"),
    MOBILE("de.vertico.bravaria.addressbook.line.label_mobiletelephonenumber"),
    PHONE("de.vertico.bravaria.addressbook.line.label_telephonenumber");

    /**
     * Each type carries its address book attribute key, which Lombok exposes through
     * getAttributeKey.
     */
    private final String attributeKey;
}
