// Stand-in: a contact of the PBX middleware's address book model, its attributes in blocks.
package de.bravaria.middleware.model.addressbook;

import java.util.List;

import lombok.Value;

@Value
public class Contact {
    ContactId id;
    String internalNumber;
    String externalNumber;
    List<Block> blocks;
}
