/*
 * Keeps an in-memory snapshot of Graph users, loaded at startup and every five minutes. It also
 * keeps two maps between each user and the identities the injected function returns for that user.
 * Gateways read these maps between refreshes to translate identities to Microsoft users and back.
 */
package com.bravaria.pbx.presence.adapter.gateways.microsoft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import lombok.extern.slf4j.Slf4j;

import org.springframework.scheduling.annotation.Scheduled;

@Slf4j(topic = "PRESENCE")
public class MicrosoftUserRepository<U> {

  private final Map<U, MicrosoftUser> identityToMicrosoftUser = new HashMap<>();
  private final Map<MicrosoftUser, List<U>> microsoftUserToIdentity = new HashMap<>();
  private final Function<MicrosoftUser, List<U>> mapMicrosoftUserToIdentity;
  private final MicrosoftGraphApi graphApi;
  /**
   * Keyed by Graph user id; null until the first refresh completes.
   */
  private Map<String, MicrosoftUser> simpleMicrosoftUsers;

  public MicrosoftUserRepository(
      final MicrosoftGraphApi graphApi,
      Function<MicrosoftUser, List<U>> mapMicrosoftUserToIdentity
  ) {
    this.mapMicrosoftUserToIdentity = mapMicrosoftUserToIdentity;
    this.graphApi = graphApi;
  }

  @PostConstruct
  public void initialMicrosoftUserSync() {
    refreshUserList();
  }

  @Scheduled(fixedRate = 5, timeUnit = TimeUnit.MINUTES)
  public void refreshUserList() {
    try {
      log.trace("Refreshing Microsoft user list.");
      // Both relation maps are emptied before the fetch, then filled again as each fetched user
      // passes the peek.
      identityToMicrosoftUser.clear();
      microsoftUserToIdentity.clear();

      // Duplicate ids make toMap throw; the catch logs this, and the user map from the previous
      // refresh stays in place.
      this.simpleMicrosoftUsers = graphApi.getUsers().stream()
          .map(MicrosoftUser::createFromUser)
          .peek(this::addMicrosoftUser2IdentityRelation)
          .collect(Collectors.toMap(MicrosoftUser::id, Function.identity()));

      log.info("Microsoft user list refreshed: {} users found.", simpleMicrosoftUsers.size());
    } catch (RuntimeException e) {
      log.error("Failed load microsoft users. Error: ", e);
    }
  }

  private void addMicrosoftUser2IdentityRelation(final MicrosoftUser microsoftUser) {
    // Users for whom the function returns null or an empty list get no entry in either map. An
    // identity listed for two users ends up mapped to the later one.
    List<U> identities = mapMicrosoftUserToIdentity.apply(microsoftUser);
    if (identities != null && !identities.isEmpty()) {
      microsoftUserToIdentity.put(microsoftUser, identities);
      identities.forEach(identity -> identityToMicrosoftUser.put(identity, microsoftUser));
    }
  }

  public MicrosoftUser getMicrosoftUser(final U identity) {
    return identityToMicrosoftUser.get(identity);
  }

  public List<U> getIdentities(MicrosoftUser user) {
    return Optional.ofNullable(microsoftUserToIdentity.get(user)).orElseGet(List::of);
  }

  /**
   * Returns a new list, so callers may change it without touching the snapshot.
   */
  public List<MicrosoftUser> getMicrosoftUsers() {
    if (simpleMicrosoftUsers == null || simpleMicrosoftUsers.isEmpty()) {
      return new ArrayList<>();
    }
    return new ArrayList<>(this.simpleMicrosoftUsers.values());
  }

  public MicrosoftUser getMicrosoftUserById(String userId) {
    return this.simpleMicrosoftUsers.get(userId);
  }
}
