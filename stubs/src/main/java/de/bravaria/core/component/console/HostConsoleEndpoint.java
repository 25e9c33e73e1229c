// Stand-in: one endpoint of the host console (see HostConsole).
package de.bravaria.core.component.console;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * Deliberately not an HttpHandler: Spring 5.3 reads the interfaces of each bean's class with its
 * own ASM, which cannot parse the JDK's class files (version 69), so a bean must not implement a
 * JDK interface such as HttpHandler.
 */
public interface HostConsoleEndpoint {

    /** The path the endpoint answers, e.g. "/host/telephony-state". */
    String path();

    void handle(HttpExchange exchange) throws IOException;
}
