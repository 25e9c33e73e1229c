/*
 * Writes a host data file with two users, one group and five call-list entries, opens a
 * CloudTunnel that serves the autowired JournalServiceGrpcImpl, and drives the service through
 * stubs on the tunnel's cloud side. start and stop run around every test, so each test gets a
 * freshly written file and its own tunnel, and the file path reaches the program through the
 * system property pbx.hostdata.file. The tests cover paging and sorting, the gRPC status for a
 * start time that cannot be read, comment updates, deletion, and the notification stream. For the
 * stream test, a new group call is posted to the host console over HTTP, and JournalServiceImpl's
 * listener map is read by reflection.
 */
package com.bravaria.pbx.journal;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntry;
import com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryAttribute;
import com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId;
import com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryNotification;
import com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalPage;
import com.bravaria.beampbxconnector.grpc.common.users.v1.UserId;
import com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalEntryRequest;
import com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalQuery;
import com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.UpdateCommentRequest;
import com.bravaria.beampbxconnector.grpc.pbx.journal.v1.JournalServiceGrpc;
import com.bravaria.pbx.journal.adapter.grpc.beamcloudconnector.v1.JournalServiceGrpcImpl;

import de.bravaria.core.component.console.HostConsole;

import com.bravaria.pbx.beamcloudconnector.CloudTunnel;
import com.bravaria.pbx.common.taskservice.PbxTaskService;

import io.grpc.Channel;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.ClientCallStreamObserver;
import io.grpc.stub.ClientResponseObserver;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The journal jobs from the cloud side through the tunnel to the program's own gRPC service, over
 * call-list entries in the host data file.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.MOCK)
class JournalGrpcTest {

    /**
     * Account 101 owns entries 1 to 4 and account 102 owns entry 5. Entry 4 is marked deleted, so
     * account 101 sees three entries (1, 2, 3), which is the total the assertions expect. Entry 2
     * names account 102 as its call partner. Entry 3 is a group call into group 200, whose members
     * are accounts 101 and 102.
     */
    private static final String HOST_DATA = """
        {"users": [{"id": 1, "accountId": 101, "login": "anna", "firstname": "Anna", "familyname": "Adler"},
                   {"id": 2, "accountId": 102, "login": "ben", "firstname": "Ben", "familyname": "Berg"}],
         "groups": [{"accountId": 200, "name": "Support", "members": [101, 102]}],
         "callList": [
          {"id": "1", "accountId": 101, "startTime": "2024-05-01T09:00:00Z", "duration": 30, "direction": "INBOUND",
           "callerNumber": "0301234", "calledNumber": "11"},
          {"id": "2", "accountId": 101, "startTime": "2024-05-01T10:00:00Z", "duration": 90, "direction": "OUTBOUND",
           "result": "MISSED", "callerNumber": "11", "calledNumber": "12", "callPartnerAccountId": "102"},
          {"id": "3", "accountId": 101, "startTime": "2024-05-01T11:00:00Z", "duration": 60, "direction": "INBOUND",
           "callerNumber": "0305555", "calledNumber": "20", "groupCall": true, "groupId": "200", "answeredBy": "anna"},
          {"id": "4", "accountId": 101, "startTime": "2024-05-01T12:00:00Z", "duration": 10, "deleted": true},
          {"id": "5", "accountId": 102, "startTime": "2024-05-01T12:00:00Z", "duration": 20}
         ]}
        """;

    @Autowired
    private JournalServiceGrpcImpl journalServiceGrpc;

    /**
     * Only read by reflection in listeners, to see which subscriptions the service still holds.
     */
    @Autowired
    private JournalServiceImpl journalService;

    /**
     * Passed to CloudTunnel.open together with the gRPC service.
     */
    @Autowired
    private PbxTaskService pbxTaskService;

    /**
     * Opened in start and closed in stop, so no tunnel outlives its test.
     */
    private CloudTunnel tunnel;
    /**
     * Shared by the blocking stub and by the asynchronous stubs that subscribe builds.
     */
    private Channel channel;
    private JournalServiceGrpc.JournalServiceBlockingStub journal;

    @BeforeEach
    void start() throws Exception {
        // The file is rewritten before every test, which undoes changes an earlier test made to
        // it, such as the one in the storage error test.
        Path hostData = Path.of("target/journal-hostdata.json");
        Files.createDirectories(hostData.getParent());
        Files.writeString(hostData, HOST_DATA);
        // Set before the tunnel is opened and cleared again in stop.
        System.setProperty("pbx.hostdata.file", hostData.toString());
        tunnel = CloudTunnel.open(List.of(journalServiceGrpc), pbxTaskService);
        channel = tunnel.cloudSide();
        journal = JournalServiceGrpc.newBlockingStub(channel);
    }

    @AfterEach
    void stop() {
        tunnel.close();
        System.clearProperty("pbx.hostdata.file");
    }

    @Test
    void getJournalReturnsTheSortedPageOfTheUsersEntries() {
        // Account 101's durations are 30, 90 and 60 for entries 1, 2 and 3, so ascending order
        // gives 1, 3, 2. Offset 1 skips entry 1 and limit 2 returns 3 and 2, while the total still
        // counts all three matches.
        JournalPage page = journal.getJournal(query(JournalEntryAttribute.DURATION, true, 1, 2));

        assertThat(page.getTotalElements()).isEqualTo(3);
        assertThat(page.getJournalEntriesList()).extracting(entry -> entry.getId().getId()).containsExactly("3", "2");
        JournalEntry groupCall = page.getJournalEntries(0);
        // The group name is looked up through entry 3's groupId 200. Because the call is inbound,
        // the remote number is the caller number.
        assertThat(groupCall.getGroupInfo().getName()).isEqualTo("Support");
        assertThat(groupCall.getRemote().getNumber()).isEqualTo("0305555");
        // Entry 2 is outbound with callPartnerAccountId 102, so the remote side carries user id
        // 102 instead of a number.
        assertThat(page.getJournalEntries(1).getRemote().getUserId().getId()).isEqualTo(102);

        // Sorted descending by start time, entry 3 has the latest start of the three, so a page
        // with limit 1 holds only that entry.
        assertThat(journal.getJournal(query(JournalEntryAttribute.START_TIME, false, 0, 1)).getJournalEntriesList())
            .extracting(entry -> entry.getId().getId()).containsExactly("3");
    }

    @Test
    void getJournalAnswersAStorageErrorWithItsStatus() throws Exception {
        // Replaces one entry's start time with text that cannot be parsed as a time. The test
        // expects the status description sent back over gRPC to quote the bad value.
        Files.writeString(Path.of("target/journal-hostdata.json"), HOST_DATA.replace("2024-05-01T09:00:00Z", "yesterday"));

        assertThat(assertThrows(StatusRuntimeException.class, () -> journal.getJournal(query(JournalEntryAttribute.ID, true, 0, 0)))
            .getStatus().getDescription()).contains("yesterday");
    }

    @Test
    void updateCommentStoresItWithAuthorAndTime() {
        var response = journal.updateJournalEntryComment(UpdateCommentRequest.newBuilder()
            .setJournalEntryId(JournalEntryId.newBuilder().setId("2"))
            .setUserId(UserId.newBuilder().setId(101))
            .setNewComment("call back tomorrow")
            .build());

        assertThat(response.getJournalEntryId().getId()).isEqualTo("2");
        assertThat(response.getComment()).isEqualTo("call back tomorrow");
        // Limit 0 returns the whole list here, as the delete test also shows, so entry can find id
        // "2" among all three entries.
        var comment = entry(journal.getJournal(query(JournalEntryAttribute.ID, true, 0, 0)), "2").getComment();
        assertThat(comment.getComment()).isEqualTo("call back tomorrow");
        // The author is built from the first name and family name of the user with accountId 101,
        // joined by a space.
        assertThat(comment.getCommentAuthor()).isEqualTo("Anna Adler");
        assertThat(comment.getCommentModified().getSeconds()).isPositive();
    }

    @Test
    void deleteRemovesTheEntryFromTheJournal() {
        var response = journal.deleteJournalEntry(JournalEntryRequest.newBuilder()
            .setJournalEntryId(JournalEntryId.newBuilder().setId("1"))
            .setUserId(UserId.newBuilder().setId(101))
            .build());

        assertThat(response.getId()).isEqualTo("1");
        JournalPage page = journal.getJournal(query(JournalEntryAttribute.ID, true, 0, 0));
        // Deleting entry 1 drops the total from 3 to 2, and ascending order by ID leaves 2 and 3.
        assertThat(page.getTotalElements()).isEqualTo(2);
        assertThat(page.getJournalEntriesList()).extracting(entry -> entry.getId().getId()).containsExactly("2", "3");
    }

    @Test
    void notificationStreamCarriesNewGroupEntriesToEachMemberAndDeletions() throws Exception {
        // Both accounts subscribe before the new entry is posted, and the loop below expects each
        // of them to receive it.
        var anna = subscribe(101);
        var ben = subscribe(102);

        // The posted call belongs to group account 200 and becomes entry 6, the next id after the
        // five in HOST_DATA. It reaches both members because they belong to group 200.
        HttpResponse<String> added = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create("http://127.0.0.1:" + HostConsole.getPort() + "/host/call-list"))
            .POST(HttpRequest.BodyPublishers.ofString("""
                {"accountId": 200, "direction": "INBOUND", "callerNumber": "0309999", "calledNumber": "20",
                 "groupCall": true, "groupId": "200", "duration": 5}
                """)).build(), HttpResponse.BodyHandlers.ofString());
        assertThat(added.statusCode()).isEqualTo(200);

        for (var member : List.of(anna, ben)) {
            // Returns null after 10 seconds with nothing queued, which the next assertion reports
            // as a failure.
            JournalEntryNotification notification = member.queue.poll(10, TimeUnit.SECONDS);
            assertThat(notification).isNotNull();
            assertThat(notification.getNewOrUpdatedJournalEntry().getId().getId()).isEqualTo("6");
            assertThat(notification.getNewOrUpdatedJournalEntry().getGroupInfo().getName()).isEqualTo("Support");
        }

        journal.deleteJournalEntry(JournalEntryRequest.newBuilder()
            .setJournalEntryId(JournalEntryId.newBuilder().setId("1"))
            .setUserId(UserId.newBuilder().setId(101))
            .build());
        // Only account 101 deleted the entry, so only its queue is checked for the deletion
        // notice.
        JournalEntryNotification deleted = anna.queue.poll(10, TimeUnit.SECONDS);
        assertThat(deleted).isNotNull();
        assertThat(deleted.getDeletedJournalEntryId().getId()).isEqualTo("1");

        // The server removes a listener only after it sees the cancel. The loop therefore polls up
        // to 50 times, 100 ms apart (about 5 seconds), until account 101 has no listeners left.
        anna.call.cancel("done", null);
        for (int i = 0; i < 50 && !listeners(101).isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertThat(listeners(101)).isEmpty();
        // Account 102's subscription is unaffected and stays until it is cancelled on the next
        // line.
        assertThat(listeners(102)).hasSize(1);
        ben.call.cancel("done", null);
    }

    @SuppressWarnings("unchecked")
    private Map<String, ?> listeners(long userId) {
        return ((Map<Long, Map<String, ?>>) ReflectionTestUtils.getField(journalService, "notificationListeners"))
            .getOrDefault(userId, Map.of());
    }

    /**
     * Always queries for user 101. A limit of 0 returns every entry, as the delete test shows with
     * two entries on one page.
     */
    private static JournalQuery query(JournalEntryAttribute sort, boolean ascending, int offset, int limit) {
        return JournalQuery.newBuilder()
            .setUserId(UserId.newBuilder().setId(101))
            .setSortingCriterion(sort)
            .setSortAscending(ascending)
            .setOffset(offset)
            .setLimit(limit)
            .build();
    }

    private static JournalEntry entry(JournalPage page, String id) {
        // orElseThrow fails the test when the page has no entry with that id.
        return page.getJournalEntriesList().stream().filter(entry -> entry.getId().getId().equals(id)).findFirst().orElseThrow();
    }

    private Subscription subscribe(long userId) {
        Subscription subscription = new Subscription();
        // The asynchronous stub hands the stream to the Subscription, whose beforeStart stores the
        // call so the test can cancel it later.
        JournalServiceGrpc.newStub(channel).subscribeJournalNotification(UserId.newBuilder().setId(userId).build(),
            subscription);
        return subscription;
    }

    /**
     * A ClientResponseObserver rather than a plain StreamObserver, because only beforeStart
     * exposes the call handle needed to cancel. onNext runs on a gRPC thread and feeds the
     * unbounded queue, which the test thread polls. onError and onCompleted do nothing, so the
     * error a cancelled call ends with is ignored.
     */
    private static class Subscription implements ClientResponseObserver<UserId, JournalEntryNotification> {
        final BlockingQueue<JournalEntryNotification> queue = new LinkedBlockingQueue<>();
        ClientCallStreamObserver<UserId> call;

        @Override
        public void beforeStart(ClientCallStreamObserver<UserId> requestStream) {
            call = requestStream;
        }

        @Override
        public void onNext(JournalEntryNotification value) {
            queue.add(value);
        }

        @Override
        public void onError(Throwable t) {
        }

        @Override
        public void onCompleted() {
        }
    }
}
