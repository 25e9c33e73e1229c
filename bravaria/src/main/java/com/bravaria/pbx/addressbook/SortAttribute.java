package com.bravaria.pbx.addressbook;

/**
 * Attributes a contact to sort by.
 */
public enum SortAttribute {
    /**
     * Direction is not part of this enum; callers pass a separate ascending flag.
     */
    FIRST_NAME,
    LAST_NAME
}
