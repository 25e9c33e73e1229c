// Stand-in: one endpoint of the host console (see HostConsole).
package de.bravaria.core.component.console;

import com.sun.net.httpserver.HttpHandler;

public interface HostConsoleEndpoint extends HttpHandler {

    /** The path the endpoint answers, e.g. "/host/telephony-state". */
    String path();
}
