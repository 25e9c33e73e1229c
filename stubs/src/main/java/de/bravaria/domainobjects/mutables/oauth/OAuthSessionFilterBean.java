// Stand-in: the host's filter for OAuth sessions; a null service matches every one.
package de.bravaria.domainobjects.mutables.oauth;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class OAuthSessionFilterBean {
    /** An OAuthServiceType name. */
    private final String service;
}
