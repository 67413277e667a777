/*
 * Collects several ManagementIndicator instances under shortened names and reports on them
 * together. management builds one Management whose details map each stored name to that
 * indicator's own management result. reload forwards to the single indicator stored under the
 * given name.
 */
package com.framework.database.actuator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class CompositeManagementIndicator implements ManagementIndicator {
    private final Map<String, ManagementIndicator> indicators = new LinkedHashMap<>();

    @Override
    public Management management() {
        return display();
    }

    @Override
    public Management reload(String name, Map extraConditions) {
        // The name must be the shortened key that formatName produced. An unknown name gives null
        // from the map and then a NullPointerException.
        return indicators.get(name).reload(name, extraConditions);
    }

    void addIndicator(String name, ManagementIndicator indicator) {
        // putIfAbsent means the first indicator registered under a shortened name wins, and later
        // duplicates are dropped.
        indicators.putIfAbsent(formatName(name), indicator);
    }

    private Management display() {
        Map<String, Object> details = new HashMap<>();

        indicators.forEach((k, v) -> details.put(k, v.management()));

        return new Management.Builder(details).build();
    }

    private String formatName(String name) {
        int index = name.toLowerCase(Locale.ENGLISH).indexOf("managementindicator");
        // The test is index > 0, so a name that starts with the suffix stays whole:
        // "ManagementIndicator" is kept, while "ipManagementIndicator" becomes "ip".
        if (index > 0) {
            return name.substring(0, index);
        }
        return name;
    }
}
