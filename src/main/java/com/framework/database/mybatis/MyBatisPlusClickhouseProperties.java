package com.framework.database.mybatis;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * The ClickHouse settings of {@code mybatis-plus.clickhouse}.
 */
@ConfigurationProperties(prefix = "mybatis-plus.clickhouse")
public class MyBatisPlusClickhouseProperties {
    /**
     * The ClickHouse database that the statements write before each table name, none when it is not set.
     */
    private String database;

    public String getDatabase() {
        return database;
    }

    /**
     * With database analytics, the table account is written analytics.account by SqlInjector.
     */
    public void setDatabase(String database) {
        this.database = database;
    }
}
