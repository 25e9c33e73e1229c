// Stand-in: host console endpoint for what the PBX administration does with accounts. It edits
// the host data file's "users" section and publishes the matching account event.
// POST /host/accounts <user> adds, PUT /host/accounts <user> replaces the user with that
// accountId, DELETE /host/accounts/<accountId> removes it.
package de.bravaria.core.component.console;

import com.sun.net.httpserver.HttpExchange;

import de.bravaria.core.component.BravariaComponentProvider;
import de.bravaria.core.component.HostData;
import de.bravaria.core.component.HostUser;
import de.bravaria.core.component.events.BravariaEventService;
import de.vertico.bravaria.persistence.connector.events.AccountRemovedEvent;
import de.vertico.bravaria.persistence.connector.events.AccountUpdatedEvent;
import de.vertico.bravaria.persistence.connector.events.NewUserAccountEvent;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Component;

@Component
public class AccountEndpoint implements HostConsoleEndpoint {

    @Override
    public String path() {
        return "/host/accounts";
    }

    @Override
    public void handle(HttpExchange exchange) {
        Object event;
        synchronized (HostData.class) {
            List<HostUser> users = HostUser.all();
            switch (exchange.getRequestMethod()) {
                case "POST" -> {
                    HostUser user = HostConsole.body(exchange, HostUser.class);
                    if (user.getAccountId() == null || indexOf(users, user.getAccountId()) >= 0) {
                        HostConsole.respond(exchange, 409, "{\"error\":\"accountId missing or taken\"}");
                        return;
                    }
                    users.add(user);
                    event = new NewUserAccountEvent(user.getAccountId());
                }
                case "PUT" -> {
                    HostUser user = HostConsole.body(exchange, HostUser.class);
                    int index = user.getAccountId() == null ? -1 : indexOf(users, user.getAccountId());
                    if (index < 0) {
                        HostConsole.respond(exchange, 404, "");
                        return;
                    }
                    users.set(index, user);
                    event = new AccountUpdatedEvent(user.getAccountId());
                }
                case "DELETE" -> {
                    long accountId = Long.parseLong(HostConsole.lastSegment(exchange));
                    int index = indexOf(users, accountId);
                    if (index < 0) {
                        HostConsole.respond(exchange, 404, "");
                        return;
                    }
                    users.remove(index);
                    event = new AccountRemovedEvent(accountId);
                }
                default -> {
                    HostConsole.respond(exchange, 405, "");
                    return;
                }
            }
            HostData.putList("users", users);
        }
        BravariaComponentProvider.getInstance().fetch(BravariaEventService.class).publish(event);
        HostConsole.respond(exchange, 200, "");
    }

    private static int indexOf(List<HostUser> users, long accountId) {
        return HostConsole.indexOf(users, user -> Objects.equals(user.getAccountId(), accountId));
    }
}
