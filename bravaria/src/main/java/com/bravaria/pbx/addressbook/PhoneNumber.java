package com.bravaria.pbx.addressbook;

import lombok.Builder;
import lombok.With;

/**
 * Model for representation of a phone number for AddressBookService
 */
@Builder
@With
public record PhoneNumber(String number, PhoneNumberType type) {
}
