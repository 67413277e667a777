/*
 * Extends the default MyBatis-Plus injector. It keeps every default statement, and for mappers
 * that extend BaseChMapper it appends four ClickHouse statements, all bound to one table name
 * built from the optional database and the entity's table.
 */
package com.framework.database.mybatis.clickhouse;

import com.baomidou.mybatisplus.core.injector.AbstractMethod;
import com.baomidou.mybatisplus.core.injector.DefaultSqlInjector;
import com.baomidou.mybatisplus.core.metadata.TableInfo;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Keeps the default statements of MyBatis-Plus, and gives each {@link BaseChMapper} its ClickHouse statements.
 */
public class SqlInjector extends DefaultSqlInjector {
    private final String database;

    public SqlInjector(String database) {
        this.database = database;
    }

    @Override
    public List<AbstractMethod> getMethodList(Class<?> mapperClass, TableInfo tableInfo) {
        List<AbstractMethod> methods = super.getMethodList(mapperClass, tableInfo);
        if (BaseChMapper.class.isAssignableFrom(mapperClass)) {
            // With the database set to analytics and the table account, the name is
            // analytics.account; a null or empty database leaves account alone.
            String tableName = StringUtils.isEmpty(database) ? tableInfo.getTableName() : database + "." + tableInfo.getTableName();
            methods.add(new InsertCh(tableName));
            methods.add(new DeleteByIdCh(tableName));
            methods.add(new UpdateByIdCh(tableName));
            methods.add(new UpdateCh(tableName));
        }
        return methods;
    }
}
