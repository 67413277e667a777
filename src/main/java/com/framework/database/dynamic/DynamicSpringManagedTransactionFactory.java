/*
 * Makes MyBatis wrap every data source in a DynamicSpringManagedTransaction. The requested
 * isolation level and auto-commit flag are ignored, and only the data source is passed on.
 */
package com.framework.database.dynamic;

import javax.sql.DataSource;

import org.apache.ibatis.session.TransactionIsolationLevel;
import org.apache.ibatis.transaction.Transaction;
import org.mybatis.spring.transaction.SpringManagedTransactionFactory;

public class DynamicSpringManagedTransactionFactory extends SpringManagedTransactionFactory {
    @Override
    public Transaction newTransaction(DataSource dataSource, TransactionIsolationLevel level, boolean autoCommit) {
        return new DynamicSpringManagedTransaction(dataSource);
    }
}
