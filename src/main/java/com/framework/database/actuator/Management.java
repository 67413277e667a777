/*
 * Holds the details map that an indicator reports, built through the nested Builder; the instance
 * keeps the builder's map as the same reference and does not copy it.
 */
package com.framework.database.actuator;

import java.util.Collections;
import java.util.Map;

/**
 * What a {@link ManagementIndicator} reports: its details.
 */
public final class Management {
    private final Map<String, Object> details;

    private Management(Builder builder) {
        this.details = builder.details;
    }

    public Map<String, Object> getDetails() {
        return details;
    }

    public static class Builder {
        private final Map<String, Object> details;

        public Builder() {
            // The no-argument builder uses an immutable empty map, so it cannot take details added
            // later.
            this(Collections.emptyMap());
        }

        public Builder(Map<String, Object> details) {
            this.details = details;
        }

        public Management build() {
            return new Management(this);
        }
    }
}
