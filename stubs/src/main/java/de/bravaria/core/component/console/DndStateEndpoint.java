// Stand-in: host console endpoint that shows the do-not-disturb settings the PBX keeps per
// account (UserStateBusinessObject). GET /host/dnd answers {"<accountId>":true|false,...}
package de.bravaria.core.component.console;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.sun.net.httpserver.HttpExchange;

import de.bravaria.bo.UserStateBusinessObject;
import de.bravaria.core.component.BravariaComponentProvider;
import de.bravaria.core.component.HostData;

import org.springframework.stereotype.Component;

@Component
public class DndStateEndpoint implements HostConsoleEndpoint {

    @Override
    public String path() {
        return "/host/dnd";
    }

    @Override
    public void handle(HttpExchange exchange) throws JsonProcessingException {
        var states = BravariaComponentProvider.getInstance().fetch(UserStateBusinessObject.class).getDoNotDisturbSettings();
        HostConsole.respond(exchange, 200, HostData.MAPPER.writeValueAsString(states));
    }
}
