/*
 * Backs PbxConfigRepository with a ConfigComponent fetched from BravariaComponentProvider after
 * construction; each method delegates to a single component call.
 */
package com.bravaria.pbx.common.pbxconfig.adapter;

import com.bravaria.pbx.common.pbxconfig.PbxConfigRepository;

import de.bravaria.core.component.BravariaComponentProvider;
import de.bravaria.core.component.config.ConfigComponent;

import java.util.Optional;

import javax.annotation.PostConstruct;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

import org.springframework.stereotype.Repository;

@Repository
@NoArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
public class PbxConfigRepositoryAdapterImpl implements PbxConfigRepository {
    ConfigComponent legacyConfigComponent;

    @PostConstruct
    public void init() {
        this.legacyConfigComponent = BravariaComponentProvider.getInstance().fetch(ConfigComponent.class);
    }

    @Override
    public Optional<String> getValue(String key) {
        // Null is passed as the fallback, so a null result becomes an empty Optional instead of a
        // value.
        return Optional.ofNullable(legacyConfigComponent.getSetupValueForKey(key, null));
    }

    @Override
    public void putValue(String key, String value) {
        legacyConfigComponent.putSetupEntry(key, value);
    }

    @Override
    public void putValue(String key, Integer value) {
        // Integers and booleans go through their own component setters rather than being stored as
        // text here.
        legacyConfigComponent.setSetupValue(key, value);
    }

    @Override
    public void putValue(String key, Boolean value) {
        legacyConfigComponent.setSetupValueAsBoolean(key, value);
    }
}
