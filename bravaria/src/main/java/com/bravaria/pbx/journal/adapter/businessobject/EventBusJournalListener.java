/*
 * Relays call-list events from the annotation-driven event bus to JournalService as journal
 * updates. The bean subscribes once it is constructed and unsubscribes when it is destroyed. New
 * and changed entries are converted by JournalConverter and passed on for the event's account. A
 * deletion event becomes one JournalEntryDeleted update for each deleted call id.
 */
package com.bravaria.pbx.journal.adapter.businessobject;

import com.bravaria.pbx.journal.JournalService;
import com.bravaria.pbx.journal.entities.JournalEntryDeleted;

import de.bravaria.bo.events.CallCdrDeletedEvent;
import de.bravaria.bo.events.ChangedCallListEntryEvent;
import de.bravaria.bo.events.NewCallListEntryEvent;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import lombok.RequiredArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.bushe.swing.event.annotation.AnnotationProcessor;
import org.bushe.swing.event.annotation.EventSubscriber;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
@Log4j2
public class EventBusJournalListener {

    private final JournalService journalService;

    private final JournalConverter journalConverter;

    @PostConstruct
    public void init() {
        // Registers the @EventSubscriber methods with the bus. This runs after injection, so
        // journalService and journalConverter are already set when the first event arrives.
        AnnotationProcessor.process(this);
    }

    @PreDestroy
    public void destroy() {
        // Removes the subscriptions so that a destroyed bean stops receiving events.
        AnnotationProcessor.unprocess(this);
    }

    @EventSubscriber
    public void on(ChangedCallListEntryEvent event) {
        log.debug("JournalListener: changed entry: {}", event);
        // The int account id is widened to long for the service, and the entry is fully converted
        // before the service sees it.
        journalService.onJournalUpdate(
                (long) event.getAccountId(),
                journalConverter.convertToJournalEntry(event.getCallListEntry())
        );
    }

    @EventSubscriber
    public void on(NewCallListEntryEvent event) {
        log.debug("JournalListener: new entry: {}", event);
        journalService.onJournalUpdate(
                (long) event.getAccountId(),
                journalConverter.convertToJournalEntry(event.getCallListEntry())
        );
    }

    @EventSubscriber
    public void on(CallCdrDeletedEvent event) {
        log.debug("JournalListener: deleted entry: {}", event);
        // Sends one update per deleted id, all for the same account; an empty id list sends
        // nothing.
        event.getDeletedCallIds().forEach(id ->
                journalService.onJournalUpdate(
                        (long) event.getAccountId(),
                        new JournalEntryDeleted(id)
                )
        );
    }
}
