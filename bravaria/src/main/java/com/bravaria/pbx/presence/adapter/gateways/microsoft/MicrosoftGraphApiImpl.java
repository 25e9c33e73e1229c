/*
 * Connects the presence feature to Microsoft Graph through an OAuth session. configure finds the
 * OAuth config and first session for a service type, checks that a token can be fetched, and
 * builds a GraphServiceClient whose token callback asks the session service again for each
 * request. The isSyncEnabled flag gates every Graph call: configure clears it first and sets it
 * only when all checks pass, and an OAuth config event runs configure again. Presence writes run
 * as background tasks and remember users left in a non-available state, so that shutdown can clear
 * them.
 */
package com.bravaria.pbx.presence.adapter.gateways.microsoft;

import static com.bravaria.pbx.presence.adapter.gateways.microsoft.MicrosoftPresenceOutboundGateway.PRESENCE_STATUS_EXPIRATION;

import com.azure.core.credential.AccessToken;
import com.azure.core.credential.TokenRequestContext;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.microsoft.graph.communications.getpresencesbyuserid.GetPresencesByUserIdPostRequestBody;
import com.microsoft.graph.communications.getpresencesbyuserid.GetPresencesByUserIdPostResponse;
import com.microsoft.graph.models.Presence;
import com.microsoft.graph.models.User;
import com.microsoft.graph.models.UserCollectionResponse;
import com.microsoft.graph.serviceclient.GraphServiceClient;
import com.microsoft.graph.users.UsersRequestBuilder;
import com.microsoft.graph.users.item.presence.clearpresence.ClearPresencePostRequestBody;
import com.microsoft.graph.users.item.presence.setpresence.SetPresencePostRequestBody;
import com.microsoft.kiota.PeriodAndDuration;
import com.bravaria.pbx.common.taskservice.PbxTaskService;
import com.bravaria.pbx.common.taskservice.trigger.ImmediateTrigger;
import com.bravaria.pbx.presence.states.MicrosoftPresence;

import de.bravaria.core.component.security.oauthconfig.OAuthConfigService;
import de.bravaria.core.component.security.oauthconfig.OAuthSessionService;
import de.bravaria.core.component.security.oauthconfig.entities.AccessTokenInfo;
import de.bravaria.core.component.security.oauthconfig.entities.OAuthConfig;
import de.bravaria.core.component.security.oauthconfig.entities.OAuthException;
import de.bravaria.core.component.security.oauthconfig.entities.OAuthSession;
import de.bravaria.core.component.security.oauthconfig.entities.event.OAuthConfigUpdatedEvent;
import de.bravaria.domainobjects.mutables.oauth.OAuthConfigFilterBean;
import de.bravaria.domainobjects.mutables.oauth.OAuthServiceType;
import de.bravaria.domainobjects.mutables.oauth.OAuthSessionFilterBean;

import java.time.Clock;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.annotation.PreDestroy;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.event.EventListener;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
@Slf4j(topic = "PRESENCE")
public class MicrosoftGraphApiImpl implements MicrosoftGraphApi {

  /**
   * Seconds added to the current time to form the expiry reported with each access token handed to
   * the Graph client.
   */
  public static final int REFRESH_TOKEN_TIMEOUT = 60;

  private final OAuthSessionService oAuthSessionService;
  private final OAuthConfigService oAuthConfigService;
  private final PbxTaskService taskService;
  private final Clock clock;

  /**
   * Stays null until configure first succeeds; a later configure that fails keeps the previous
   * client and app id but leaves sync disabled.
   */
  private GraphServiceClient client;
  private OAuthServiceType oAuthServiceType;
  private String appId;

  // only publish updates when feature is enabled at application startup or after configuration change
  boolean isSyncEnabled = false;

  private List<String> scopes;

  /**
   * Holds the ids of users whose last successful setPresence sent an availability other than
   * Available. Entries expire after PRESENCE_STATUS_EXPIRATION, the same duration sent as the
   * presence expiration, and at most 5000 are kept.
   */
  private final Cache<String, Boolean> cacheLastPresenceStatesSet = Caffeine
      .newBuilder()
      .maximumSize(5000)
      .expireAfterWrite(PRESENCE_STATUS_EXPIRATION)
      .build();

  /**
   * Runs for every OAuth config update. A deleted config disables sync and still falls through to
   * configure; a config for another service type is ignored; a matching config reconfigures with
   * the scopes from the last configure call.
   */
  @EventListener
  public void onOAuthConfigChanged(OAuthConfigUpdatedEvent event) {
    final OAuthConfig oAuthConfig = event.getConfigSupplier().get();
    if (oAuthConfig == null) {
      log.info("The OAuth configuration has been deleted. Presence sync is disabled.");
      isSyncEnabled = false;
    } else if (!oAuthServiceType.equals(oAuthConfig.getService())) {
      return;
    }

    log.info(
        "The OAuth configuration has been changed. Refresh oauth configuration for presence configuration: {}",
        oAuthServiceType.toString());
    configure(oAuthServiceType, scopes);
  }

  /**
   * On shutdown, clears the Graph presence of each user still cached as non-available, so Graph no
   * longer shows the state this client set for them.
   */
  @PreDestroy
  void resetAllPresenceStatesWhenShuttingDown() {
    clearPresence(cacheLastPresenceStatesSet.asMap().keySet());
  }

  /**
   * Synchronized so two configure runs cannot interleave their field writes; each early return
   * below leaves sync disabled.
   */
  public synchronized void configure(OAuthServiceType serviceType, List<String> scopes) {

    oAuthServiceType = serviceType;
    isSyncEnabled = false;
    this.scopes = scopes;

    // getFirst on an empty config list throws, and the outer catch logs this and leaves sync
    // disabled.
    try {
      // @formatter:off
      OAuthConfig oAuthConfig = oAuthConfigService.getOAuthConfigs(
              OAuthConfigFilterBean.builder().service(serviceType.name()).build()
      ).getFirst();
      // @formatter:on

      if (oAuthConfig.isDisabled()) {
        log.info("Microsoft presence status sync is disabled {}.", serviceType.name());
        return;
      }

      // @formatter:off
      List<OAuthSession> sessions = oAuthSessionService.getOAuthSessions(
              OAuthSessionFilterBean.builder().service(serviceType.name()).build()
      );
      // @formatter:on

      if (sessions.isEmpty()) {
        log.error(
            "Microsoft presence status sync is enabled but no valid session found for service: {}",
            serviceType.name());
        return;
      }
      // Only the first session found for the service is used.
      final OAuthSession sessionConfig = sessions.getFirst();

      // Fetches a token once here, so a session that cannot deliver one leaves sync disabled
      // instead of failing on the first Graph call.
      try {
        // fail fast if access token could not been fetched
        Optional<AccessTokenInfo> optAccessTokenInfo = oAuthSessionService.getAccessToken(
            sessionConfig.getId(), false);

        if (optAccessTokenInfo.isEmpty()) {
          log.error(
              "Microsoft presence status sync is enabled (service: {}) but no access token could be fetched for the session {}",
              serviceType.name(), sessionConfig.getId());
          return;
        }

      } catch (OAuthException e) {
        log.error(
            "Microsoft presence status sync is enabled (service: {}) but an access token fetch error occured for the session {}.",
            serviceType.name(), sessionConfig.getId(), e);
        return;
      }

      this.appId = oAuthConfig.getClientId();
      // The callback fetches a token from the session service on each call and throws
      // IllegalStateException when none is returned; the expiry it reports is now plus
      // REFRESH_TOKEN_TIMEOUT, that is 60 seconds ahead.
      this.client = new GraphServiceClient((TokenRequestContext trc) ->
      {

        AccessTokenInfo accessTokenInfo = oAuthSessionService.getAccessToken(
            sessionConfig.getId(), false).orElseThrow(() -> {
          final var msg = "The microsoft graph-api failed to obtain access token.";
          log.error(msg);
          return new IllegalStateException(msg);
        });

        // Each successful token fetch switches sync back on, even if it was turned off after this
        // client was built.
        isSyncEnabled = true;
        return Mono.just(
            new AccessToken(accessTokenInfo.accessToken(),
                OffsetDateTime.now(clock).plusSeconds(REFRESH_TOKEN_TIMEOUT)));

      }, scopes.toArray(new String[0]));

      // Reached only after the config, session and token checks have all passed.
      isSyncEnabled = true;
      log.info("Microsoft presence status sync is enabled for service: {}", serviceType.name());

    } catch (Exception x) {
      log.error("Can't configure Microsoft Graph API. Presence Sync is disabled! Error: ", x);
    }
  }

  public GraphServiceClient api() {
    return client;
  }

  /**
   * Sends clearPresence with this app's session id for each user, as one blocking call per user.
   * Returns at once when sync is off, the set is null or empty, or no client exists.
   */
  void clearPresence(Set<String> userIds) {
    if (!isSyncEnabled || userIds == null || userIds.isEmpty() || client == null) {
      return;
    }
    log.trace("Clearing presence state because of shutdown for {} users.", userIds.size());
    // One body per call: the Graph SDK sends a body it has sent before without its values.
    // A failure for one user is logged, and the remaining users are still cleared.
    userIds.forEach(userId -> {
      try {
        ClearPresencePostRequestBody requestBody = new ClearPresencePostRequestBody();
        requestBody.setSessionId(appId);
        client.users().byUserId(userId).presence().clearPresence().post(requestBody);
      } catch (Exception e) {
        log.error("Microsoft graph api rest call failed. Can't clear presence of user {}. Error: ", userId, e);
      }
    });
  }

  /**
   * Returns without effect when sync is off or the user is null, as for an identity with no mapped
   * Microsoft user. The Graph call runs as a task started with an ImmediateTrigger under a random
   * id, so the caller does not wait for it.
   */
  @Override
  public void updatePresence(MicrosoftUser user, Presence presence) {
    if (!isSyncEnabled) {
      return;
    }
    if (user == null) {
      return;
    }
    if (client == null) {
      log.error("Microsoft Graph API client is null. Can't update presence.");
      return;
    }
    log.trace("Setting presence for user {} to {}/{}", user.email(), presence.getAvailability(),
        presence.getActivity());
    taskService.start(() -> {

      SetPresencePostRequestBody requestBody = new SetPresencePostRequestBody();
      requestBody.setActivity(presence.getActivity());
      requestBody.setAvailability(presence.getAvailability());
      requestBody.setSessionId(appId);
      // Graph drops this presence after PRESENCE_STATUS_EXPIRATION, two hours, unless it is set
      // again.
      requestBody.setExpirationDuration(PeriodAndDuration.ofDuration(PRESENCE_STATUS_EXPIRATION));

      try {
        client.users().byUserId(user.id()).presence().setPresence().post(requestBody);
        // Only a non-Available state is remembered for clearing at shutdown, and setting Available
        // removes the user from the cache. A failed call leaves the cache unchanged.
        if (!MicrosoftPresence.AVAILABILITY_AVAILABLE.equals(presence.getAvailability())) {
          cacheLastPresenceStatesSet.put(user.id(), Boolean.TRUE);
        } else {
          cacheLastPresenceStatesSet.invalidate(user.id());
        }
      } catch (Exception e) {
        log.error("Microsoft graph api rest call failed. Can't update presence. Error: ", e);
      }
    }, new ImmediateTrigger("microsoft-presence-sync", UUID.randomUUID().toString()));
  }

  /**
   * Sends all ids in one request; the inbound gateway calls this with batches of at most 650 ids.
   * A null response gives an empty list.
   */
  @Override
  public List<Presence> getPresencesByUserIds(List<String> ids) {
    if (!isSyncEnabled) {
      return List.of();
    }
    if (client == null) {
      log.error("Microsoft Graph API client is null. Can't get presences by ids.");
      return List.of();
    }
    GetPresencesByUserIdPostRequestBody postPresenceUserIdBody = new GetPresencesByUserIdPostRequestBody();
    postPresenceUserIdBody.setIds(ids);
    return Optional
        .ofNullable(client.communications().getPresencesByUserId().post(postPresenceUserIdBody))
        .map(GetPresencesByUserIdPostResponse::getValue)
        .orElse(List.of());
  }

  /**
   * Reads the first page of users, then follows each OData next link with a request builder on
   * that URL and appends every page. A null page or page value stops the loop and returns what was
   * collected so far. For example, pages of 100, 100 and 40 users yield 240 users from three
   * requests.
   */
  @Override
  public List<User> getUsers() {
    if (!isSyncEnabled) {
      return List.of();
    }
    if (client == null) {
      log.error("Microsoft Graph API client is null. Can't get microsoft users.");
      return List.of();
    }
    UserCollectionResponse response = client.users().get();
    var result = new ArrayList<User>();
    if (response == null || response.getValue() == null) {
      return result;
    }
    result.addAll(response.getValue());
    var nextLink = response.getOdataNextLink();
    while (nextLink != null) {
      var nextResponse = new UsersRequestBuilder(nextLink,
          client.getRequestAdapter()).get();
      if (nextResponse == null || nextResponse.getValue() == null) {
        break;
      }
      result.addAll(nextResponse.getValue());
      nextLink = nextResponse.getOdataNextLink();
    }
    return result;
  }
}
