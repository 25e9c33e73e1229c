// Stand-in: the host's Spring event that an OAuth configuration changed; the supplier gives the
// configuration now stored, null when it was deleted.
package de.bravaria.core.component.security.oauthconfig.entities.event;

import de.bravaria.core.component.security.oauthconfig.entities.OAuthConfig;

import java.util.function.Supplier;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class OAuthConfigUpdatedEvent {
    private final Supplier<OAuthConfig> configSupplier;
}
