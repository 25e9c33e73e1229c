/*
 * Validates credentials by posting a password-grant token request to the configured auth-service
 * endpoint. On a 2xx answer it takes the uid claim from the access token's payload. That id is
 * then looked up through UserService to fill in the names. Non-2xx answers, and any exception
 * other than an interruption, produce an invalid result with id -1 and empty names before any user
 * lookup.
 */
package com.bravaria.pbx.uservalidation.adapter.authservice;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravaria.pbx.beamcloudconnector.PbxOauthConfig;
import com.bravaria.pbx.user.User;
import com.bravaria.pbx.user.UserService;
import com.bravaria.pbx.uservalidation.UserValidationService;
import com.bravaria.pbx.uservalidation.ValidationResult;

import de.bravaria.core.component.security.oauthconfig.entities.oauthmodel.OAuthTokenResponse;

import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Service;

/**
 * This is the HTTP REST connection client. The server is the 'auth-service' server.
 * Credentials are validated by requesting a token with the password grant and reading the user id from it.
 */
@Service
@RequiredArgsConstructor
@Log4j2
public class UserValidationServiceAuthServiceImpl implements UserValidationService {

    private final PbxOauthConfig pbxOauthConfig;
    private final ObjectMapper objectMapper;
    private final UserService userService;

    @Override
    @NotNull
    public ValidationResult validateUser(final String username, final String password) {
        // These defaults survive only on interruption, so that path still reaches the user lookup
        // with id -1 and isValid false.
        boolean isValid = false;
        int userId = -1;
        int timeoutMs = 1000;
        final var tokenExchangeUri = getAuthServiceTokenEndpoint();

        // Map.of rejects null values, so a null username or password throws here, outside the try
        // block, and the exception reaches the caller.
        final var params = Map.of(
                "grant_type", "password",
                "username", username,
                "scope", "login",
                "password", password,
                "client_id", "cloud-services"
        );
        // Each key and value is URL-encoded as UTF-8, so a password like a b&c is sent as a+b%26c.
        final var formData = params.entrySet().stream()
                .map(entry -> URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8) + "=" +
                        URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));

        final var request = HttpRequest.newBuilder()
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Accept", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(formData))
                .timeout(Duration.ofMillis(timeoutMs))
                .uri(URI.create(tokenExchangeUri)).build();

        try {
            try (var httpClient = HttpClient.newBuilder()
                    .connectTimeout(Duration.ofSeconds(3))
                    .build()) {
                final var response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());
                if (200 <= response.statusCode() && response.statusCode() < 300) {
                    final var token = objectMapper.readValue(response.body(), OAuthTokenResponse.class);
                    // the payload part of the JWT access token carries the user id
                    final String base64Json = token.getAccess_token().split("\\.")[1];
                    // The URL-safe decoder accepts the unpadded segments that JWTs use.
                    final var decoded = Base64.getUrlDecoder().decode(base64Json);
                    Map<String, Object> valuesMap = fromJson(decoded);
                    // A missing uid, or one parsed as a non-Integer number, throws on this cast,
                    // which also ends in an invalid result.
                    userId = (int) valuesMap.get("uid");
                    isValid = true;
                } else {
                    log.info("Getting token failed with response code {}", response.statusCode());
                    return new ValidationResult(false, -1, "", "");
                }
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored for callers, and the method falls through instead of
            // returning.
            log.info("Thread was interrupted", e);
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            return new ValidationResult(false, -1, "", "");
        }
        // A missing user yields empty names rather than null, while the id stays the one taken
        // from the token.
        var user = userService.getUser(userId).orElse(new User(0, 0L, "", ""));
        return new ValidationResult(isValid, userId, user.firstName(), user.lastName());
    }

    private String getAuthServiceTokenEndpoint() {
        final URL authServiceBaseUrl = pbxOauthConfig.getServerBaseUrlFromConfig();
        return authServiceBaseUrl.toString() + "/auth/realms/pbx/oauth2/token";
    }

    /**
     * Logs at most 200 characters of the payload and rethrows as a RuntimeException, which
     * validateUser's generic catch turns into an invalid result.
     */
    private Map<String, Object> fromJson(final byte[] json) {
        try {
            return objectMapper.readValue(json, Map.class);
        } catch (Exception e) {
            log.error("Failed to parse JSON {}: {}", StringUtils.abbreviate(new String(json), 200), e.getMessage());
            throw new RuntimeException("Failed to parse JSON response from auth-service");
        }
    }

}
