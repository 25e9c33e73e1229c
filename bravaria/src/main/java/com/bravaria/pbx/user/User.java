/*
 * Immutable user data with Lombok builder and with-copy methods.
 */
package com.bravaria.pbx.user;

import lombok.Builder;
import lombok.With;

@Builder
@With
public record User(Integer id, Long accountId, String firstName, String lastName) {

}
