/*
 * Pairs a Graph user id with its mail address; record equality covers both fields.
 */
package com.bravaria.pbx.presence.adapter.gateways.microsoft;

import com.microsoft.graph.models.User;

public record MicrosoftUser(String id, String email) {

  public static MicrosoftUser createFromUser(User user) {
    return new MicrosoftUser(user.getId(), user.getMail());
  }
}
