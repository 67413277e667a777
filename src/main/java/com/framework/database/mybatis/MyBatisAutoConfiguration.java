/*
 * Wires the dynamic data source stack. The creator builds Druid pools from the dynamic and basic
 * datasource properties, and a routing data source takes those pools as its targets, with the
 * primary pool as the default. A transaction manager and a MyBatis transaction factory then work
 * on that router. For annotated methods, a composite placeholder resolver feeds an interceptor,
 * which an advisor applies, and together they choose the routing key.
 */
package com.framework.database.mybatis;

import com.framework.database.dynamic.CompositePlaceholderResolver;
import com.framework.database.dynamic.CustomMybatisPlusPropertiesCustomizer;
import com.framework.database.dynamic.DynamicDataSourceAnnotationAdvisor;
import com.framework.database.dynamic.DynamicDatasourceAnnotationInterceptor;
import com.framework.database.dynamic.DynamicDatasourcePlaceholderResolver;
import com.framework.database.dynamic.DynamicDruidDataSourceCreator;
import com.framework.database.dynamic.DynamicDruidDataSourcesProperties;
import com.framework.database.dynamic.DynamicRoutingDatasource;
import com.framework.database.dynamic.DynamicSpringManagedTransactionFactory;
import com.framework.database.dynamic.DynamicTransactionManager;
import com.framework.database.dynamic.SimplePlaceholderResolver;

import java.util.List;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.Role;
import org.springframework.core.Ordered;

/**
 * Creates and joins the dynamic data sources behind {@link EnableMyBatis}.
 */
@Configuration
@EnableConfigurationProperties({DynamicDruidDataSourcesProperties.class, DataSourceProperties.class})
public class MyBatisAutoConfiguration {

    // The creator backs off when the application declares its own, and the routing data source
    // below still takes whichever creator is present.
    @Bean
    @ConditionalOnMissingBean
    public DynamicDruidDataSourceCreator dynamicDruidDataSourceCreator(DynamicDruidDataSourcesProperties properties, DataSourceProperties basicProperties) {
        return new DynamicDruidDataSourceCreator(properties, basicProperties);
    }

    // Marked primary, so injection by the DataSource type picks this router over the individual
    // Druid pools that the tests fetch as beans by name.
    @Bean
    @Primary
    public DynamicRoutingDatasource dynamicRoutingDatasource(DynamicDruidDataSourceCreator creator) {
        DynamicRoutingDatasource datasource = new DynamicRoutingDatasource();
        datasource.setTargetDataSources(creator.loadDataSources());
        // The default target serves each lookup with no routing key set, which is how unannotated
        // calls reach the primary pool.
        datasource.setDefaultTargetDataSource(creator.getPrimaryDatasource());
        return datasource;
    }

    @Bean
    public DynamicTransactionManager dynamicTransactionManager(DynamicRoutingDatasource dynamicRoutingDatasource) {
        return new DynamicTransactionManager(dynamicRoutingDatasource);
    }

    @Bean
    public DynamicSpringManagedTransactionFactory dynamicSpringManagedTransactionFactory() {
        return new DynamicSpringManagedTransactionFactory();
    }

    @Bean
    public CustomMybatisPlusPropertiesCustomizer customMybatisPlusPropertiesCustomizer() {
        return new CustomMybatisPlusPropertiesCustomizer();
    }

    @Bean
    public SimplePlaceholderResolver simplePlaceholderResolver() {
        return new SimplePlaceholderResolver();
    }

    /**
     * The interceptor resolves a key through the simple resolver first, then through each other resolver of the application.
     */
    @Bean(DynamicDatasourceAnnotationInterceptor.BEAN_NAME)
    public DynamicDatasourceAnnotationInterceptor dynamicDatasourceAnnotationInterceptor(SimplePlaceholderResolver simplePlaceholderResolver,
                                                                                         List<DynamicDatasourcePlaceholderResolver> resolvers) {
        CompositePlaceholderResolver resolver = new CompositePlaceholderResolver(simplePlaceholderResolver);
        // The filter drops the simple resolver from the injected list, if the list contains it, so
        // it is not unioned a second time after it became the base.
        resolvers.stream().filter(other -> other != simplePlaceholderResolver).forEach(resolver::union);
        return new DynamicDatasourceAnnotationInterceptor(resolver);
    }

    /**
     * An infrastructure advisor, so that it is applied without aspectjweaver, ordered first, so that the key is set
     * before a transaction begins.
     */
    @Bean(DynamicDataSourceAnnotationAdvisor.BEAN_NAME)
    @Role(BeanDefinition.ROLE_INFRASTRUCTURE)
    public DynamicDataSourceAnnotationAdvisor dynamicDataSourceAnnotationAdvisor(DynamicDatasourceAnnotationInterceptor interceptor) {
        DynamicDataSourceAnnotationAdvisor advisor = new DynamicDataSourceAnnotationAdvisor(interceptor);
        // HIGHEST_PRECEDENCE is the smallest order value, so this advisor sorts ahead of every
        // other ordered advisor.
        advisor.setOrder(Ordered.HIGHEST_PRECEDENCE);
        return advisor;
    }
}
