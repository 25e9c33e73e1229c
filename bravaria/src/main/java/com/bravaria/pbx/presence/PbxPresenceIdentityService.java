/*
 * Caches presence identities in memory under two indexes, by id and by email, and fills both once
 * from the repository at startup. Several identities may share an address, so the email index
 * holds a list per address. New and changed identities go through one helper that updates both
 * indexes together. Empty email lists are removed, so the email count covers only addresses still
 * in use.
 */
package com.bravaria.pbx.presence;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;

public class PbxPresenceIdentityService implements PresenceIdentityService<PresenceIdentity> {

    private final IdentityRepository identityRepository;
    /**
     * Not final because the startup load replaces it with the grouped map; identity emails must be
     * non-null, as concurrent maps reject null keys.
     */
    private ConcurrentMap<String, List<PresenceIdentity>> identitiesByEmail = new ConcurrentHashMap<>();

    private final ConcurrentMap<Long, PresenceIdentity> identitiesById = new ConcurrentHashMap<>();

    public PbxPresenceIdentityService(final IdentityRepository identityRepository) {
        this.identityRepository = identityRepository;
    }

    @PostConstruct
    private void initialIdentityCache() {
        this.identitiesByEmail = identityRepository.getIdentities().stream()
                .peek(user -> identitiesById.put(user.id(), user))
                .collect(Collectors.groupingByConcurrent(PresenceIdentity::email, Collectors.toList()));
    }

    @Override
    public List<PresenceIdentity> findByEmail(String email) {
        // Null or blank emails never reach the map, which rejects null keys. Other lookups are
        // exact and case-sensitive, and an unknown email yields a fresh empty list.
        if (StringUtils.isBlank(email)) return new ArrayList<>();
        return identitiesByEmail.getOrDefault(email, new ArrayList<>());
    }

    @Override
    public Optional<PresenceIdentity> getById(Long id) {
        return Optional.ofNullable(identitiesById.get(id));
    }

    @Override
    public void newIdentity(PresenceIdentity presenceIdentity) {
        // An id already cached is ignored, so changes must go through updateIdentity.
        if (identitiesById.containsKey(presenceIdentity.id())) {
            return;
        }
        addOrUpdateIdentity(presenceIdentity, null);
    }

    @Override
    public void updateIdentity(PresenceIdentity presenceIdentity) {
        final Optional<PresenceIdentity> identity = Optional.ofNullable(identitiesById.get(presenceIdentity.id()));
        // Unknown ids are ignored; the old email is passed so the entry leaves its previous list.
        identity.ifPresent(oldEntry -> addOrUpdateIdentity(presenceIdentity, oldEntry.email()));
    }

    @Override
    public void deleteIdentity(long presenceIdentityId) {
        Optional.ofNullable(identitiesById.remove(presenceIdentityId)).ifPresent(pd -> identitiesByEmail.computeIfPresent(pd.email(), (key, list) -> {
            list.removeIf(value -> value.id() == pd.id());
            return list.isEmpty() ? null : list;
        }));
    }

    private void addOrUpdateIdentity(PresenceIdentity presenceIdentity, String oldMail) {
        if (oldMail != null) {
            // Example: id 7 moving from a@x to b@x is removed from a@x's list, dropping that key
            // if it empties, then merged into b@x. With an unchanged email it is removed and
            // re-added, so no duplicate appears.
            identitiesByEmail.computeIfPresent(oldMail, (key, list) -> {
                list.removeIf(value -> value.id() == presenceIdentity.id());
                return list.isEmpty() ? null : list;
            });
        }

        identitiesById.put(presenceIdentity.id(), presenceIdentity);
        // A fresh mutable list is stored because later removals and merges change it in place.
        identitiesByEmail.merge(presenceIdentity.email(), new ArrayList<>(List.of(presenceIdentity)), (list, added) -> {
            list.addAll(added);
            return list;
        });
    }

    @Override
    public long numberOfIdentities() {
        return identitiesById.size();
    }

    @Override
    public long numberOfEmails() {
        return identitiesByEmail.size();
    }

    @Override
    public void removeAll() {
        identitiesById.clear();
        identitiesByEmail.clear();
    }
}
