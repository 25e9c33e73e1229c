/*
 * Typed configuration access: each single-type getValue overload forwards to the generic method
 * with the matching ValueType, and the three put overloads mirror the repository's writers.
 */
package com.bravaria.pbx.common.pbxconfig;

public interface PbxConfigService {
    <T> T getValue(String key, T defaultValue, ValueType type);

    default String getValue(String key, String defaultValue) {
        return this.getValue(key, defaultValue, ValueType.STRING);
    }

    default Boolean getValue(String key, Boolean defaultValue) {
        return this.getValue(key, defaultValue, ValueType.BOOLEAN);
    }

    default Integer getValue(String key, Integer defaultValue) {
        return this.getValue(key, defaultValue, ValueType.INTEGER);
    }

    void putValue(String key, String value);

    void putValue(String key, Boolean value);

    void putValue(String key, Integer value);
}
