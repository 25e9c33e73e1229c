/*
 * Static helpers that encrypt or decrypt a string using a SecretKeySpec that EncryptionUtils
 * builds, logging through this class's logger.
 */
package com.bravaria.pbx.common.encryption.adapter;

import de.vertico.bravaria.helpers.EncryptionUtils;

import javax.crypto.spec.SecretKeySpec;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EncryptionServiceImpl {
    protected static final Logger log = LogManager.getLogger(EncryptionServiceImpl.class);

    public static String encrypt(String input) {
        // A new key spec is built on every call; none is cached between calls.
        SecretKeySpec secretKeySpec = EncryptionUtils.createSecretKeySpec(log);
        return EncryptionUtils.encrypt(input, secretKeySpec, log);
    }

    public static String decrypt(String input) {
        SecretKeySpec secretKeySpec = EncryptionUtils.createSecretKeySpec(log);
        return EncryptionUtils.decrypt(input, secretKeySpec, log);
    }
}
