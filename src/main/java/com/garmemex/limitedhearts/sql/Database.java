/*
 * Keeps one row per player over a single JDBC connection. set opens that connection and every
 * other method shares it, so set must run first and close last. insert makes a row holding only
 * the UUID, setValues fills that row, and getValues reads it back as text. Every method except
 * close catches SQLException and logs it through Utils.exception, so the caller sees no effect or
 * empty values rather than an error.
 */
package com.garmemex.limitedhearts.sql;

import com.garmemex.limitedhearts.LimitedHearts;
import com.garmemex.limitedhearts.utils.Utils;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The players' hearts and deaths in one SQLite file in the data folder, one row a player keyed by
 * UUID.
 */
public class Database {

    private final LimitedHearts limitedHearts;
    /**
     * Null until set runs. Each statement here is closed after use, but the connection stays open
     * until close.
     */
    private Connection connection;

    public Database(LimitedHearts limitedHearts) {
        this.limitedHearts = limitedHearts;
    }

    /**
     * Opens the file named by the "database" config key and creates the table when it is not
     * there.
     */
    public void set() {
        File file = new File(limitedHearts.getDataFolder(), LimitedHearts.getConfigFile().getString("database"));
        try {
            // The SQLite driver creates the database file when it does not exist yet.
            connection = DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
            try (PreparedStatement statement = connection.prepareStatement("CREATE TABLE IF NOT EXISTS players (uuid TEXT PRIMARY KEY, name TEXT, health REAL, deaths INTEGER)")) {
                statement.executeUpdate();
            }
        } catch (SQLException e) {
            Utils.exception(e.getStackTrace(), e.getMessage());
        }
    }

    public void insert(String uuid) {
        // OR IGNORE turns a repeat insert for a stored UUID into a no-op, so that row's values are
        // kept; a new row has null name, health and deaths.
        try (PreparedStatement statement = connection.prepareStatement("INSERT OR IGNORE INTO players (uuid) VALUES (?)")) {
            statement.setString(1, uuid);
            statement.executeUpdate();
        } catch (SQLException e) {
            Utils.exception(e.getStackTrace(), e.getMessage());
        }
    }

    public void setValues(String uuid, String name, Double maxHealth, int deaths) {
        // Changes nothing when no row has this UUID, so insert has to come first.
        try (PreparedStatement statement = connection.prepareStatement("UPDATE players SET name = ?, health = ?, deaths = ? WHERE uuid = ?")) {
            statement.setString(1, name);
            // maxHealth is unboxed here, so it must not be null: the NullPointerException that
            // null would cause is not caught.
            statement.setDouble(2, maxHealth);
            statement.setInt(3, deaths);
            statement.setString(4, uuid);
            statement.executeUpdate();
        } catch (SQLException e) {
            Utils.exception(e.getStackTrace(), e.getMessage());
        }
    }

    /**
     * Returns {name, health, deaths} as text, with "" for each value that is not stored.
     */
    public String[] getValues(String uuid) {
        String[] values = {"", "", ""};
        try (PreparedStatement statement = connection.prepareStatement("SELECT name, health, deaths FROM players WHERE uuid = ?")) {
            statement.setString(1, uuid);
            // Closing the statement also closes this result set.
            ResultSet resultSet = statement.executeQuery();
            if (resultSet.next()) {
                for (int i = 0; i < values.length; i++) {
                    // Columns that are still null, as in a row made only by insert, become ""
                    // instead of null.
                    String value = resultSet.getString(i + 1);
                    values[i] = value == null ? "" : value;
                }
            }
        } catch (SQLException e) {
            // On an error the values read so far stay, and the rest keep "".
            Utils.exception(e.getStackTrace(), e.getMessage());
        }
        return values;
    }

    public void close() throws SQLException {
        connection.close();
    }
}
