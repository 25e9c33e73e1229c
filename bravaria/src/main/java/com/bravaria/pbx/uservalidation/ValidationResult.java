/*
 * Outcome of a credential check: validity, user id and the user's names.
 */
package com.bravaria.pbx.uservalidation;

public record ValidationResult (boolean isValid, long userId, String firstName, String lastName){
}
