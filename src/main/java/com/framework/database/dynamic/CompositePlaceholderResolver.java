/*
 * Chains placeholder resolvers in insertion order, with the constructor's default first and each
 * union call appended after it, and returns the first non-null answer.
 */
package com.framework.database.dynamic;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A Composite placeholder resolve .
 */
public class CompositePlaceholderResolver implements DynamicDatasourcePlaceholderResolver {
    private static Logger logger = LoggerFactory.getLogger(CompositePlaceholderResolver.class);
    private final List<DynamicDatasourcePlaceholderResolver> resolvers = new ArrayList<>();

    public CompositePlaceholderResolver(DynamicDatasourcePlaceholderResolver defaultResolver) {
        resolvers.add(defaultResolver);
    }

    /**
     * Returns this so that calls can be chained. Resolvers added later are consulted only when
     * every earlier one returns null.
     */
    public CompositePlaceholderResolver union(DynamicDatasourcePlaceholderResolver resolver) {
        resolvers.add(resolver);
        return this;
    }

    @Override
    public String resolve(String expression) {
        for (DynamicDatasourcePlaceholderResolver resolver : resolvers) {
            String resolvedValue = resolver.resolve(expression);
            if (null != resolvedValue) {
                return resolvedValue;
            }
        }

        // When every resolver returns null, the raw expression is returned unchanged; for example,
        // "#db.key" comes back as "#db.key".
        logger.info("Cannot resolve the expression:{}.", expression);
        return expression;
    }
}
