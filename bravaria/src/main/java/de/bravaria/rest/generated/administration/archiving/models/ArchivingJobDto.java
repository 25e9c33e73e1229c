package de.bravaria.rest.generated.administration.archiving.models;

import java.time.ZonedDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One archiving job: enabled flag, safekeeping days, first start (ISO date-time) and the interval
 * (a ChronoUnit name such as DAYS) with its value.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ArchivingJobDto {
    private Boolean enabled;
    private Integer safeKeepingDays;
    private ZonedDateTime start;
    private String interval;
    private Integer intervalValue;
}
