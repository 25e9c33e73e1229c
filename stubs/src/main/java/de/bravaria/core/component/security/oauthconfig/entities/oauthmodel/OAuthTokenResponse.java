// Stand-in: the PBX host's model of an OAuth token endpoint's answer.
package de.bravaria.core.component.security.oauthconfig.entities.oauthmodel;

import lombok.Data;

@Data
public class OAuthTokenResponse {
    private String access_token;
}
