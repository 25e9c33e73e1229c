// Stand-in: one endpoint of the host console (see HostConsole).
package de.bravaria.core.component.console;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * Not an HttpHandler subtype: Spring 5.3 reads the interfaces of a component's class with its own
 * class file reader, which cannot read the JDK 25 class files.
 */
public interface HostConsoleEndpoint {

    /** The path the endpoint answers, e.g. "/host/telephony-state". */
    String path();

    void handle(HttpExchange exchange) throws IOException;
}
