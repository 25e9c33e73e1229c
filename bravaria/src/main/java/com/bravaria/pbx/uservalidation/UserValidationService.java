/*
 * Checks a username and password pair, declared never to return null.
 */
package com.bravaria.pbx.uservalidation;

import org.jetbrains.annotations.NotNull;

public interface UserValidationService {

    @NotNull
    ValidationResult validateUser(String username, String password);
}
