/*
 * Builds the Microsoft Graph side of presence syncing. Two Graph clients are created from the same
 * OAuth session, OAuth config and task services and the system clock. One acts for users with
 * delegated scopes and the other acts as the application. Each is given its OAuth service type and
 * scopes before it is exposed. The user client goes to the user repository and the inbound
 * gateway, and the app client goes to the outbound gateway. Microsoft users are matched to local
 * identities by email through the identity cache.
 */
package com.bravaria.pbx.presence.adapter.gateways.microsoft;

import com.bravaria.pbx.common.taskservice.PbxTaskService;
import com.bravaria.pbx.config.common.ClockAndZoneProviderConfig;
import com.bravaria.pbx.presence.PresenceIdentity;
import com.bravaria.pbx.presence.PresenceIdentityService;
import com.bravaria.pbx.presence.PresenceService;

import de.bravaria.core.component.security.oauthconfig.OAuthConfigService;
import de.bravaria.core.component.security.oauthconfig.OAuthSessionService;
import de.bravaria.domainobjects.mutables.oauth.OAuthServiceType;
import de.bravaria.spring.authentication.RunAsSystemUser;

import java.time.Clock;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class MicrosoftBeanConfiguration {

    /**
     * offline_access and openid are the standard OpenID Connect scopes for refresh tokens and
     * sign-in, and Presence.Read.All lets the user client read the presence of all users. The list
     * is fixed-size.
     */
    public static final List<String> DEFAULT_PRESENCE_USER_BRAVARIA_APP_SCOPES = Arrays.asList(
            "offline_access",
            "openid",
            "Presence.Read.All"
    );
    /**
     * The single Graph .default scope requests the application permissions already granted to the
     * app registration, as the client-credentials flow expects.
     */
    public static final List<String> DEFAULT_PRESENCE_APP_CUSTOMER_APP_SCOPES = Collections.singletonList(
            "https://graph.microsoft.com/.default"
    );

    @Bean
    @Qualifier(MicrosoftQualifier.MS_PRESENCE_USER)
    @RunAsSystemUser
    public MicrosoftGraphApi microsoftUserGraphApi(OAuthSessionService oAuthSessionService,
                                                   OAuthConfigService oAuthConfigService,
                                                   PbxTaskService taskService,
                                                   @Qualifier(ClockAndZoneProviderConfig.PBX_SYSTEM_CLOCK) Clock clock) {
        // Each bean builds its own instance, so the user and app configurations stay apart.
        final MicrosoftGraphApiImpl api = new MicrosoftGraphApiImpl(oAuthSessionService, oAuthConfigService, taskService, clock);
        api.configure(OAuthServiceType.PRESENCE_USER, DEFAULT_PRESENCE_USER_BRAVARIA_APP_SCOPES);
        return api;
    }

    @Bean
    @Qualifier(MicrosoftQualifier.MS_PRESENCE_APP)
    @RunAsSystemUser
    public MicrosoftGraphApi microsoftAppGraphApi(OAuthSessionService oAuthSessionService,
                                                  OAuthConfigService oAuthConfigService,
                                                  PbxTaskService taskService,
                                                  @Qualifier(ClockAndZoneProviderConfig.PBX_SYSTEM_CLOCK) Clock clock) {
        final MicrosoftGraphApiImpl api = new MicrosoftGraphApiImpl(oAuthSessionService, oAuthConfigService, taskService, clock);
        api.configure(OAuthServiceType.PRESENCE_APP, DEFAULT_PRESENCE_APP_CUSTOMER_APP_SCOPES);
        return api;
    }

    @Bean
    @Qualifier(MicrosoftQualifier.MICROSOFT_IDENTITY_FN)
    public Function<MicrosoftUser, List<PresenceIdentity>> microsoftUserMapper(PresenceIdentityService<PresenceIdentity> presenceIdentityService) {
        return microsoftUser -> presenceIdentityService.findByEmail(microsoftUser.email());
    }

    @Bean
    public MicrosoftPresenceInboundGateway<PresenceIdentity> createMicrosoftPresenceInboundGateway(
            @Qualifier(MicrosoftQualifier.MS_PRESENCE_USER) MicrosoftGraphApi graphApi,
            MicrosoftUserRepository<PresenceIdentity> microsoftUserRepository,
            PresenceService<PresenceIdentity> presenceService
    ) {
        return new MicrosoftPresenceInboundGateway<>(graphApi, microsoftUserRepository, presenceService);
    }

    /**
     * Registered under the gateway's own qualifier constant so it can be looked up by that name;
     * it is built on the app client, not the user client.
     */
    @Bean(MicrosoftPresenceOutboundGateway.QUALIFIER)
    public MicrosoftPresenceOutboundGateway<PresenceIdentity> createMicrosoftPresenceOutboundGateway(
            @Qualifier(MicrosoftQualifier.MS_PRESENCE_APP) MicrosoftGraphApi graphApi,
            MicrosoftUserRepository<PresenceIdentity> microsoftUserRepository
    ) {
        return new MicrosoftPresenceOutboundGateway<>(graphApi, microsoftUserRepository);
    }

    /**
     * Receives the user client and the email mapping function defined above.
     */
    @Bean
    public MicrosoftUserRepository<PresenceIdentity> createMicrosoftUserRepository(
            @Qualifier(MicrosoftQualifier.MS_PRESENCE_USER) MicrosoftGraphApi microsoftGraphApi,
            @Qualifier(MicrosoftQualifier.MICROSOFT_IDENTITY_FN) Function<MicrosoftUser, List<PresenceIdentity>> fn
    ) {
        return new MicrosoftUserRepository<>(microsoftGraphApi, fn);
    }
}
