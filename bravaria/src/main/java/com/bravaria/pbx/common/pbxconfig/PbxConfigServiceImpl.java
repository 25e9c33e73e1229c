/*
 * Implements typed configuration reads over PbxConfigRepository: the stored string is turned into
 * the requested type by a function chosen from ValueType, and a missing entry yields the caller's
 * default. Writes are passed straight to the repository overload of the same value type.
 */
package com.bravaria.pbx.common.pbxconfig;

import com.bravaria.pbx.common.utils.ExceptionToEmpty;

import java.util.Optional;
import java.util.function.Function;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class PbxConfigServiceImpl implements PbxConfigService {
    private final PbxConfigRepository pbxConfigRepository;

    @Override
    public <T> T getValue(String key, T defaultValue, ValueType type) {
        var getTypedValue = this.<T>getCastFnWithType(type);

        // Example: key absent gives an empty Optional, so flatMap is skipped and defaultValue is
        // returned unchanged.
        return pbxConfigRepository.getValue(key)
                                  .flatMap(getTypedValue)
                                  .orElse(defaultValue);
    }

    @Override
    public void putValue(String key, String value) {
        pbxConfigRepository.putValue(key, value);
    }

    @Override
    public void putValue(String key, Boolean value) {
        pbxConfigRepository.putValue(key, value);
    }

    @Override
    public void putValue(String key, Integer value) {
        pbxConfigRepository.putValue(key, value);
    }

    /**
     * Callers must pick a ValueType that matches T, because these casts are not checked at
     * runtime.
     */
    @SuppressWarnings("unchecked")
    private <T> Function<String, Optional<T>> getCastFnWithType(ValueType type) {
        // The conversion is wrapped by ExceptionToEmpty.withFn. Integer.valueOf throws
        // NumberFormatException for text like "abc". Boolean.valueOf never throws: only "true" in
        // any case gives true, so "yes" reads as false.
        return ExceptionToEmpty.withFn(value -> switch (type) {
            case STRING -> (Optional<T>) Optional.of(value);
            case INTEGER -> (Optional<T>) Optional.of(Integer.valueOf(value));
            case BOOLEAN -> (Optional<T>) Optional.of(Boolean.valueOf(value));
        });
    }
}
