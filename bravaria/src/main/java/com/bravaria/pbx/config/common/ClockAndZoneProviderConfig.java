/*
 * Exposes the PBX time zone as a Supplier bean that asks the NTP adapter on every get, plus a
 * system Clock built from that supplier.
 */
package com.bravaria.pbx.config.common;

import com.bravaria.pbx.config.common.adapter.PbxNtpAdapter;

import java.time.Clock;
import java.time.ZoneId;
import java.util.function.Supplier;

import lombok.AllArgsConstructor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@AllArgsConstructor
public class ClockAndZoneProviderConfig {

    public static final String PBX_SYSTEM_CLOCK = "PBX_SYSTEM_CLOCK";
    public static final String PBX_SYSTEM_TIMEZONE_ID = "PBX_SYSTEM_TIMEZONE_ID";

    private final PbxNtpAdapter ntp;

    @Bean(name = PBX_SYSTEM_CLOCK)
    Clock clock(Supplier<ZoneId> zoneIdSupplier) {
        // The zone is read once, when this bean is created, so later PBX zone changes do not reach
        // this Clock.
        return Clock.system(zoneIdSupplier.get());
    }

    @Bean(name = PBX_SYSTEM_TIMEZONE_ID)
    Supplier<ZoneId> pbxTimeZoneId() {
        return ntp::getJavaZoneId;
    }
}
