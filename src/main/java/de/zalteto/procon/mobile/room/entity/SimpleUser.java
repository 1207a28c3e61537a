package de.zalteto.procon.mobile.room.entity;

import de.zalteto.procon.mobile.io.ProconLogger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user of the segment tracking, as listed in the users JSON of the tracking configuration.
 */
public class SimpleUser implements Serializable {

    private String firstName;
    private String lastName;
    private String username;
    private String password;

    public SimpleUser(String firstName, String lastName, String username, String password) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.username = username;
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Writes the keys SegmentTrackingConfiguration reads back. A null username or password leaves
     * its key out. Returns null if the object cannot be built.
     */
    public JSONObject toJson() {
        try {
            var json = new JSONObject();
            json.put("first_name", this.firstName);
            json.put("last_name", this.lastName);
            json.put("username", this.username);
            json.put("password", this.password);
            return json;
        } catch (JSONException e) {
            ProconLogger.logError(e, getClass().getName());
            return null;
        }
    }
}
