/*
 * Supplies the server base URL taken from OAuth configuration.
 */
package com.bravaria.pbx.beamcloudconnector;

import java.net.URL;

public interface PbxOauthConfig {

    public URL getServerBaseUrlFromConfig();
}
