/*
 * Serves address-book lookups over gRPC by delegating to the injected AddressBookService and
 * translating between domain contact records and the generated protobuf messages. Each RPC takes
 * the user id from the request and calls the service once. It then sends one response message
 * followed by completion, or a NOT_FOUND error when a single contact lookup returns nothing. The
 * private convert overloads form a chain: a page is converted contact by contact, each contact
 * converts its phone-number list, and each number converts its type enum. The sort criterion is
 * converted the other way, from request to domain.
 */
package com.bravaria.pbx.addressbook.adapter.grpc.beamcloudconnector.v1;

import com.bravaria.beampbxconnector.grpc.common.addressbook.v1.Addressbook.ContactAttribute;
import com.bravaria.beampbxconnector.grpc.common.addressbook.v1.Addressbook.PhoneNumber;
import com.bravaria.beampbxconnector.grpc.common.addressbook.v1.Addressbook.PhoneNumberContact;
import com.bravaria.beampbxconnector.grpc.common.addressbook.v1.Addressbook.PhoneNumberContactsPage;
import com.bravaria.beampbxconnector.grpc.common.addressbook.v1.Addressbook.PhoneNumberType;
import com.bravaria.beampbxconnector.grpc.pbx.addressbook.v1.AddressBookServiceGrpc;
import com.bravaria.beampbxconnector.grpc.pbx.addressbook.v1.Addressbook.ContactQuery;
import com.bravaria.beampbxconnector.grpc.pbx.addressbook.v1.Addressbook.GetContactRequest;
import com.bravaria.pbx.addressbook.AddressBookService;
import com.bravaria.pbx.addressbook.SortAttribute;
import com.bravaria.pbx.beamcloudconnector.BeamServiceTag;
import com.bravaria.pbx.common.utils.Page;

import io.grpc.Status;
import io.grpc.stub.StreamObserver;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class AddressBookServiceGrpcImpl extends AddressBookServiceGrpc.AddressBookServiceImplBase implements BeamServiceTag {

    private final AddressBookService addressBookService;

    @Override
    public void getPhoneNumberContact(GetContactRequest request, StreamObserver<PhoneNumberContact> responseObserver) {
        com.bravaria.pbx.addressbook.PhoneNumberContact phoneNumberContact = addressBookService.getPhoneNumberContact((int) request.getUserId().getId(), request.getContactId());
        // A null result becomes a gRPC NOT_FOUND status whose description names the requested
        // contact id. The early return keeps onNext and onCompleted from being called after
        // onError, which the StreamObserver contract forbids.
        if (phoneNumberContact == null) {
            responseObserver.onError(Status.NOT_FOUND.withDescription("Contact " + request.getContactId() + " not found").asRuntimeException());
            return;
        }

        responseObserver.onNext(convert(phoneNumberContact));
        responseObserver.onCompleted();
    }

    @Override
    public void getPhoneNumberContacts(ContactQuery request, StreamObserver<PhoneNumberContactsPage> responseObserver) {
        // The search term, sort direction, offset and limit are passed through unchanged. Only the
        // protobuf sort criterion is first mapped to a domain SortAttribute.
        Page<com.bravaria.pbx.addressbook.PhoneNumberContact> phoneNumberContacts = addressBookService.getPhoneNumberContacts(
                (int) request.getUserId().getId(),
                request.getSearchTerm(),
                convert(request.getSortingCriterion()),
                request.getSortAscending(),
                request.getOffset(),
                request.getLimit()
        );

        responseObserver.onNext(convert(phoneNumberContacts));
        responseObserver.onCompleted();
    }

    /**
     * BeamServiceTag requires this method. This adapter keeps no state besides the final service
     * field, so there is nothing to clear.
     */
    @Override
    public void reset() {
    }

    /**
     * A missing contact maps to null. Protobuf setters reject null, so absent names, company,
     * internal and external numbers are sent as empty strings.
     */
    private static PhoneNumberContact convert(com.bravaria.pbx.addressbook.PhoneNumberContact phoneNumberContact) {
        if (phoneNumberContact == null) {
            return null;
        }

        String internalPhoneNumber = phoneNumberContact.internalPhoneNumber() == null ? "" : phoneNumberContact.internalPhoneNumber();
        String externalPhoneNumber = phoneNumberContact.externalPhoneNumber() == null ? "" : phoneNumberContact.externalPhoneNumber();

        return PhoneNumberContact.newBuilder()
                .setId(phoneNumberContact.id())
                .setFirstName(StringUtils.defaultString(phoneNumberContact.firstName()))
                .setLastName(StringUtils.defaultString(phoneNumberContact.lastName()))
                .setCompany(StringUtils.defaultString(phoneNumberContact.company()))
                .addAllPhoneNumbers(convert(phoneNumberContact.phoneNumbers()))
                .setInternalPhoneNumber(internalPhoneNumber)
                .setExternalPhoneNumber(externalPhoneNumber)
                .build();
    }

    /**
     * totalElements is copied from the domain page as is, independent of how many elements are
     * converted into this message.
     */
    private static PhoneNumberContactsPage convert(Page<com.bravaria.pbx.addressbook.PhoneNumberContact> phoneNumberContacts) {
        return PhoneNumberContactsPage.newBuilder()
                .addAllContacts(phoneNumberContacts.elements().stream()
                        .map(AddressBookServiceGrpcImpl::convert)
                        .toList())
                .setTotalElements(phoneNumberContacts.totalElements())
                .build();
    }

    /**
     * Only FIRST_NAME sorts by first name. Every other value, including ID,
     * CONTACT_ATTRIBUTE_UNSPECIFIED, UNRECOGNIZED and null, falls back to LAST_NAME, so the
     * service never receives a null sort attribute from here.
     */
    private static SortAttribute convert(ContactAttribute sortingCriterion) {
        return switch (sortingCriterion) {
            case null -> SortAttribute.LAST_NAME;
            case FIRST_NAME -> SortAttribute.FIRST_NAME;
            case LAST_NAME, UNRECOGNIZED, ID, CONTACT_ATTRIBUTE_UNSPECIFIED -> SortAttribute.LAST_NAME;
        };
    }

    /**
     * Entries lacking a number or a type are dropped before conversion, because the switch on the
     * type would throw a NullPointerException on a null value. For example, three numbers where
     * one has a null type yield a list of two.
     */
    private static Iterable<PhoneNumber> convert(List<com.bravaria.pbx.addressbook.PhoneNumber> phoneNumbers) {
        return phoneNumbers.stream()
                .filter(phoneNumber -> phoneNumber.number() != null && phoneNumber.type() != null)
                .map(AddressBookServiceGrpcImpl::convert)
                .toList();
    }

    private static PhoneNumber convert(com.bravaria.pbx.addressbook.PhoneNumber phoneNumber) {
        // The switch has no default and names each domain type explicitly. Adding a constant to
        // the domain enum therefore makes this expression fail to compile until a mapping is
        // added.
        PhoneNumberType phoneNumberType = switch (phoneNumber.type()) {
            case FAX -> PhoneNumberType.FAX;
            case HOME -> PhoneNumberType.HOME;
            case MOBILE -> PhoneNumberType.MOBILE;
            case PHONE -> PhoneNumberType.PHONE;
        };

        return PhoneNumber.newBuilder()
                .setNumber(phoneNumber.number())
                .setType(phoneNumberType)
                .build();
    }
}
