/*
 * Looks up one user by integer id, empty when none matches.
 */
package com.bravaria.pbx.user;

import java.util.Optional;

public interface UserService {
    Optional<User> getUser(Integer userId);
}
