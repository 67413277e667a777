package com.framework.database.dynamic;

import com.alibaba.druid.pool.DruidDataSource;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * The Druid data sources of {@code spring.datasource.dynamic}.
 */
@ConfigurationProperties(prefix = "spring.datasource.dynamic")
public class DynamicDruidDataSourcesProperties {
    /**
     * The name of the data source that takes the statements of no annotated method.
     */
    private String primaryDataSourceName;

    /**
     * The Druid pool settings of each data source, by its name.
     */
    private Map<String, DruidDataSource> datasource = new LinkedHashMap<>();

    public String getPrimaryDataSourceName() {
        return primaryDataSourceName;
    }

    /**
     * In the tests, a name with no entry in the datasource map makes startup fail.
     */
    public void setPrimaryDataSourceName(String primaryDataSourceName) {
        this.primaryDataSourceName = primaryDataSourceName;
    }

    /**
     * The live map is returned; the LinkedHashMap keeps the data sources in the order they are
     * configured.
     */
    public Map<String, DruidDataSource> getDatasource() {
        return datasource;
    }

    /**
     * A map given here replaces the default one, and its own kind decides the order.
     */
    public void setDatasource(Map<String, DruidDataSource> datasource) {
        this.datasource = datasource;
    }
}
