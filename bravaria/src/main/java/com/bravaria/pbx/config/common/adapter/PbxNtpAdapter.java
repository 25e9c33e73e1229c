package com.bravaria.pbx.config.common.adapter;

import java.time.ZoneId;

/**
 * Interface for PBX NTP operations.
 * <p>
 * Provides methods to access NTP-related functionalities within the PBX system.
 */
public interface PbxNtpAdapter {

    /**
     * Retrieves the Java {@link ZoneId} representing the current time zone as configured in the PBX.
     *
     * @return the Java {@link ZoneId} for the PBX's time zone.
     */
    ZoneId getJavaZoneId();
}
