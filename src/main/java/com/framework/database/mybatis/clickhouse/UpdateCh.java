/*
 * Builds the mapped statement updateCh, which joins the entity's assignments and the wrapper's set
 * part into one UPDATE list and takes its WHERE clause from the wrapper's conditions.
 */
package com.framework.database.mybatis.clickhouse;

import com.baomidou.mybatisplus.core.injector.AbstractMethod;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.toolkit.sql.SqlScriptUtils;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlSource;

/**
 * {@code ALTER TABLE database.table UPDATE <the entity's columns and the wrapper's set part> WHERE <the wrapper's conditions>}.
 */
public class UpdateCh extends AbstractMethod {
    private final String tableName;

    public UpdateCh(String tableName) {
        super("updateCh");
        this.tableName = tableName;
    }

    @Override
    public MappedStatement injectMappedStatement(Class<?> mapperClass, Class<?> modelClass, TableInfo tableInfo) {
        // The entity assignments sit inside an if on et != null, so a call without an entity
        // leaves only the wrapper's set part.
        String entityColumns = SqlScriptUtils.convertIf(tableInfo.getAllSqlSet(true, ENTITY_DOT), ENTITY + " != null", true);
        // The trim drops the trailing comma of the joined list; in the test, the entity's name and
        // the wrapper's set("name", "eight") render as name=?, name=?.
        String columns = SqlScriptUtils.convertTrim(entityColumns + NEWLINE + convertIfEwParam(U_WRAPPER_SQL_SET, false), null, null, null, COMMA);
        // sqlWhereEntityWrapper renders the wrapper's conditions, so eq("id", 7L) becomes WHERE
        // (id = ?).
        String sql = String.format("<script>\nALTER TABLE %s UPDATE %s %s\n</script>", tableName, columns, sqlWhereEntityWrapper(true, tableInfo));
        SqlSource sqlSource = languageDriver.createSqlSource(configuration, sql, modelClass);
        return addUpdateMappedStatement(mapperClass, modelClass, sqlSource);
    }
}
