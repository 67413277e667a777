/*
 * Around each advised call, sets the thread's routing key from the DynamicDataSource annotation
 * found on the method or its class, then restores whatever key was there before. Keys that start
 * with "#" pass through the placeholder resolver first.
 */
package com.framework.database.dynamic;

import com.framework.database.util.ReflectionHelper;

import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.lang3.StringUtils;
import org.springframework.util.Assert;

public class DynamicDatasourceAnnotationInterceptor implements MethodInterceptor {
    public static final String BEAN_NAME = "dynamicDatasourceAnnotationInterceptor";
    public static final String DYNAMIC_PREFIX = "#";
    private final DynamicDatasourcePlaceholderResolver resolver;

    public DynamicDatasourceAnnotationInterceptor(DynamicDatasourcePlaceholderResolver resolver) {
        Assert.notNull(resolver, "The resolver must be not null");
        this.resolver = resolver;
    }

    @Override
    public Object invoke(MethodInvocation methodInvocation) throws Throwable {
        Method method = methodInvocation.getMethod();
        // ds is used without a null check, so this advice must only run where the annotation can
        // be found.
        DynamicDataSource ds = ReflectionHelper.findMethodOrClassLevelAnnotation(method, DynamicDataSource.class);
        String key = ds.value();

        // For example, "#app.ds" is resolved, while "slave" is used as written.
        // StringUtils.startsWith treats a null key as not matching.
        if (StringUtils.startsWith(key, DYNAMIC_PREFIX)) {
            key = resolver.resolve(key);
        }

        // Saving the outer key lets nested annotated calls put it back on return instead of wiping
        // it.
        String previousKey = DynamicDatasourceContextHolder.get();
        try {
            DynamicDatasourceContextHolder.set(key);
            return methodInvocation.proceed();
        } finally {
            // clear removes the ThreadLocal entry when there was no outer key, so a pooled thread
            // does not carry the key into later work.
            if (previousKey == null) {
                DynamicDatasourceContextHolder.clear();
            } else {
                DynamicDatasourceContextHolder.set(previousKey);
            }
        }
    }
}
