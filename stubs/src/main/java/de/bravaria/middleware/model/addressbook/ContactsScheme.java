// Stand-in: the scheme of the PBX middleware's address book: which attributes the summary block
// and the detail blocks hold, with their names and i18n display name keys (values left null).
package de.bravaria.middleware.model.addressbook;

import java.util.List;

import lombok.Value;

@Value
public class ContactsScheme {
    Block summaryBlock;
    List<Block> detailBlocks;
}
