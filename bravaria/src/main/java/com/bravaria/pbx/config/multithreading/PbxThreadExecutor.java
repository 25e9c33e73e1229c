/*
 * Creates the shared thread-pool scheduler bean, registered under QUALIFIER_NAME, whose pool size
 * comes from a property.
 */
package com.bravaria.pbx.config.multithreading;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

@Configuration
public class PbxThreadExecutor {

    public static final String QUALIFIER_NAME = "pbxTaskExecutor";

    /**
     * Defaults to 5 threads when com.bravaria.pbx.thread_pool_size is not set.
     */
    @Value("${com.bravaria.pbx.thread_pool_size:5}")
    private Integer maxParallelThreads;

    @Bean(name = QUALIFIER_NAME)
    public ThreadPoolTaskScheduler configureThreadPoolTaskScheduler() {
        final ThreadPoolTaskScheduler threadPoolTaskScheduler = new ThreadPoolTaskScheduler();
        threadPoolTaskScheduler.setPoolSize(maxParallelThreads);
        threadPoolTaskScheduler.setThreadNamePrefix("SFSpringTasks_");
        // Initialised here, so the pool is ready to run tasks as soon as the bean is injected.
        threadPoolTaskScheduler.initialize();
        return threadPoolTaskScheduler;
    }

}
