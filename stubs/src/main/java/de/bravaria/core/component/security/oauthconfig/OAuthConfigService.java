// Stand-in: the PBX host's OAuth configuration service (a sign-in service, not rebuilt); it reads
// the configurations from the host data file's section "oauthConfigs".
package de.bravaria.core.component.security.oauthconfig;

import de.bravaria.core.component.HostData;
import de.bravaria.core.component.security.oauthconfig.entities.OAuthConfig;
import de.bravaria.domainobjects.mutables.oauth.OAuthConfigFilterBean;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class OAuthConfigService {

    public List<OAuthConfig> getOAuthConfigs(OAuthConfigFilterBean filter) {
        return HostData.list("oauthConfigs", OAuthConfig.class).stream()
            .filter(config -> filter.getService() == null
                || config.getService() != null && config.getService().name().equals(filter.getService()))
            .toList();
    }
}
