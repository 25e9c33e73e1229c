package com.bravaria.pbx.addressbook;

import java.util.List;

import lombok.Builder;
import lombok.With;

/**
 * Model for representation of a contact for AddressBookService
 */
@Builder
@With
public record Contact(
        String id,
        String firstName,
        String lastName,
        String company,
        List<PhoneNumber> phoneNumbers,
        String internalPhoneNumber,
        String externalPhoneNumber) {
}
