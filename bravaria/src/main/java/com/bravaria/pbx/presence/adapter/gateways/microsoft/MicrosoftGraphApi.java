/*
 * Client interface for Microsoft Graph users and presences. By default, listing users returns an
 * empty list and presence reads or writes throw UnsupportedOperationException, so implementations
 * override only the operations they support.
 */
package com.bravaria.pbx.presence.adapter.gateways.microsoft;

import com.microsoft.graph.models.Presence;
import com.microsoft.graph.models.User;

import java.util.List;

public interface MicrosoftGraphApi {
    default List<User> getUsers() {
        return List.of();
    }

    default List<Presence> getPresencesByUserIds(List<String> ids) {
        throw new UnsupportedOperationException("Not supported here.");
    }

    default void updatePresence(MicrosoftUser user, Presence presence) {
        throw new UnsupportedOperationException("Not supported here.");
    }
}
