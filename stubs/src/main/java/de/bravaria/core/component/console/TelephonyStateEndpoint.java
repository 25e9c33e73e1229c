// Stand-in: host console endpoint that publishes what the PBX call handling reports, an account's
// telephony state change. POST /host/telephony-state {"accountId":101,"state":"ACTIVE"}
package de.bravaria.core.component.console;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;

import de.bravaria.ch.processing.bo.api.events.TelephonyState;
import de.bravaria.ch.processing.bo.api.events.TelephonyStateChangedEvent;
import de.bravaria.core.component.BravariaComponentProvider;
import de.bravaria.core.component.events.BravariaEventService;

import org.springframework.stereotype.Component;

@Component
public class TelephonyStateEndpoint implements HostConsoleEndpoint {

    @Override
    public String path() {
        return "/host/telephony-state";
    }

    @Override
    public void handle(HttpExchange exchange) {
        if (!"POST".equals(exchange.getRequestMethod())) {
            HostConsole.respond(exchange, 405, "");
            return;
        }
        JsonNode body = HostConsole.body(exchange, JsonNode.class);
        var event = new TelephonyStateChangedEvent(body.path("accountId").asInt(),
            TelephonyState.valueOf(body.path("state").asText()));
        BravariaComponentProvider.getInstance().fetch(BravariaEventService.class).publish(event);
        HostConsole.respond(exchange, 202, "");
    }
}
