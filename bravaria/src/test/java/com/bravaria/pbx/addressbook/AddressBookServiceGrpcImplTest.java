/*
 * Tests the address book as the cloud reaches it, with shared static state set up once per class.
 * The static block points the data directory at a test folder before the Spring context starts.
 * @BeforeAll then writes four contacts into host data, opens a tunnel around the context's gRPC
 * service and builds a blocking stub on its cloud side, which every test calls. @AfterAll closes
 * the tunnel.
 */
package com.bravaria.pbx.addressbook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.bravaria.beampbxconnector.grpc.common.addressbook.v1.Addressbook.ContactAttribute;
import com.bravaria.beampbxconnector.grpc.common.addressbook.v1.Addressbook.PhoneNumber;
import com.bravaria.beampbxconnector.grpc.common.addressbook.v1.Addressbook.PhoneNumberContact;
import com.bravaria.beampbxconnector.grpc.common.addressbook.v1.Addressbook.PhoneNumberContactsPage;
import com.bravaria.beampbxconnector.grpc.common.addressbook.v1.Addressbook.PhoneNumberType;
import com.bravaria.beampbxconnector.grpc.common.users.v1.UserId;
import com.bravaria.beampbxconnector.grpc.pbx.addressbook.v1.AddressBookServiceGrpc;
import com.bravaria.beampbxconnector.grpc.pbx.addressbook.v1.Addressbook.ContactQuery;
import com.bravaria.beampbxconnector.grpc.pbx.addressbook.v1.Addressbook.GetContactRequest;
import com.bravaria.pbx.addressbook.adapter.grpc.beamcloudconnector.v1.AddressBookServiceGrpcImpl;
import com.bravaria.pbx.beamcloudconnector.CloudTunnel;
import com.bravaria.pbx.common.taskservice.PbxTaskService;

import de.bravaria.core.component.HostData;
import de.bravaria.middleware.addressbook.AddressbookInterfaceContactService.Entry;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * The address book as the cloud calls it, through the tunnel to the context's gRPC service bean,
 * over contacts in the host data file.
 */
@SpringBootTest
class AddressBookServiceGrpcImplTest {

    static {
        // Runs when the class loads, before the Spring context is built, so whatever reads this
        // property at startup already sees the test folder.
        System.setProperty("pbx.data.dir", "target/addressbook-data");
    }

    private static CloudTunnel tunnel;
    private static AddressBookServiceGrpc.AddressBookServiceBlockingStub client;

    @Autowired
    private ContactRepository contactRepository;

    @BeforeAll
    static void serve(@Autowired AddressBookServiceGrpcImpl service, @Autowired PbxTaskService pbxTaskService)
        throws Exception {
        // c1 has all four numbers plus internal and external ones. c2 has one real phone, a blank
        // mobile, an empty home number and a null fax. c3 and c4 have none, and c4 has no company.
        // Three companies contain "acme" in some letter case.
        HostData.putList("contacts", List.of(
            entry("c1", "201", "+49 30 201", "Carla", "Clausen", "Acme",
                "telephoneNumber", "+49 30 111", "mobile", "+49 170 111", "homePhone", "+49 30 112",
                "facsimileTelephoneNumber", "+49 30 113"),
            entry("c2", null, null, "Anton", "Zorn", "Acme",
                "telephoneNumber", "+49 30 222", "mobile", "  ", "homePhone", "", "facsimileTelephoneNumber", null),
            entry("c3", null, null, "Bert", "Maier", "ACME Labs"),
            entry("c4", null, null, "Zoe", "Acker", null)));
        tunnel = CloudTunnel.open(List.of(service), pbxTaskService);
        client = AddressBookServiceGrpc.newBlockingStub(tunnel.cloudSide());
    }

    @AfterAll
    static void stop() {
        tunnel.close();
    }

    /**
     * Builds a host contact entry; numbers are read as attribute name and value pairs, so an odd
     * count throws ArrayIndexOutOfBoundsException.
     */
    private static Entry entry(String id, String internal, String external, String first, String last, String company,
                               String... numbers) {
        // Map.of rejects null, so only the always-set names go there; the company and numbers,
        // which may be null, are added to the mutable copy.
        Map<String, String> attributes = new HashMap<>(Map.of("givenName", first, "sn", last));
        attributes.put("o", company);
        for (int i = 0; i < numbers.length; i += 2) {
            attributes.put(numbers[i], numbers[i + 1]);
        }
        return new Entry(id, internal, external, attributes);
    }

    /**
     * Returns the builder so a test can override offset or limit; user 101 with a limit of 10
     * covers all four contacts.
     */
    private static ContactQuery.Builder query(String term, ContactAttribute sort, boolean ascending) {
        return ContactQuery.newBuilder().setUserId(UserId.newBuilder().setId(101)).setSearchTerm(term)
            .setSortingCriterion(sort).setSortAscending(ascending).setLimit(10);
    }

    private static List<String> ids(PhoneNumberContactsPage page) {
        return page.getContactsList().stream().map(PhoneNumberContact::getId).toList();
    }

    private static PhoneNumberContact contact(String id) {
        return client.getPhoneNumberContact(GetContactRequest.newBuilder()
            .setUserId(UserId.newBuilder().setId(101)).setContactId(id).build());
    }

    private static PhoneNumber number(String number, PhoneNumberType type) {
        return PhoneNumber.newBuilder().setNumber(number).setType(type).build();
    }

    @Test
    void searchedSortedPageWithTotal() {
        // "acme" matches c1, c2 and c3, and by last name descending they are Zorn, Maier, Clausen.
        // Offset 1 with limit 1 therefore yields only c3, while the total still counts all three
        // matches.
        PhoneNumberContactsPage page = client.getPhoneNumberContacts(
            query("acme", ContactAttribute.LAST_NAME, false).setOffset(1).setLimit(1).build());

        assertEquals(3, page.getTotalElements());
        assertEquals(List.of("c3"), ids(page));
        assertEquals(PhoneNumberContact.newBuilder().setId("c3").setFirstName("Bert").setLastName("Maier")
            .setCompany("ACME Labs").build(), page.getContacts(0));
    }

    @Test
    void contactByIdWithTypedNumbers() {
        // Each attribute maps to its type in a fixed order: telephoneNumber to PHONE, mobile to
        // MOBILE, homePhone to HOME, facsimileTelephoneNumber to FAX.
        assertEquals(PhoneNumberContact.newBuilder().setId("c1").setFirstName("Carla").setLastName("Clausen")
            .setCompany("Acme")
            .addPhoneNumbers(number("+49 30 111", PhoneNumberType.PHONE))
            .addPhoneNumbers(number("+49 170 111", PhoneNumberType.MOBILE))
            .addPhoneNumbers(number("+49 30 112", PhoneNumberType.HOME))
            .addPhoneNumbers(number("+49 30 113", PhoneNumberType.FAX))
            .setInternalPhoneNumber("201").setExternalPhoneNumber("+49 30 201").build(), contact("c1"));
    }

    @Test
    void sortingCriterionSelectsFirstOrLastName() {
        // First names ascending give Anton, Bert, Carla, Zoe; last names give Acker, Clausen,
        // Maier, Zorn. ID sorts like last name, and the unspecified criterion descending gives
        // Zorn, Maier, Clausen, Acker, so both fall back to last name.
        assertEquals(List.of("c2", "c3", "c1", "c4"), ids(client.getPhoneNumberContacts(
            query("", ContactAttribute.FIRST_NAME, true).build())));
        assertEquals(List.of("c4", "c1", "c3", "c2"), ids(client.getPhoneNumberContacts(
            query("", ContactAttribute.LAST_NAME, true).build())));
        assertEquals(List.of("c4", "c1", "c3", "c2"), ids(client.getPhoneNumberContacts(
            query("", ContactAttribute.ID, true).build())));
        assertEquals(List.of("c2", "c3", "c1", "c4"), ids(client.getPhoneNumberContacts(
            query("", ContactAttribute.CONTACT_ATTRIBUTE_UNSPECIFIED, false).build())));
    }

    @Test
    void blankAndNullNumbersAreLeftOut() {
        PhoneNumberContact contact = contact("c2");

        // The blank mobile, the empty home number and the null fax are dropped; a missing internal
        // number comes back as the protobuf default, the empty string.
        assertEquals(List.of(number("+49 30 222", PhoneNumberType.PHONE)), contact.getPhoneNumbersList());
        assertEquals("", contact.getInternalPhoneNumber());
    }

    @Test
    void contactWithoutCompanyHasAnEmptyOne() {
        assertEquals("", contact("c4").getCompany());
    }

    @Test
    void unknownContactIsNotFound() {
        // The repository answers null for an unknown id, and the gRPC layer turns that into
        // NOT_FOUND.
        assertNull(contactRepository.getContact(101, "nobody"));
        assertEquals(Status.Code.NOT_FOUND,
            assertThrows(StatusRuntimeException.class, () -> contact("nobody")).getStatus().getCode());
    }
}
