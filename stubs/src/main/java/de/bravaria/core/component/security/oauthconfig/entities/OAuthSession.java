// Stand-in: an OAuth session of the PBX host with its stored access token (host data section
// "oauthSessions").
package de.bravaria.core.component.security.oauthconfig.entities;

import de.bravaria.domainobjects.mutables.oauth.OAuthServiceType;

import lombok.Data;

@Data
public class OAuthSession {
    private Long id;
    private OAuthServiceType service;
    private String accessToken;
}
