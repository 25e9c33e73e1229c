/*
 * Implements PbxOauthConfig by fetching OAuthConfigComponent at init and returning its configured
 * server base URL.
 */
package com.bravaria.pbx.beamcloudconnector.adapter;

import com.bravaria.pbx.beamcloudconnector.PbxOauthConfig;

import de.bravaria.core.component.BravariaComponentProvider;
import de.bravaria.core.component.security.jwt.OAuthConfigComponent;

import java.net.URL;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Service;

@Service
public class PbxOAuthConfigAdapterImpl implements PbxOauthConfig {
    /**
     * Package-private and set only in init.
     */
    OAuthConfigComponent oauthConfigComponent;
    @PostConstruct
    public void init() {
        oauthConfigComponent =
                BravariaComponentProvider.getInstance().fetch(OAuthConfigComponent.class);
    }

    @Override
    public URL getServerBaseUrlFromConfig() {
        return oauthConfigComponent.getServerBaseUrlFromConfig();
    }
}
