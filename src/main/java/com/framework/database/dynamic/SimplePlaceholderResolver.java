/*
 * Resolves expressions that start with "#" by looking up the rest of the expression as a Spring
 * Environment property.
 */
package com.framework.database.dynamic;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.Environment;

public class SimplePlaceholderResolver implements DynamicDatasourcePlaceholderResolver, EnvironmentAware {
    /**
     * Set by Spring through EnvironmentAware; it must be present before any prefixed expression
     * reaches resolve.
     */
    private Environment environment;

    @Override
    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    @Override
    public String resolve(String expression) {
        // For example, "#ds.name" reads the property ds.name and gives null when it is unset,
        // which lets a composite resolver try the next resolver. Other expressions are returned
        // unchanged.
        if (StringUtils.startsWith(expression, DynamicDatasourceAnnotationInterceptor.DYNAMIC_PREFIX)) {
            return environment.getProperty(StringUtils.substringAfter(expression, DynamicDatasourceAnnotationInterceptor.DYNAMIC_PREFIX));
        }
        return expression;
    }
}
