package com.bravaria.pbx;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Starts the service module. The data source is the host's (see SpringJooqConfiguration), so
 * Spring Boot builds none of its own.
 */
@SpringBootApplication(scanBasePackages = {"com.bravaria.pbx", "de.bravaria"},
    exclude = DataSourceAutoConfiguration.class)
@EnableScheduling
public class PbxApplication {

    public static void main(String[] args) {
        SpringApplication.run(PbxApplication.class, args);
    }
}
