/*
 * Indicator that returns a Management from the no-argument Builder for both calls; reload also
 * logs the current time in epoch milliseconds at trace level.
 */
package com.framework.database.actuator.indicator;

import com.framework.database.actuator.Management;
import com.framework.database.actuator.ManagementIndicator;

import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IpManagementIndicator implements ManagementIndicator {
    private final Logger logger = LoggerFactory.getLogger(IpManagementIndicator.class);

    @Override
    public Management management() {
        return new Management.Builder().build();
    }

    @Override
    public Management reload(String name, Map extraConditions) {
        // The message string is built on every reload, whatever the log level.
        logger.trace("ip:" + new Date().getTime());

        return new Management.Builder().build();
    }
}
