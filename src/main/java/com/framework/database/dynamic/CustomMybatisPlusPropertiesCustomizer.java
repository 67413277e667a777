/*
 * Replaces the MyBatis-Plus configuration with a DynamicMybatisConfiguration, which keeps the
 * first environment it receives and ignores later ones.
 */
package com.framework.database.dynamic;

import com.baomidou.mybatisplus.autoconfigure.MybatisPlusProperties;
import com.baomidou.mybatisplus.autoconfigure.MybatisPlusPropertiesCustomizer;

/**
 * A customized mybatis Plus properties customizer.
 */
public class CustomMybatisPlusPropertiesCustomizer implements MybatisPlusPropertiesCustomizer {
    @Override
    public void customize(MybatisPlusProperties properties) {
        properties.setConfiguration(new DynamicMybatisConfiguration());
    }
}
