// Stand-in: the PBX host's OAuth session service (a sign-in service, not rebuilt); it reads the
// sessions from the host data file's section "oauthSessions" and hands out their stored token.
package de.bravaria.core.component.security.oauthconfig;

import de.bravaria.core.component.HostData;
import de.bravaria.core.component.security.oauthconfig.entities.AccessTokenInfo;
import de.bravaria.core.component.security.oauthconfig.entities.OAuthException;
import de.bravaria.core.component.security.oauthconfig.entities.OAuthSession;
import de.bravaria.domainobjects.mutables.oauth.OAuthSessionFilterBean;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class OAuthSessionService {

    public List<OAuthSession> getOAuthSessions(OAuthSessionFilterBean filter) {
        return HostData.list("oauthSessions", OAuthSession.class).stream()
            .filter(session -> filter.getService() == null
                || session.getService() != null && session.getService().name().equals(filter.getService()))
            .toList();
    }

    /** The session's stored token (no refresh here); empty when it has none. */
    public Optional<AccessTokenInfo> getAccessToken(Long sessionId, boolean forceRefresh) {
        OAuthSession session = HostData.list("oauthSessions", OAuthSession.class).stream()
            .filter(s -> Objects.equals(s.getId(), sessionId))
            .findFirst()
            .orElseThrow(() -> new OAuthException("unknown OAuth session " + sessionId));
        return Optional.ofNullable(session.getAccessToken()).filter(token -> !token.isBlank()).map(AccessTokenInfo::new);
    }
}
