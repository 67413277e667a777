package com.framework.database.actuator;

import java.util.Map;

/**
 * A part of the application that the management endpoint reports and reloads.
 */
public interface ManagementIndicator {

    /**
     * Reports the details of this part.
     *
     * @return what this part reports
     */
    Management management();

    /**
     * Reloads this part.
     *
     * @param name            the short name of the indicator
     * @param extraConditions the conditions of the reload, or null
     * @return what this part reports after the reload
     */
    Management reload(String name, Map extraConditions);
}
