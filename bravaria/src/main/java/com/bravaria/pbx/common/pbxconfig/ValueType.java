/*
 * Selects how a stored configuration string is converted when read.
 */
package com.bravaria.pbx.common.pbxconfig;

public enum ValueType {
    STRING,
    INTEGER,
    BOOLEAN
}
