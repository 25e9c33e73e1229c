// Stand-in: host console endpoint for what the PBX administration does with OAuth configurations.
// It edits the host data file's "oauthConfigs" section and publishes OAuthConfigUpdatedEvent as a
// Spring event. PUT /host/oauth-configs <config> replaces the config of that service or adds it,
// DELETE /host/oauth-configs/<service> removes it.
package de.bravaria.core.component.console;

import com.sun.net.httpserver.HttpExchange;

import de.bravaria.core.component.HostData;
import de.bravaria.core.component.security.oauthconfig.entities.OAuthConfig;
import de.bravaria.core.component.security.oauthconfig.entities.event.OAuthConfigUpdatedEvent;
import de.bravaria.domainobjects.mutables.oauth.OAuthServiceType;

import java.util.List;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

@Component
public class OAuthConfigEndpoint implements HostConsoleEndpoint {

    private final ApplicationEventPublisher publisher;

    public OAuthConfigEndpoint(ApplicationEventPublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public String path() {
        return "/host/oauth-configs";
    }

    @Override
    public void handle(HttpExchange exchange) {
        OAuthConfig stored;
        synchronized (HostData.class) {
            List<OAuthConfig> configs = HostData.list("oauthConfigs", OAuthConfig.class);
            switch (exchange.getRequestMethod()) {
                case "PUT" -> {
                    stored = HostConsole.body(exchange, OAuthConfig.class);
                    int index = indexOf(configs, stored.getService());
                    if (index < 0) {
                        configs.add(stored);
                    } else {
                        configs.set(index, stored);
                    }
                }
                case "DELETE" -> {
                    int index = indexOf(configs, OAuthServiceType.valueOf(HostConsole.lastSegment(exchange)));
                    if (index < 0) {
                        HostConsole.respond(exchange, 404, "");
                        return;
                    }
                    configs.remove(index);
                    stored = null;
                }
                default -> {
                    HostConsole.respond(exchange, 405, "");
                    return;
                }
            }
            HostData.putList("oauthConfigs", configs);
        }
        publisher.publishEvent(new OAuthConfigUpdatedEvent(() -> stored));
        HostConsole.respond(exchange, 200, "");
    }

    private static int indexOf(List<OAuthConfig> configs, OAuthServiceType service) {
        return HostConsole.indexOf(configs, config -> config.getService() == service);
    }
}
