package com.bravaria.pbx.config.pbx;

import javax.sql.DataSource;

/**
 * A component interface for accessing the Bravaria PBX data source.
 * Implementations of this interface encapsulate the logic necessary
 * to interact with the underlying database used by the Bravaria PBX system.
 */
public interface PbxDataSource {

    /**
     * Source of the connections that jOOQ uses in SpringJooqConfiguration.
     */
    DataSource getBravariaPbxDataSource();
}
