// Stand-in: the PBX host's token signing for the cloud. The token is its arguments as JSON and an
// HMAC-SHA256 over them with the host's secret key (<data>/secret.key), both Base64, joined by '.'.
package de.bravaria.integration.neon;

import com.fasterxml.jackson.core.JsonProcessingException;

import de.bravaria.core.component.BravariaComponentProvider;
import de.bravaria.core.component.HostData;
import de.vertico.bravaria.helpers.EncryptionUtils;

import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NeonSigningService {

    private static final Logger LOG = LogManager.getLogger(NeonSigningService.class);

    public String sign(String pbxId, String pbxName, String hardwareId, String licenseKey, String pbxVersion) {
        Map<String, String> claims = new LinkedHashMap<>();
        claims.put("pbxId", pbxId);
        claims.put("pbxName", pbxName);
        claims.put("hardwareId", hardwareId);
        claims.put("licenseKey", licenseKey);
        claims.put("version", pbxVersion);
        try {
            byte[] payload = HostData.MAPPER.writeValueAsBytes(claims);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(EncryptionUtils.createSecretKeySpec(LOG).getEncoded(), "HmacSHA256"));
            Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
            return base64.encodeToString(payload) + "." + base64.encodeToString(mac.doFinal(payload));
        } catch (JsonProcessingException | GeneralSecurityException e) {
            throw new IllegalStateException("cannot sign the token", e);
        }
    }

    public boolean isRunning() {
        return BravariaComponentProvider.getInstance().isRunning(NeonSigningService.class);
    }
}
