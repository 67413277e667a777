package com.framework.database.example;

import com.framework.database.mybatis.clickhouse.BaseChMapper;

/**
 * The statements of {@link Account}, the ClickHouse ones included.
 */
public interface AccountMapper extends BaseChMapper<Account> {
}
