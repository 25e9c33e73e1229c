// Stand-in: the host's OAuth failure, e.g. an unknown session.
package de.bravaria.core.component.security.oauthconfig.entities;

public class OAuthException extends RuntimeException {
    public OAuthException(String message) {
        super(message);
    }
}
