// Stand-in: the PBX's auth-service token endpoint, served by the host console. A password grant is
// checked against the login and password of the host data users; the answer is a JWT-shaped
// access token (header.payload.signature, HMAC-SHA256 with a key made at start) whose payload holds
// uid = the user's account id. Its parts are Base64url without padding, as in any JWT. Wrong
// credentials get 401, another grant type 400.
package de.bravaria.core.component.security.jwt;

import com.sun.net.httpserver.HttpExchange;

import de.bravaria.core.component.HostData;
import de.bravaria.core.component.HostUser;
import de.bravaria.core.component.console.HostConsole;
import de.bravaria.core.component.console.HostConsoleEndpoint;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.stereotype.Component;

@Component
public class AuthServiceTokenEndpoint implements HostConsoleEndpoint {

    private static final long LIFETIME_SECONDS = 300;
    private static final Base64.Encoder BASE64 = Base64.getUrlEncoder().withoutPadding();

    private final byte[] key = new byte[32];

    public AuthServiceTokenEndpoint() {
        new SecureRandom().nextBytes(key);
    }

    @Override
    public String path() {
        return "/auth/realms/pbx/oauth2/token";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            HostConsole.respond(exchange, 405, "");
            return;
        }
        Map<String, String> form = new HashMap<>();
        Arrays.stream(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
            .map(pair -> pair.split("=", 2))
            .filter(pair -> pair.length == 2)
            .forEach(pair -> form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                URLDecoder.decode(pair[1], StandardCharsets.UTF_8)));
        if (!"password".equals(form.get("grant_type"))) {
            HostConsole.respond(exchange, 400, "{\"error\":\"unsupported_grant_type\"}");
            return;
        }
        Optional<HostUser> user = HostUser.all().stream()
            .filter(candidate -> candidate.getLogin() != null && candidate.getLogin().equals(form.get("username")))
            .filter(candidate -> candidate.getPassword() != null && candidate.getPassword().equals(form.get("password")))
            .findFirst();
        if (user.isEmpty()) {
            HostConsole.respond(exchange, 401, "{\"error\":\"invalid_grant\"}");
            return;
        }
        long now = Instant.now().getEpochSecond();
        Map<String, Object> claims = Map.of("sub", user.get().getLogin(), "uid", user.get().getAccountId(),
            "scope", form.getOrDefault("scope", ""), "azp", form.getOrDefault("client_id", ""),
            "iat", now, "exp", now + LIFETIME_SECONDS);
        String unsigned = BASE64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
            + "." + BASE64.encodeToString(HostData.MAPPER.writeValueAsBytes(claims));
        String token = unsigned + "." + BASE64.encodeToString(hmac(unsigned));
        HostConsole.respond(exchange, 200, HostData.MAPPER.writeValueAsString(Map.of(
            "access_token", token, "token_type", "Bearer", "expires_in", LIFETIME_SECONDS)));
    }

    private byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
