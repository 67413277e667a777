/*
 * Spring AOP advisor that applies the data-source interceptor to any class or method annotated
 * with DynamicDataSource. The pointcut is built once in the constructor, and the same advice
 * object is returned for every match. The bean factory that Spring injects into the advisor is
 * passed on to the advice whenever the advice accepts one.
 */
package com.framework.database.dynamic;

import org.aopalliance.aop.Advice;
import org.springframework.aop.Pointcut;
import org.springframework.aop.support.AbstractPointcutAdvisor;
import org.springframework.aop.support.ComposablePointcut;
import org.springframework.aop.support.annotation.AnnotationMatchingPointcut;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

public class DynamicDataSourceAnnotationAdvisor extends AbstractPointcutAdvisor implements BeanFactoryAware {
    public static final String BEAN_NAME = "dynamicDataSourceAnnotationAdvisor";
    private static final long serialVersionUID = -2718791895020891482L;
    private final Advice advice;

    private final Pointcut pointcut;

    public DynamicDataSourceAnnotationAdvisor(DynamicDatasourceAnnotationInterceptor dynamicDataSourceAnnotationInterceptor) {
        this.advice = dynamicDataSourceAnnotationInterceptor;
        this.pointcut = buildPointcut();
    }

    @Override
    public Pointcut getPointcut() {
        return pointcut;
    }

    @Override
    public Advice getAdvice() {
        return advice;
    }

    @Override
    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        // Skipped unless the advice passed to the constructor implements BeanFactoryAware.
        if (advice instanceof BeanFactoryAware) {
            ((BeanFactoryAware) advice).setBeanFactory(beanFactory);
        }
    }

    private Pointcut buildPointcut() {
        // The true flag makes the class-level match also see inherited annotations, so subclasses
        // of an annotated type are matched.
        Pointcut cpc = new AnnotationMatchingPointcut(DynamicDataSource.class, true);
        Pointcut mpc = AnnotationMatchingPointcut.forMethodAnnotation(DynamicDataSource.class);

        // With the union, a method matches when either its class or the method itself carries the
        // annotation.
        return new ComposablePointcut(cpc).union(mpc);
    }
}
