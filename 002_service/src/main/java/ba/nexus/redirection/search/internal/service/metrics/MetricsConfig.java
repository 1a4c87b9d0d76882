/*
 * Adds the application name as a common tag on every meter.
 */
package ba.nexus.redirection.search.internal.service.metrics;

import io.micrometer.core.instrument.MeterRegistry;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.actuate.autoconfigure.metrics.MeterRegistryCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class MetricsConfig {
    @Value("${spring.application.name}")
    private String applicationName;

    private static final String APPLICATION_NAME_TAG = "application.name";

    @Bean
    public MeterRegistryCustomizer<MeterRegistry> metricsCommonTags() {
        // Spring Boot applies this customizer to each MeterRegistry it builds. Every meter
        // registered there then carries application.name equal to spring.application.name.
        return registry -> registry.config().commonTags(APPLICATION_NAME_TAG, applicationName);
    }

}
