/*
 * MyBatis configuration whose environment can be set only once; later setEnvironment calls are
 * ignored, keeping the first environment and its data source.
 */
package com.framework.database.dynamic;

import com.baomidou.mybatisplus.core.MybatisConfiguration;

import org.apache.ibatis.mapping.Environment;

/**
 * Mybatis configuracion customized for dynamic data source
 */
public class DynamicMybatisConfiguration extends MybatisConfiguration {
    @Override
    public void setEnvironment(Environment environment) {
        if (null != this.getEnvironment()) {
            return;
        }

        super.setEnvironment(environment);
    }
}
