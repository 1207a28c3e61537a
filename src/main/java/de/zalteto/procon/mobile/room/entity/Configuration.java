package de.zalteto.procon.mobile.room.entity;

import de.zalteto.procon.mobile.io.ProconLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named configuration (e.g. "COMMON", "SERVER", "SYNCHRONIZATION" or one server configuration).
 * The settings are kept as JSON text in config.
 */
public class Configuration {

    private Long id;

    /**
     * unique name of the configuration.
     */
    private String name;

    /**
     * the settings as JSON text.
     */
    private String config;

    public Configuration(Long id, String name, String config) {
        this.id = id;
        this.name = name;
        this.config = config;
    }

    /**
     * Constructor for new rows. The id stays null until the row is stored.
     */
    public Configuration(String name, String config) {
        this.name = name;
        this.config = config;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getConfiguration() {
        return config;
    }

    public void setConfiguration(String config) {
        this.config = config;
    }

    /**
     * Parses the settings on each call. Returns null when there are none or the text is no JSON
     * object.
     */
    public JSONObject getConfigAsJson() {
        if (this.config == null) { return null; }
        try {
            return new JSONObject(this.config);
        } catch (JSONException e) {
            ProconLogger.logError(e, getClass().getName());
            return null;
        }
    }

    public void setConfigAsJson(JSONObject configJson) {
        this.config = configJson == null ? null : configJson.toString();
    }
}
