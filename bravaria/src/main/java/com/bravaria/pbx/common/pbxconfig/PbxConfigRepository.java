/*
 * Reads a configuration value by key as an optional string and writes string, integer or boolean
 * values.
 */
package com.bravaria.pbx.common.pbxconfig;

import java.util.Optional;

public interface PbxConfigRepository {
    Optional<String> getValue(String key);

    void putValue(String key, String value);

    void putValue(String key, Integer value);

    void putValue(String key, Boolean value);
}
