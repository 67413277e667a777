/*
 * Looks up an annotation for a handler or a method, preferring the method's own annotation and
 * otherwise walking the class and its superclasses, stopping before Object. Both overloads follow
 * this order and return null when nothing is found.
 */
package com.framework.database.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.springframework.web.method.HandlerMethod;

public class ReflectionHelper {

    /**
     * 获取方法上的注解.
     * 方法上的注解优先于类上的注解。
     */
    @SuppressWarnings("Duplicates")
    public static <A extends Annotation> A findMethodOrClassLevelAnnotation(Object handler, Class<A> annotationClass) {
        // Any handler that is not a HandlerMethod, including null, yields null without searching.
        if (!(handler instanceof HandlerMethod)) {
            return null;
        } else {
            A annotationOnMethod = ((HandlerMethod)handler).getMethodAnnotation(annotationClass);
            if (annotationOnMethod != null) {
                return annotationOnMethod;
            } else {
                // The bean type is searched, not the method's declaring class, so annotations on a
                // subclass controller are found even for inherited methods.
                Class<?> handlerType = ((HandlerMethod)handler).getBeanType();

                do {
                    // Class.getAnnotation already returns @Inherited annotations; climbing the
                    // chain also finds ones without @Inherited.
                    A annotation = handlerType.getAnnotation(annotationClass);
                    if (annotation != null) {
                        return annotation;
                    }

                    handlerType = handlerType.getSuperclass();
                } while(handlerType != null && !Object.class.equals(handlerType));

                return null;
            }
        }
    }

    /**
     * 获取方法上的注解.
     * 方法上的注解优先于类上的注解。
     */
    public static <A extends Annotation> A findMethodOrClassLevelAnnotation(Method method, Class<A> annotationClass) {
        A annotationOnMethod = method.getAnnotation(annotationClass);
        if (annotationOnMethod != null) {
            return annotationOnMethod;
        } else {
            // The search starts from the declaring class, so annotations placed only on a subclass
            // that inherits this method are not seen.
            Class<?> targetClass = method.getDeclaringClass();

            do {
                A annotation = targetClass.getAnnotation(annotationClass);
                if (annotation != null) {
                    return annotation;
                }

                targetClass = targetClass.getSuperclass();
            } while(targetClass != null && !Object.class.equals(targetClass));

            return null;
        }
    }
}
