/*
 * Lists the outcomes of a PBX name update, which the web controller turns into HTTP statuses.
 */
package com.bravaria.pbx.beamcloudconnector;

public enum UpdatePbxNameResult {
    SUCCESS,
    NAME_ALREADY_ASSIGNED,
    AUTHENTICATION_FAILED,
    NAME_TOO_SHORT,
    NAME_TOO_LONG,
    ILLEGAL_CHARACTERS,
    TRAILING_WHITESPACE,
    RESERVED_NAME,
    UNKNOWN_ERROR
}
