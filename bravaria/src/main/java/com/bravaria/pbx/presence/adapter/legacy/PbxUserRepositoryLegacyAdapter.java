/*
 * Builds presence identities from the PBX user store. At startup it fetches the user business
 * object once, and each getIdentities call reads the current users and turns each one with an
 * email into an identity made of its account id and email.
 */
package com.bravaria.pbx.presence.adapter.legacy;

import com.bravaria.pbx.presence.IdentityRepository;
import com.bravaria.pbx.presence.PresenceIdentity;

import de.bravaria.bo.UserBusinessObject;
import de.bravaria.core.component.BravariaComponentProvider;

import java.util.List;

import javax.annotation.PostConstruct;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
@Slf4j(topic = "PRESENCE")
public class PbxUserRepositoryLegacyAdapter implements IdentityRepository {

    /**
     * Set only by configureLegacyServices, and nothing here caches the user list, so getUsers runs
     * again on every getIdentities call.
     */
    private UserBusinessObject userBusinessObject;

    @PostConstruct
    void configureLegacyServices() {
        try {
            userBusinessObject = BravariaComponentProvider
                    .getInstance()
                    .fetch(UserBusinessObject.class);
        } catch (Exception exception) {
            // On failure the field stays null, and getIdentities then cannot run.
            log.error("Can't fetch user business object. The presence sync system is not working!", exception);
        }
    }

    /**
     * For example, two users, one with an email and one whose email is only spaces, give a list
     * with a single identity.
     */
    @Override
    public List<PresenceIdentity> getIdentities() {
        // Users with a null, empty or whitespace-only email are skipped. Stream.toList returns an
        // unmodifiable list.
        return userBusinessObject
                .getUsers()
                .stream()
                .filter(user -> StringUtils.isNotBlank(user.getEmail()))
                .map(legacyUser -> PresenceIdentity.builder()
                        .id(legacyUser.getAccountId())
                        .email(legacyUser.getEmail())
                        .build())
                .toList();
    }

}
