/*
 * Polls Microsoft Graph for the presence of every known Microsoft user, once at startup and then
 * every 10 seconds, and passes changes on to the presence service. Users come from the repository
 * and are split into batches of at most 650 ids per Graph call. Each returned presence is compared
 * with the last one recorded for that user. Only a changed presence becomes a transition, which is
 * synced to every identity mapped to that user.
 */
package com.bravaria.pbx.presence.adapter.gateways.microsoft;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.collect.Lists;
import com.microsoft.graph.models.Presence;
import com.bravaria.pbx.presence.PresenceService;
import com.bravaria.pbx.presence.PresenceTransition;
import com.bravaria.pbx.presence.states.MicrosoftPresence;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.annotation.Scheduled;

/*
 * Presences are fetched from the Microsoft Graph API in batches of 650 users.
 * This class syncs all microsoft users TO BRAVARIA. For users that are not in synced bravaria presences, nothing happens.
 */
@Slf4j(topic = "PRESENCE")
public class MicrosoftPresenceInboundGateway<U> {

  public static final int GRAPH_API_BATCH_SIZE = 650;
  public static final int REFRESH_INTERVAL_MINUTES = 5;
  private final MicrosoftUserRepository<U> microsoftUserRepository;
  private final PresenceService<U> presenceService;
  private final MicrosoftGraphApi graphApi;
  /**
   * Records the last presence seen per user, keyed by the record, so id and email both count;
   * entries expire five minutes after their last write.
   */
  private final Cache<MicrosoftUser, MicrosoftPresence> previousStates = CacheBuilder
      .newBuilder()
      .expireAfterWrite(REFRESH_INTERVAL_MINUTES, TimeUnit.MINUTES)
      .build();

  public MicrosoftPresenceInboundGateway(
      @Qualifier(MicrosoftQualifier.MS_PRESENCE_USER) final MicrosoftGraphApi graphApi,
      final MicrosoftUserRepository<U> microsoftUserRepository,
      final PresenceService<U> presenceService
  ) {
    this.graphApi = graphApi;
    this.microsoftUserRepository = microsoftUserRepository;
    this.presenceService = presenceService;
  }

  @PostConstruct
  public void initialMicrosoftUserSync() {
    syncMicrosoftPresenceToBravaria();
  }

  /**
   * An exception from a Graph call ends this run, so batches not yet reached are skipped, and it
   * is only logged; the next scheduled run tries again.
   */
  @Scheduled(fixedRate = 10, timeUnit = TimeUnit.SECONDS)
  public void syncMicrosoftPresenceToBravaria() {

    var currentUsers = microsoftUserRepository.getMicrosoftUsers();
    if (currentUsers.isEmpty()) {
      return;
    }
    try {
      log.trace("Syncing presence for {} Microsoft users", currentUsers.size());
      getPresenceFromUsers(currentUsers)
          .forEach(this::emitTransitionsForNewPresence);
    } catch (Exception e) {
      log.error("Can't sync microsoft presence. Error: ", e);
    }
  }

  /**
   * Presences for ids the repository no longer knows are dropped.
   */
  private void emitTransitionsForNewPresence(final Presence presence) {
    var microsoftUser = microsoftUserRepository.getMicrosoftUserById(presence.getId());
    if (microsoftUser == null) {
      return;
    }
    // Entries are written only on change, so an unchanged presence expires from the cache after
    // five minutes. The next poll then finds no previous state and emits the same presence again,
    // with an empty MicrosoftPresence as the from state.
    MicrosoftPresence prevPresence = previousStates.getIfPresent(microsoftUser);
    boolean isAlreadySynced = prevPresence != null && prevPresence.isSame(presence);
    if (isAlreadySynced) {
      return;
    }
    previousStates.put(microsoftUser, new MicrosoftPresence(presence));

    // Available presences are marked synchronous and all others asynchronous.
    PresenceTransition transition = new PresenceTransition(
        Objects.requireNonNullElse(prevPresence, new MicrosoftPresence(null)),
        new MicrosoftPresence(presence),
        PresenceTransition.Cause.SERVICE,
        PresenceTransition.Origin.MICROSOFT,
        Objects.equals(presence.getAvailability(), MicrosoftPresence.AVAILABILITY_AVAILABLE) ?
            PresenceTransition.PredictiveAvailability.SYNCHRONOUS :
            PresenceTransition.PredictiveAvailability.ASYNCHRONOUS
    );

    microsoftUserRepository.getIdentities(microsoftUser)
        .forEach(identity -> presenceService.sync(identity, transition)
        );
  }

  /**
   * The stream is lazy: each batch's Graph call happens only when the stream reaches it. For
   * example, 1400 users give batches of 650, 650 and 100, so three calls.
   */
  Stream<Presence> getPresenceFromUsers(final List<MicrosoftUser> users) {
    return Lists.partition(users, GRAPH_API_BATCH_SIZE).stream()
        .flatMap(batchUsers -> batchUsers.stream()
            .map(MicrosoftUser::id)
            .collect(Collectors.collectingAndThen(Collectors.toList(), graphApi::getPresencesByUserIds))
            .stream());
  }
}
