/*
 * Exposes a Spring Boot actuator endpoint whose read and write operations both delegate to one
 * composite indicator; the constructor fills that composite from each entry of the indicators map.
 */
package com.framework.database.actuator;

import java.util.Map;

import org.springframework.boot.actuate.endpoint.annotation.Endpoint;
import org.springframework.boot.actuate.endpoint.annotation.ReadOperation;
import org.springframework.boot.actuate.endpoint.annotation.WriteOperation;
import org.springframework.lang.Nullable;

/**
 * The {@code management} endpoint: reports and reloads each {@link ManagementIndicator} of the context by its short name.
 */
@Endpoint(id = "management")
public class ManagementEndpoint {
    private final CompositeManagementIndicator indicator = new CompositeManagementIndicator();

    public ManagementEndpoint(Map<String, ManagementIndicator> indicators) {
        indicators.forEach(indicator::addIndicator);
    }

    @ReadOperation
    public Management management() {
        return indicator.management();
    }

    /**
     * An actuator write operation takes name and extraConditions from the JSON request body; a
     * body that holds only a name leaves extraConditions null.
     */
    @WriteOperation
    public Management reload(String name, @Nullable Map extraConditions) {
        return indicator.reload(name, extraConditions);
    }
}
