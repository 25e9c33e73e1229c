// Stand-in: the PBX host's PostgreSQL data source, from the settings pbx.db.url, pbx.db.user and
// pbx.db.password. It applies the shipped db/schema.sql once, when it is created.
package de.vertico.bravaria;

import com.zaxxer.hikari.HikariDataSource;

import de.bravaria.core.component.HostSettings;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class BravariaDataSource extends HikariDataSource {

    public BravariaDataSource() {
        setJdbcUrl(HostSettings.get("pbx.db.url", "jdbc:postgresql://localhost:5432/pbx"));
        setUsername(HostSettings.get("pbx.db.user", "pbx"));
        setPassword(HostSettings.get("pbx.db.password", "pbx"));
        setMaximumPoolSize(10);
        applySchema();
    }

    private void applySchema() {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("db/schema.sql");
             Connection connection = getConnection();
             Statement statement = connection.createStatement()) {
            if (in != null) {
                statement.execute(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException | SQLException e) {
            throw new IllegalStateException("cannot apply db/schema.sql", e);
        }
    }
}
