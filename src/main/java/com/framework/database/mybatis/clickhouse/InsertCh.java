/*
 * Builds the mapped statement insertCh, which inserts every insert column of the entity into a
 * table name fixed at construction.
 */
package com.framework.database.mybatis.clickhouse;

import com.baomidou.mybatisplus.core.injector.AbstractMethod;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.toolkit.sql.SqlScriptUtils;

import org.apache.ibatis.executor.keygen.NoKeyGenerator;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlSource;

/**
 * {@code INSERT INTO database.table (columns) VALUES (values)}.
 */
public class InsertCh extends AbstractMethod {
    private final String tableName;

    public InsertCh(String tableName) {
        super("insertCh");
        this.tableName = tableName;
    }

    @Override
    public MappedStatement injectMappedStatement(Class<?> mapperClass, Class<?> modelClass, TableInfo tableInfo) {
        // convertTrim wraps the comma-joined columns in brackets and removes the trailing comma,
        // so the account entity renders as ( id, name ); the values line does the same for the
        // placeholders.
        String columns = SqlScriptUtils.convertTrim(tableInfo.getAllInsertSqlColumnMaybeIf(null), LEFT_BRACKET, RIGHT_BRACKET, null, COMMA);
        String values = SqlScriptUtils.convertTrim(tableInfo.getAllInsertSqlPropertyMaybeIf(null), LEFT_BRACKET, RIGHT_BRACKET, null, COMMA);
        // The script tags are needed because convertTrim emits a trim element that only the XML
        // language driver parses.
        String sql = String.format("<script>\nINSERT INTO %s %s VALUES %s\n</script>", tableName, columns, values);
        SqlSource sqlSource = languageDriver.createSqlSource(configuration, sql, modelClass);
        // NoKeyGenerator reads back no generated key, so the caller must set the id before the
        // insert.
        return addInsertMappedStatement(mapperClass, modelClass, sqlSource, NoKeyGenerator.INSTANCE, null, null);
    }
}
