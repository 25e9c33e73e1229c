package com.bravaria.pbx.addressbook;

import java.util.List;

import lombok.Builder;
import lombok.With;

/**
 * Model for representation of a contact with its phone numbers for AddressBookService.
 */
@Builder
@With
public record PhoneNumberContact(
        String id,
        String firstName,
        String lastName,
        String company,
        List<PhoneNumber> phoneNumbers,
        String internalPhoneNumber,
        String externalPhoneNumber) {
}
