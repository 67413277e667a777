/*
 * Routing data source that picks its target using the current thread's key from
 * DynamicDatasourceContextHolder.
 */
package com.framework.database.dynamic;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * A dynamic routing data source.
 */
public class DynamicRoutingDatasource extends AbstractRoutingDataSource {

    @Override
    protected Object determineCurrentLookupKey() {
        // A null key makes the parent fall back to its default target, if one is set.
        return DynamicDatasourceContextHolder.get();
    }

    /**
     * The public override lets callers outside the class hierarchy, such as
     * DynamicTransactionManager, get the target chosen for the current key.
     */
    @Override
    public DataSource determineTargetDataSource() {
        return super.determineTargetDataSource();
    }
}
