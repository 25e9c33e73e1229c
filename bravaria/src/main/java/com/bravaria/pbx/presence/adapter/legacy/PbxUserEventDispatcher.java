/*
 * Mirrors account lifecycle events into the presence identity service. New and updated accounts
 * are rebuilt as an identity made of the account id and the email from the matching user record,
 * and removed accounts are deleted by id. init fetches the user business object and subscribes to
 * events inside one try, so a failure in either step is only logged.
 */
package com.bravaria.pbx.presence.adapter.legacy;

import com.bravaria.pbx.presence.PresenceIdentity;
import com.bravaria.pbx.presence.PresenceIdentityService;

import de.bravaria.bo.UserBusinessObject;
import de.bravaria.core.component.BravariaComponentProvider;
import de.bravaria.core.component.events.BravariaEventService;
import de.vertico.bravaria.persistence.connector.events.AccountRemovedEvent;
import de.vertico.bravaria.persistence.connector.events.AccountUpdatedEvent;
import de.vertico.bravaria.persistence.connector.events.NewUserAccountEvent;

import javax.annotation.PostConstruct;

import lombok.RequiredArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.bushe.swing.event.annotation.EventSubscriber;
import org.springframework.stereotype.Service;

@Log4j2
@Service
@RequiredArgsConstructor
public class PbxUserEventDispatcher {

    private final PresenceIdentityService<PresenceIdentity> presenceIdentityService;

    /**
     * Set in init and null until that fetch succeeds; both the new and the updated handlers read
     * it.
     */
    public UserBusinessObject userBusinessObject;

    @PostConstruct
    public void init() {
        try {
            userBusinessObject = BravariaComponentProvider.getInstance().fetch(UserBusinessObject.class);
            var bravariaEventService = BravariaComponentProvider.getInstance().fetch(BravariaEventService.class);
            bravariaEventService.subscribe(this);
        } catch (Exception e) {
            log.error("Can't subscribe bravaria event for user/account events. Error: ", e);
        }
    }

    @EventSubscriber
    public void onNewUserEvent(NewUserAccountEvent newUserAccountEvent) {
        // The email comes from a fresh lookup of the user record for the new account.
        var user = userBusinessObject.getUserByAccountId(newUserAccountEvent.getAccountId());
        presenceIdentityService.newIdentity(PresenceIdentity.builder()
                .id(newUserAccountEvent.getAccountId())
                .email(user.getEmail())
                .build());
    }

    @EventSubscriber
    public void onUserRemovedEvent(AccountRemovedEvent accountRemovedEvent) {
        // Deletion needs only the account id, so no user lookup is made.
        presenceIdentityService.deleteIdentity(accountRemovedEvent.getAccountId());
    }

    @EventSubscriber
    public void onUserUpdatedEvent(AccountUpdatedEvent accountUpdatedEvent) {
        var user = userBusinessObject.getUserByAccountId(accountUpdatedEvent.getAccountId());
        // Sends a full identity rebuilt from the current user record, not just the fields that
        // changed.
        presenceIdentityService.updateIdentity(PresenceIdentity.builder()
                .id(accountUpdatedEvent.getAccountId())
                .email(user.getEmail())
                .build());
    }
}
