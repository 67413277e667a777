/*
 * Builds the named Druid data sources, registers each one as a Spring singleton, and exposes them
 * as a map plus the primary entry. With the first constructor, afterPropertiesSet clones every
 * configured source, fills in missing connection settings from the basic DataSourceProperties, and
 * stores an unmodifiable map. With the second constructor, a non-empty map is used as given and
 * creation is skipped. Once all singletons exist, afterSingletonsInstantiated runs Spring
 * initialization on each entry, because registerSingleton itself applies no bean callbacks.
 */
package com.framework.database.dynamic;

import com.alibaba.druid.pool.DruidDataSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.config.SingletonBeanRegistry;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.util.CollectionUtils;

public class DynamicDruidDataSourceCreator implements InitializingBean, ApplicationContextAware, SmartInitializingSingleton {
    private final DynamicDruidDataSourcesProperties properties;
    /**
     * Stays null with the second constructor; only createDataSource reads it.
     */
    private DataSourceProperties basicProperties;
    private ApplicationContext applicationContext;
    /**
     * Null until afterPropertiesSet when built by the first constructor. loadDataSources,
     * getPrimaryDatasource and afterSingletonsInstantiated all depend on it being set by then.
     */
    private Map<Object, Object> datasourceMap;


    public DynamicDruidDataSourceCreator(DynamicDruidDataSourcesProperties properties, DataSourceProperties basicProperties) {
        this.properties = properties;
        this.basicProperties = basicProperties;
    }

    public DynamicDruidDataSourceCreator(Map<Object, Object> datasourceMap, DynamicDruidDataSourcesProperties properties) {
        this.properties = properties;
        this.datasourceMap = datasourceMap;
    }

    public Map<Object, Object> loadDataSources() {
        return datasourceMap;
    }

    public Object getPrimaryDatasource() {
        // Returns null when the primary name has no entry in the map.
        return datasourceMap.get(properties.getPrimaryDataSourceName());
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // A non-empty map supplied through the second constructor skips creation and registration
        // entirely. An empty or null map falls through to the build.
        if (!CollectionUtils.isEmpty(datasourceMap)) {
            return;
        }

        // Checked before any source is created, so a missing primary definition fails startup with
        // nothing registered.
        if (!properties.getDatasource().containsKey(properties.getPrimaryDataSourceName())) {
            throw new IllegalStateException("Missing primary datasource define.");
        }

        Map<String, Object> dynamicDruidDatasourceMap = new HashMap<>();
        properties.getDatasource().forEach((datasourceName, datasource) -> {
            Object dataSourceBean = createDataSource(datasource);
            // Needs setApplicationContext to have run already, and needs the bean factory to be a
            // SingletonBeanRegistry; otherwise this cast throws ClassCastException.
            SingletonBeanRegistry registry = (SingletonBeanRegistry)applicationContext.getAutowireCapableBeanFactory();
            // Each source becomes a bean named by its configuration key. A name that is already
            // registered makes registerSingleton throw IllegalStateException.
            registry.registerSingleton(datasourceName, dataSourceBean);

            dynamicDruidDatasourceMap.put(datasourceName, dataSourceBean);
        });

        this.datasourceMap = Collections.unmodifiableMap(dynamicDruidDatasourceMap);
    }

    @Override
    public void afterSingletonsInstantiated() {
        // initializeBean applies Aware callbacks and bean post-processors, using the key as the
        // bean name. The object it returns is not stored, so the map keeps the original instances.
        datasourceMap.forEach((k, v) -> applicationContext.getAutowireCapableBeanFactory().initializeBean(v, String.valueOf(k)));
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    private Object createDataSource(DruidDataSource druidDataSource) {
        // Works on a clone so that the configured properties object is never changed.
        DruidDataSource dataSource = druidDataSource.cloneDruidDataSource();
        // Each unset value falls back to the shared spring.datasource settings. For example, a
        // source that sets only url keeps it and takes the username and password from
        // basicProperties.
        if (dataSource.getUsername() == null) {
            dataSource.setUsername(this.basicProperties.determineUsername());
        }

        if (dataSource.getPassword() == null) {
            dataSource.setPassword(this.basicProperties.determinePassword());
        }

        if (dataSource.getUrl() == null) {
            dataSource.setUrl(this.basicProperties.determineUrl());
        }

        // The driver uses the plain getter rather than a determine method, so it stays null when
        // neither side sets it.
        if (dataSource.getDriverClassName() == null) {
            dataSource.setDriverClassName(this.basicProperties.getDriverClassName());
        }

        return dataSource;
    }
}
