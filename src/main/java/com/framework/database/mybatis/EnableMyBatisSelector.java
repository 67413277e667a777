/*
 * Import selector that ignores the importing class's metadata and always contributes
 * MyBatisAutoConfiguration as the one configuration class to register.
 */
package com.framework.database.mybatis;

import org.springframework.context.annotation.ImportSelector;
import org.springframework.core.type.AnnotationMetadata;

public class EnableMyBatisSelector implements ImportSelector {
    public String[] selectImports(AnnotationMetadata importingClassMetadata) {
        return new String[]{MyBatisAutoConfiguration.class.getName()};
    }
}
