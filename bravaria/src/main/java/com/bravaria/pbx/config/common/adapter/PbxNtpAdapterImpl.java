/*
 * Fetches the platform NTP component from the component provider after construction and hands
 * time-zone lookups to it.
 */
package com.bravaria.pbx.config.common.adapter;

import de.bravaria.core.component.BravariaComponentProvider;
import de.vertico.bravaria.helpers.ntp.NTPComponent;

import java.time.ZoneId;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class PbxNtpAdapterImpl implements PbxNtpAdapter {

    private NTPComponent ntpComponent;

    @PostConstruct
    public void init() {
        // Filled in @PostConstruct, so getJavaZoneId must not be called before Spring has
        // initialised this bean.
        ntpComponent = BravariaComponentProvider.getInstance().fetch(NTPComponent.class);
    }

    @Override
    public ZoneId getJavaZoneId() {
        return ntpComponent.getJavaZoneId();
    }
}
