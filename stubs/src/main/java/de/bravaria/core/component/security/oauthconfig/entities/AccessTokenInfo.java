// Stand-in: an access token handed out by the host's OAuth session service.
package de.bravaria.core.component.security.oauthconfig.entities;

public record AccessTokenInfo(String accessToken) {
}
