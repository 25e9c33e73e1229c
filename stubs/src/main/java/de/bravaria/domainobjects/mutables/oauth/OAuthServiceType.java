// Stand-in: the services the PBX host keeps OAuth configurations and sessions for.
package de.bravaria.domainobjects.mutables.oauth;

public enum OAuthServiceType {
    PRESENCE_USER,
    PRESENCE_APP
}
