/*
 * Builds the MyBatis-Plus mapped statement deleteByIdCh, which runs a ClickHouse mutation that
 * deletes rows by key on a table name fixed at construction.
 */
package com.framework.database.mybatis.clickhouse;

import com.baomidou.mybatisplus.core.injector.AbstractMethod;
import com.baomidou.mybatisplus.core.metadata.TableInfo;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlSource;

/**
 * {@code ALTER TABLE database.table DELETE WHERE key=#{id}}.
 */
public class DeleteByIdCh extends AbstractMethod {
    private final String tableName;

    public DeleteByIdCh(String tableName) {
        super("deleteByIdCh");
        this.tableName = tableName;
    }

    @Override
    public MappedStatement injectMappedStatement(Class<?> mapperClass, Class<?> modelClass, TableInfo tableInfo) {
        // For the test's account entity this gives ALTER TABLE analytics.account DELETE WHERE
        // id=#{id}, and the bare id value itself is the parameter.
        String sql = String.format("ALTER TABLE %s DELETE WHERE %s=#{%s}", tableName, tableInfo.getKeyColumn(), tableInfo.getKeyProperty());
        SqlSource sqlSource = languageDriver.createSqlSource(configuration, sql, Object.class);
        return addDeleteMappedStatement(mapperClass, sqlSource);
    }
}
