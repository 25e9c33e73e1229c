// Stand-in: the PBX host's encryption helper. AES-GCM with a random key that is created once in
// the data folder (secret.key); null stays null.
package de.vertico.bravaria.helpers;

import de.bravaria.core.component.HostSettings;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.logging.log4j.Logger;

public final class EncryptionUtils {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int IV_LENGTH = 12;

    private EncryptionUtils() {
    }

    public static synchronized SecretKeySpec createSecretKeySpec(Logger log) {
        File keyFile = new File(HostSettings.dataDir(), "secret.key");
        try {
            if (!keyFile.exists()) {
                byte[] key = new byte[32];
                RANDOM.nextBytes(key);
                Files.write(keyFile.toPath(), key);
                log.info("created a new encryption key in {}", keyFile);
            }
            return new SecretKeySpec(Files.readAllBytes(keyFile.toPath()), "AES");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String encrypt(String input, SecretKeySpec key, Logger log) {
        if (input == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(input.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(
                ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
        } catch (GeneralSecurityException e) {
            log.error("encryption failed", e);
            return null;
        }
    }

    public static String decrypt(String input, SecretKeySpec key, Logger log) {
        if (input == null) {
            return null;
        }
        try {
            byte[] data = Base64.getDecoder().decode(input);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            log.error("decryption failed", e);
            return null;
        }
    }
}
