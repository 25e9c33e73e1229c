// Stand-in: an OAuth configuration of the PBX host (host data section "oauthConfigs").
package de.bravaria.core.component.security.oauthconfig.entities;

import de.bravaria.domainobjects.mutables.oauth.OAuthServiceType;

import lombok.Data;

@Data
public class OAuthConfig {
    private Long id;
    private OAuthServiceType service;
    private String clientId;
    private boolean disabled;
}
