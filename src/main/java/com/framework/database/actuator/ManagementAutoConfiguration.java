/*
 * Registers the management endpoint and the IP indicator; Spring hands the endpoint a map of every
 * ManagementIndicator bean, keyed by bean name, and the IP indicator is one of those beans.
 */
package com.framework.database.actuator;

import com.framework.database.actuator.indicator.IpManagementIndicator;

import java.util.Map;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Declares the management endpoint and the indicators of this library.
 */
@Configuration
public class ManagementAutoConfiguration {

    @Bean
    public ManagementEndpoint managementEndpoint(Map<String, ManagementIndicator> indicators) {
        return new ManagementEndpoint(indicators);
    }

    @Bean
    public IpManagementIndicator ipManagementIndicator() {
        return new IpManagementIndicator();
    }
}
