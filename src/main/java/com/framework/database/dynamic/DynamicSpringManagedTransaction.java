package com.framework.database.dynamic;

import javax.sql.DataSource;

import org.mybatis.spring.transaction.SpringManagedTransaction;

/**
 * A spring managed transaction on the data source that the dynamic routing data source routes to when it is made,
 * so that it takes the connection that {@link DynamicTransactionManager} bound to that data source.
 */
public class DynamicSpringManagedTransaction extends SpringManagedTransaction {
    public DynamicSpringManagedTransaction(DataSource dataSource) {
        // The cast fails for any other data source. The target is fixed now, so a key set
        // afterwards does not move this transaction.
        super(((DynamicRoutingDatasource) dataSource).determineTargetDataSource());
    }
}
