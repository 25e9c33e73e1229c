/*
 * Exposes the journal service over gRPC: each handler unpacks a protobuf request, calls
 * JournalService with plain ids and converted values, and writes the result back through the
 * response observer. JournalConverter translates between protobuf messages and the service's
 * entities in both directions. The subscription handler registers a callback keyed by user id and
 * a per-call UUID, and the cancel or close of that call removes it again. The reset method drops
 * every such callback at once. Only getJournal turns a failure into a gRPC error status.
 */
package com.bravaria.pbx.journal.adapter.grpc.beamcloudconnector.v1;

import com.bravaria.beampbxconnector.grpc.common.users.v1.UserId;
import com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal;
import com.bravaria.beampbxconnector.grpc.pbx.journal.v1.JournalServiceGrpc;
import com.bravaria.pbx.beamcloudconnector.BeamServiceTag;
import com.bravaria.pbx.journal.JournalService;

import io.grpc.Status;
import io.grpc.stub.ServerCallStreamObserver;
import io.grpc.stub.StreamObserver;

import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.springframework.stereotype.Service;

@Service
@Log4j2
@RequiredArgsConstructor
public class JournalServiceGrpcImpl extends JournalServiceGrpc.JournalServiceImplBase implements BeamServiceTag {

    private final JournalService journalService;
    /**
     * Created here rather than injected. It holds no state, so one instance serves all calls.
     */
    private final JournalConverter journalConverter = new JournalConverter();


    @Override
    public void getJournal(Journal.JournalQuery request,
            StreamObserver<com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalPage> responseObserver) {
        log.info("getting journal for user {}", request.getUserId());

        // Failures are logged and answered with an error status instead of a page.
        try {
            // Only the time range, sorting, offset and limit come from the request. The three
            // nulls and the final false are passed as fixed values, so the parameters they fill
            // cannot be set by a gRPC caller.
            com.bravaria.pbx.journal.entities.Journal journal = journalService.getJournal(
                    request.getUserId().getId(),
                    journalConverter.convert(request.getStartTimeFrom()),
                    journalConverter.convert(request.getStartTimeTo()),
                    null,
                    null,
                    null,
                    journalConverter.convert(request.getSortingCriterion(), request.getDirectionFilter()),
                    request.getSortAscending(),
                    request.getOffset(),
                    request.getLimit(),
                    false);

            log.info("returning {} journal entries", journal.journalEntries().size());
            // A single page is emitted. Completion happens after the try block, which is reached
            // only when this onNext did not throw.
            responseObserver.onNext(journalConverter.convert(journal));
        } catch (Exception e) {
            log.error("getJournal error", e);
            // Every exception maps to INTERNAL, with its message as the description. The early
            // return keeps onCompleted from being called after onError, which a gRPC observer does
            // not allow.
            responseObserver.onError(Status.INTERNAL.withDescription(e.getMessage()).withCause(e).asRuntimeException());
            return;
        }

        responseObserver.onCompleted();
    }

    /**
     * Unlike the unary handlers, this one returns right after registering. The stream stays open,
     * and messages are written later from the listener callback.
     */
    @Override
    public void subscribeJournalNotification(UserId userId,
            StreamObserver<com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryNotification> responseObserver) {

        log.info("Adding event listener for userId: {}", userId);

        // Each subscription gets its own key, so one user can hold several streams and removing
        // one leaves the others registered.
        String requestUuid = UUID.randomUUID().toString();

        ((ServerCallStreamObserver<com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryNotification>) responseObserver).setOnCancelHandler(() -> {
            log.info("Observer of user {} was cancelled", userId);
            // Cancel and close both call the same removal with the same user id and UUID, so it
            // may run twice for one stream.
            journalService.removeJournalListener(userId.getId(), requestUuid);
        });


        ((ServerCallStreamObserver<com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryNotification>) responseObserver).setOnCloseHandler(() -> {
            log.info("Observer of user {} was closed", userId);
            journalService.removeJournalListener(userId.getId(), requestUuid);
        });

        // This stream is never completed here. Events are pushed until the client cancels or the
        // call closes.
        journalService.addNewJournalListener(userId.getId(), requestUuid, journalEvent -> {
            log.debug("Journal event received: {}", journalEvent);
            // Each journal event is converted and written as one message on this subscriber's
            // stream.
            responseObserver.onNext(
                    journalConverter.convert(journalEvent)
            );
        });
    }

    @Override
    public void updateJournalEntryComment(Journal.UpdateCommentRequest request,
            StreamObserver<com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.UpdateCommentResponse> responseObserver) {
        log.info("Updating comment for journal entry {}", request.getJournalEntryId());

        // Ids are unwrapped from their message wrappers. The argument order here is entry id, then
        // user id, which is the reverse of deleteJournalEntry.
        journalService.updateJournalEntryComment(
                request.getJournalEntryId().getId(),
                request.getUserId().getId(),
                request.getNewComment());

        // The response echoes the request's values rather than reading the stored entry back.
        responseObserver.onNext(com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.UpdateCommentResponse.newBuilder()
                        .setJournalEntryId(request.getJournalEntryId())
                        .setComment(request.getNewComment())
                        .build());
        responseObserver.onCompleted();
    }

    @Override
    public void deleteJournalEntry(Journal.JournalEntryRequest request,
            StreamObserver<com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.DeleteJournalEntryResponse> responseObserver) {
        log.info("Deleting journal entry {}", request.getJournalEntryId());

        // Arguments go user id first, then entry id, which is the opposite order from
        // updateJournalEntryComment.
        String deletedId = journalService.deleteJournalEntry(
                request.getUserId().getId(),
                request.getJournalEntryId().getId());
        // The response reports the id returned by the service, not the requested one.
        responseObserver.onNext(com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.DeleteJournalEntryResponse.newBuilder()
                .setId(deletedId)
                .build());
        responseObserver.onCompleted();
    }

    @Override
    public void reset() {
        // Drops listeners for every user at once. Open streams are not completed here.
        journalService.removeAllJournalListeners();
    }


}
