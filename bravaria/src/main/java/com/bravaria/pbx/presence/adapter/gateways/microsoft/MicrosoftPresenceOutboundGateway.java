/*
 * Pushes presence transitions whose target is a MicrosoftPresence out to Microsoft Graph through
 * the app-qualified Graph API. The repository translates each identity to its Microsoft user, and
 * the Graph presence wrapped in the state is written for that user.
 */
package com.bravaria.pbx.presence.adapter.gateways.microsoft;

import com.bravaria.pbx.presence.PresenceTransition;
import com.bravaria.pbx.presence.gateways.PresenceGateway;
import com.bravaria.pbx.presence.states.MicrosoftPresence;
import com.bravaria.pbx.presence.states.Presence;

import de.bravaria.spring.authentication.RunAsSystemUser;

import java.time.Duration;
import java.util.Optional;

import lombok.extern.log4j.Log4j2;

import org.springframework.beans.factory.annotation.Qualifier;

@Log4j2(topic = "PRESENCE")
public class MicrosoftPresenceOutboundGateway<U>
    implements PresenceGateway<U> {

  public static final String QUALIFIER = "microsoftPresenceOutboundGateway";
  /**
   * Shared with the Graph API implementation as the expiration sent with each set presence and as
   * the lifetime of its cache of non-available users.
   */
  public static final Duration PRESENCE_STATUS_EXPIRATION = Duration.ofHours(2);
  private final MicrosoftGraphApi client;
  private final MicrosoftUserRepository<U> microsoftUserRepository;

  public MicrosoftPresenceOutboundGateway(
      @Qualifier(MicrosoftQualifier.MS_PRESENCE_APP) final MicrosoftGraphApi graphApi,
      final MicrosoftUserRepository<U> microsoftUserRepository
  ) {
    this.microsoftUserRepository = microsoftUserRepository;

    client = graphApi;
  }

  @Override
  public boolean supports(final PresenceTransition presenceTransition) {
    return presenceTransition.to() instanceof MicrosoftPresence;
  }

  @Override
  public Optional<Presence> getPreviousState(U identity) {
    // not possible to retrieve previous state
    return Optional.empty();
  }

  @Override
  @RunAsSystemUser
  public void applyStateToIdentity(final U identity, final Presence state) {
    if (state instanceof MicrosoftPresence microsoftPresence) {
      client.updatePresence(microsoftUserRepository.getMicrosoftUser(identity), microsoftPresence.presence());
    }
  }
}
