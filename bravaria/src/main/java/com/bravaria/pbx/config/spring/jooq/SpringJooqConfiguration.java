/*
 * Wires jOOQ to the PBX data source with the PostgreSQL dialect: a transaction-aware connection
 * provider, a Spring transaction manager over the PBX DataSource, and a DSLContext that uses the
 * provider and turns SQL errors into Spring exceptions.
 */
package com.bravaria.pbx.config.spring.jooq;

import com.bravaria.pbx.config.pbx.PbxDataSource;

import lombok.RequiredArgsConstructor;

import org.jooq.SQLDialect;
import org.jooq.impl.DataSourceConnectionProvider;
import org.jooq.impl.DefaultConfiguration;
import org.jooq.impl.DefaultDSLContext;
import org.jooq.impl.DefaultExecuteListenerProvider;
import org.springframework.boot.autoconfigure.jooq.JooqExceptionTranslator;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.TransactionAwareDataSourceProxy;

@Configuration
@RequiredArgsConstructor
public class SpringJooqConfiguration {

    private final PbxDataSource pbxDataSource;

    /**
     * Configures the Data Source Connection Provider to use one and the same DataSource connection for
     * all transactions in the same thread.
     *
     * @return the connection for Jooq transactions.
     */
    @Bean
    public DataSourceConnectionProvider connectionProvider() {
        final var dataSource = pbxDataSource.getBravariaPbxDataSource();
        // The TransactionAwareDataSourceProxy lets jOOQ use the connection that the
        // DataSourceTransactionManager has bound to the current thread, so jOOQ queries take part
        // in Spring transactions instead of taking their own connections outside them.
        return new DataSourceConnectionProvider(new TransactionAwareDataSourceProxy(dataSource));
    }

    @Bean
    public DataSourceTransactionManager transactionManager() {
        // This manager and the proxy above need the same underlying DataSource for jOOQ queries to
        // join the transactions it opens.
        return new DataSourceTransactionManager(pbxDataSource.getBravariaPbxDataSource());
    }

    @Bean
    public DefaultDSLContext dsl(final DataSourceConnectionProvider connectionProvider) {
        return new DefaultDSLContext(configuration(connectionProvider));
    }

    private DefaultConfiguration configuration(final DataSourceConnectionProvider connectionProvider) {
        final DefaultConfiguration jooqConfiguration = new DefaultConfiguration();
        jooqConfiguration.set(connectionProvider);
        jooqConfiguration.setSQLDialect(SQLDialect.POSTGRES);
        // Translates SQL exceptions raised while jOOQ executes into Spring DataAccessException
        // types.
        jooqConfiguration.set(new DefaultExecuteListenerProvider(new JooqExceptionTranslator()));
        return jooqConfiguration;
    }

}
