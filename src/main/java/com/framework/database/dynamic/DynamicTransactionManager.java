/*
 * Transaction manager that looks up its data source on each getDataSource call, as the target
 * DynamicRoutingDatasource currently picks for the thread's key rather than a fixed one.
 */
package com.framework.database.dynamic;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.util.Assert;

/**
 * A dynamic data source transaction manager.
 */
public class DynamicTransactionManager extends DataSourceTransactionManager {
    private static final long serialVersionUID = -5617626581583347702L;
    private final DynamicRoutingDatasource dynamicRoutingDatasource;

    public DynamicTransactionManager(DynamicRoutingDatasource dynamicRoutingDatasource) {
        // Fails at construction with IllegalArgumentException when given null.
        Assert.notNull(dynamicRoutingDatasource);

        this.dynamicRoutingDatasource = dynamicRoutingDatasource;
    }

    @Override
    public DataSource getDataSource() {
        // The result follows the thread's routing key, so the key must be set before a transaction
        // begins for it to bind the intended source.
        return this.dynamicRoutingDatasource.determineTargetDataSource();
    }
}
