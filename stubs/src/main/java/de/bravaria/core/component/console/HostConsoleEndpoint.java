// Stand-in: one endpoint of the host console (see HostConsole).
package de.bravaria.core.component.console;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * Not an HttpHandler itself: Spring 5 reads the interfaces of a component's class file, and it
 * cannot read the JDK's class files from Java 25 on.
 */
public interface HostConsoleEndpoint {

    /** The path the endpoint answers, e.g. "/host/telephony-state". */
    String path();

    void handle(HttpExchange exchange) throws IOException;
}
