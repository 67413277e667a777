/*
 * Meta-annotation that, placed on a configuration class, imports the MyBatis auto-configuration
 * through a selector and triggers mapper scanning. Each attribute is aliased onto the matching
 * MapperScan attribute, so scan settings can be given here directly.
 */
package com.framework.database.mybatis;

import java.lang.annotation.Annotation;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.mybatis.spring.annotation.MapperScan;
import org.mybatis.spring.mapper.MapperFactoryBean;
import org.springframework.beans.factory.support.BeanNameGenerator;
import org.springframework.context.annotation.Import;
import org.springframework.core.annotation.AliasFor;

/**
 * Runtime retention is needed so Spring can read this annotation and its MapperScan
 * meta-annotation when it processes configuration classes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Import(EnableMyBatisSelector.class)
@MapperScan
public @interface EnableMyBatis {

    /**
     * value and basePackages both forward to MapperScan, so either can name the packages to scan.
     */
    @AliasFor(value = "value", annotation = MapperScan.class)
    String[] value() default {};

    @AliasFor(annotation = MapperScan.class)
    String[] basePackages() default {};

    @AliasFor(annotation = MapperScan.class)
    Class<?>[] basePackageClasses() default {};

    /**
     * Using the base type as the default marks the attribute as unset, which is the convention
     * MapperScan uses.
     */
    @AliasFor(annotation = MapperScan.class)
    Class<? extends BeanNameGenerator> nameGenerator() default BeanNameGenerator.class;

    @AliasFor(annotation = MapperScan.class)
    Class<? extends Annotation> annotationClass() default Annotation.class;

    @AliasFor(annotation = MapperScan.class)
    Class<?> markerInterface() default Class.class;

    @AliasFor(annotation = MapperScan.class)
    String sqlSessionTemplateRef() default "";

    @AliasFor(annotation = MapperScan.class)
    String sqlSessionFactoryRef() default "";

    @AliasFor(annotation = MapperScan.class)
    Class<? extends MapperFactoryBean> factoryBean() default MapperFactoryBean.class;
}
