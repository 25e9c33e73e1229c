// Stand-in: the id of a contact in the PBX middleware's address book model.
package de.bravaria.middleware.model.addressbook;

public record ContactId(String value) {

    public static ContactId from(String value) {
        return new ContactId(value);
    }
}
