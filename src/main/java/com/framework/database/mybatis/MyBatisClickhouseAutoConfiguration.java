/*
 * Registers ClickHouse-specific MyBatis-Plus beans only when the property
 * mybatis-plus.clickhouse.enable equals true. It adds a pagination interceptor using the
 * ClickHouse dialect and a SQL injector built from the database value in the bound ClickHouse
 * properties.
 */
package com.framework.database.mybatis;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.framework.database.mybatis.clickhouse.SqlInjector;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(MyBatisPlusClickhouseProperties.class)
@ConditionalOnProperty(value = "mybatis-plus.clickhouse.enable", havingValue = "true")
public class MyBatisClickhouseAutoConfiguration {

    /**
     * Bound from configuration by the EnableConfigurationProperties import above, and read when
     * the injector bean is built.
     */
    @Autowired
    private MyBatisPlusClickhouseProperties properties;

    /**
     * 分页插件
     */
    @Bean
    public MybatisPlusInterceptor paginationInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // 分页插件
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.CLICK_HOUSE));
        return interceptor;
    }

    @Bean
    public SqlInjector clickHouseSqlInjector() {
        return new SqlInjector(properties.getDatabase());
    }
}
