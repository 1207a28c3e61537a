/*
 * Holds one server's connection settings together with its access and refresh tokens, and
 * round-trips them through JSON. setValuesFromJson and convertToJson use the same keys, so an
 * object written out can be read back into an empty instance. isAccessTokenStillValid reads the
 * generation date, whether it came from the setter or from a JSON load.
 */
package de.zalteto.procon.mobile.model;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfiguration implements Serializable {

    private String id;
    private String serverUrl;
    private String username;
    private String accessToken;
    private String refreshToken;
    private Date accessTokenGeneration;

    /**
     * Leaves the id and token fields null; an id only appears once the object is converted to
     * JSON.
     */
    public ServerConfiguration(String serverUrl, String username) {
        this.serverUrl = serverUrl;
        this.username = username;

    }

    public ServerConfiguration(String id, String serverUrl, String username, String accessToken, String refreshToken, Date accessTokenGeneration) {
        this.id = id;
        this.serverUrl = serverUrl;
        this.username = username;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.accessTokenGeneration = accessTokenGeneration;
    }

    public String getId() {
        return id;
    }

    public ServerConfiguration() {

    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public Date getAccessTokenGeneration() {
        return accessTokenGeneration;
    }

    public void setAccessTokenGeneration(Date accessTokenGeneration) {
        this.accessTokenGeneration = accessTokenGeneration;
    }

    /**
     * Valid only when a generation time is known and younger than 86,000,000 ms (about 23.9
     * hours); e.g. a token generated 24 hours ago (86,400,000 ms) already counts as expired.
     */
    public boolean isAccessTokenStillValid() {
        if (accessTokenGeneration == null) {
            return false;
        }
        return (System.currentTimeMillis() - accessTokenGeneration.getTime()) < 86000000L;
    }

    /**
     * Overwrites only the fields whose keys are present, so a partial object leaves the other
     * fields unchanged; a null argument changes nothing.
     */
    public void setValuesFromJson(JSONObject configJson) throws JSONException {
        if (configJson == null) {
            return;
        }
        if (configJson.has("id")) {
            id = configJson.getString("id");
        }
        if (configJson.has("url")) {
            serverUrl = configJson.getString("url");
        }
        if (configJson.has("username")) {
            username = configJson.getString("username");
        }
        if (configJson.has("access_token")) {
            accessToken = configJson.getString("access_token");
        }
        if (configJson.has("refresh_token")) {
            refreshToken = configJson.getString("refresh_token");
        }
        if (configJson.has("access_token_date")) {
            // Read as epoch milliseconds, the same form convertToJson writes.
            accessTokenGeneration = new Date(configJson.getLong("access_token_date"));
        }
    }

    public JSONObject convertToJson() throws JSONException {
        JSONObject obj = new JSONObject();
        // A missing id is replaced by a fresh random UUID in the output only; the field stays
        // null, so each call on such an object emits a different id.
        obj.put("id", id != null ? id : UUID.randomUUID().toString());
        obj.put("url", serverUrl);
        obj.put("username", username);
        // Null tokens and a null date are left out instead of written, and setValuesFromJson skips
        // absent keys when reading them back.
        if (accessToken != null) {
            obj.put("access_token", accessToken);
        }
        if (refreshToken != null) {
            obj.put("refresh_token", refreshToken);
        }
        if (accessTokenGeneration != null) {
            obj.put("access_token_date", accessTokenGeneration.getTime());
        }
        return obj;
    }
}
