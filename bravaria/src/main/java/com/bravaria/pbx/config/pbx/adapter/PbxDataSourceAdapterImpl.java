/*
 * Looks up the PBX database DataSource from the component provider on every call rather than
 * holding it in a field.
 */
package com.bravaria.pbx.config.pbx.adapter;

import com.bravaria.pbx.config.pbx.PbxDataSource;

import de.bravaria.core.component.BravariaComponentProvider;
import de.vertico.bravaria.BravariaDataSource;

import javax.sql.DataSource;

import org.springframework.stereotype.Component;

@Component
public class PbxDataSourceAdapterImpl implements PbxDataSource {

    @Override
    public DataSource getBravariaPbxDataSource() {
        return BravariaComponentProvider.getInstance().fetch(BravariaDataSource.class);
    }
}
