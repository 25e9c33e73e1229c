// Stand-in: host console endpoint for a call that ends on the PBX. POST /host/call-list with a
// call-list entry as JSON (accountId, direction, callerNumber, ...) stores it in the host data
// file and publishes NewCallListEntryEvent; the answer is the stored entry with its id.
package de.bravaria.core.component.console;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.sun.net.httpserver.HttpExchange;

import de.bravaria.bo.CallListBusinessObject;
import de.bravaria.core.component.BravariaComponentProvider;
import de.bravaria.core.component.HostData;
import de.bravaria.integration.uci.java.v30.types.CallListEntry;

import org.springframework.stereotype.Component;

@Component
public class CallListEndpoint implements HostConsoleEndpoint {

    @Override
    public String path() {
        return "/host/call-list";
    }

    @Override
    public void handle(HttpExchange exchange) throws JsonProcessingException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            HostConsole.respond(exchange, 405, "");
            return;
        }
        CallListEntry entry = BravariaComponentProvider.getInstance().fetch(CallListBusinessObject.class)
            .addCallListEntry(HostConsole.body(exchange, CallListEntry.class));
        HostConsole.respond(exchange, 200, HostData.MAPPER.writeValueAsString(entry));
    }
}
