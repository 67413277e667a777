/*
 * Holds the current routing key per thread in a ThreadLocal. The interceptor writes it, and
 * DynamicRoutingDatasource reads it to choose a target.
 */
package com.framework.database.dynamic;

public final class DynamicDatasourceContextHolder {
    private static final ThreadLocal<String> DYNAMIC_KEY_HOLDER = new ThreadLocal<>();

    public static void set(String key) {
        DYNAMIC_KEY_HOLDER.set(key);
    }

    public static void clear() {
        DYNAMIC_KEY_HOLDER.remove();
    }

    public static String get() {
        return DYNAMIC_KEY_HOLDER.get();
    }
}
