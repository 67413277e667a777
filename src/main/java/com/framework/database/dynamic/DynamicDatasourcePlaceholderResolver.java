package com.framework.database.dynamic;

/**
 * A interface for placeholder resolve.
 */
public interface DynamicDatasourcePlaceholderResolver {
    /**
     * Resolve placeholder
     *
     * @param expression input param
     * @return result
     */
    String resolve(String expression);
}
