// Stand-in: a block (group of attributes) of the PBX middleware's address book model.
package de.bravaria.middleware.model.addressbook;

import java.util.List;

import lombok.Value;

@Value
public class Block {
    String name;
    List<Attribute> attributes;
}
