// Stand-in: the PBX host's OAuth settings. The auth-service base URL is the setting
// pbx.authservice.url, else the host console (HostConsole), which serves the token endpoint.
package de.bravaria.core.component.security.jwt;

import de.bravaria.core.component.HostSettings;
import de.bravaria.core.component.console.HostConsole;

import java.net.MalformedURLException;
import java.net.URL;

public class OAuthConfigComponent {

    public URL getServerBaseUrlFromConfig() {
        try {
            return new URL(HostSettings.get("pbx.authservice.url", "http://127.0.0.1:" + HostConsole.getPort()));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
