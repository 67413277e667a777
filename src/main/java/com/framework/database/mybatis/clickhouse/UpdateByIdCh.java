/*
 * Builds the mapped statement updateByIdCh, which updates the entity's set columns on the row
 * whose key matches the entity's key.
 */
package com.framework.database.mybatis.clickhouse;

import com.baomidou.mybatisplus.core.injector.AbstractMethod;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.toolkit.sql.SqlScriptUtils;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlSource;

/**
 * {@code ALTER TABLE database.table UPDATE column=#{et.property}, ... WHERE key=#{et.key}}, of the entity's non-null columns.
 * ClickHouse has no SET keyword here, and cannot update the key.
 */
public class UpdateByIdCh extends AbstractMethod {
    private final String tableName;

    public UpdateByIdCh(String tableName) {
        super("updateByIdCh");
        this.tableName = tableName;
    }

    @Override
    public MappedStatement injectMappedStatement(Class<?> mapperClass, Class<?> modelClass, TableInfo tableInfo) {
        // getAllSqlSet prefixes each property with et., and the trim drops the trailing comma; for
        // account 7 the test renders only name=?, because the key column is not among the
        // assignments.
        String columns = SqlScriptUtils.convertTrim(tableInfo.getAllSqlSet(true, ENTITY_DOT), null, null, null, COMMA);
        String sql = String.format("<script>\nALTER TABLE %s UPDATE %s WHERE %s=#{%s}\n</script>",
                tableName, columns, tableInfo.getKeyColumn(), ENTITY_DOT + tableInfo.getKeyProperty());
        SqlSource sqlSource = languageDriver.createSqlSource(configuration, sql, modelClass);
        return addUpdateMappedStatement(mapperClass, modelClass, sqlSource);
    }
}
