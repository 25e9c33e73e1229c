// Stand-in: one attribute of a contact in the PBX middleware's address book model.
package de.bravaria.middleware.model.addressbook;

import lombok.Value;

@Value
public class Attribute {
    String name;
    String i18nDisplayName;
    String value;
}
