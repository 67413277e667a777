package com.framework.database.dynamic;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Routes the statements of a method, or of each method of a type, to one data source.
 * The annotation of a method wins over the one of its type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
@Documented
public @interface DynamicDataSource {

    /**
     * The data source's name, or {@code #some.property} whose value is the name.
     */
    String value();
}
