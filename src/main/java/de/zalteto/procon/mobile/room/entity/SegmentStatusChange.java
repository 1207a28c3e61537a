/*
 * Holds one status change of a segment: who made it, when, the status it left and the status it
 * entered, plus a JSON array of change details and a synchronized flag. Records are built from
 * stored columns through the two field constructors, or from a JSON object. getAsJsonObject turns
 * a record back into JSON, writing the same keys the JSON constructor reads plus change_info_json.
 * Both date formats are static and shared by every instance.
 */
package de.zalteto.procon.mobile.room.entity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is an internal entity for table status history data
 */
public class SegmentStatusChange implements Serializable {

    /**
     * Full timestamp pattern used both to parse "change_at" in the JSON constructor and to format
     * it in getAsJsonObject, so both sides must keep the same pattern for a round trip; seconds
     * are the finest unit kept.
     */
    public final static SimpleDateFormat STATUS_CHANGE_DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Date-only pattern with the same year-month-day layout as the timestamp but no time part.
     */
    public final static SimpleDateFormat STATUS_CHANGE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Null for a record not yet given an id, as after the id-less and JSON constructors.
     */
    private Long id;
    private Long projectId; // see SegmentTrackingConfiguration -> projectId

    private Date changedAt; // date on moment of the status change
    private int statusVersion; // "version" of statuses
    private String changedBy; // user who triggers the status change
    private String segmentId; // id of the affected segment row
    private String statusFrom;
    private String statusTo;

    private String changeInfoAsJson; // JSON array of changes

    private Boolean isSynchronized;

    public SegmentStatusChange(Long id, Long projectId, Date changedAt, int statusVersion, String changedBy, String segmentId,
                               String statusFrom, String statusTo, String changeInfoAsJson, Boolean isSynchronized) {
        this.id = id;
        this.projectId = projectId;
        this.changedAt = changedAt;
        this.statusVersion = statusVersion;
        this.changedBy = changedBy;
        this.segmentId = segmentId;
        this.statusFrom = statusFrom;
        this.statusTo = statusTo;

        this.changeInfoAsJson = changeInfoAsJson;
        this.isSynchronized = isSynchronized;
    }

    /**
     * Constructor for a new record without an id; the isSynchronized argument is not read, so
     * every record built here starts with the flag false.
     */
    public SegmentStatusChange(Long projectId, Date changedAt, int statusVersion, String changedBy, String segmentId,
                               String statusFrom, String statusTo, String changeInfoAsJson, Boolean isSynchronized) {

        this.projectId = projectId;
        this.changedAt = changedAt;
        this.statusVersion = statusVersion;
        this.changedBy = changedBy;
        this.segmentId = segmentId;
        this.statusFrom = statusFrom;
        this.statusTo = statusTo;

        this.changeInfoAsJson = changeInfoAsJson;
        this.isSynchronized = false; // default -> false
    }

    /**
     * Fills only the fields whose keys are present and not JSON null; absent keys leave Java
     * defaults, so statusVersion stays 0 and the others stay null. id, projectId, changeInfoAsJson
     * and isSynchronized are never read from JSON here, so callers must set them through the
     * setters. A "change_at" string that does not match the timestamp pattern throws
     * ParseException.
     */
    public SegmentStatusChange(JSONObject jsonObject) throws JSONException, ParseException {
        if (jsonObject.has("change_at") && !jsonObject.isNull("change_at")) {
            this.changedAt = STATUS_CHANGE_DATETIME_FORMAT.parse(jsonObject.getString("change_at"));
        }
        if (jsonObject.has("status_version") && !jsonObject.isNull("status_version")) {
            this.statusVersion = jsonObject.getInt("status_version");
        }
        if (jsonObject.has("changed_by") && !jsonObject.isNull("changed_by")) {
            this.changedBy = jsonObject.getString("changed_by");
        }
        if (jsonObject.has("segmentId") && !jsonObject.isNull("segmentId")) {
            this.segmentId = jsonObject.getString("segmentId");
        }
        if (jsonObject.has("status_from") && !jsonObject.isNull("status_from")) {
            this.statusFrom = jsonObject.getString("status_from");
        }
        if (jsonObject.has("status_to") && !jsonObject.isNull("status_to")) {
            this.statusTo = jsonObject.getString("status_to");
        }
    }

    public Long getId() {
        return id;
    }

    public Long getProjectId() {
        return projectId;
    }

    public Date getChangedAt() {
        return changedAt;
    }

    public String getChangedBy() {
        return changedBy;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public String getStatusFrom() {
        return statusFrom;
    }

    public String getStatusTo() {
        return statusTo;
    }

    public String getChangeInfoAsJson() {
        return changeInfoAsJson;
    }

    public Boolean getSynchronized() {
        return isSynchronized;
    }

    public int getStatusVersion() {
        return statusVersion;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public void setChangedAt(Date changedAt) {
        this.changedAt = changedAt;
    }

    public void setChangedBy(String changedBy) {
        this.changedBy = changedBy;
    }

    public void setSegmentId(String segmentId) {
        this.segmentId = segmentId;
    }

    public void setStatusFrom(String statusFrom) {
        this.statusFrom = statusFrom;
    }

    public void setStatusTo(String statusTo) {
        this.statusTo = statusTo;
    }

    public void setStatusVersion(int statusVersion) {
        this.statusVersion = statusVersion;
    }

    public void setChangeInfoAsJson(String changeInfoAsJson) {
        this.changeInfoAsJson = changeInfoAsJson;
    }

    public void setSynchronized(Boolean aSynchronized) {
        isSynchronized = aSynchronized;
    }

    /**
     * changedAt must be non-null before this is called, since it is formatted without a check.
     * Keys whose value is null, such as an unset changedBy, are left out of the result by
     * JSONObject.put.
     */
    public JSONObject getAsJsonObject() throws JSONException {
        var result = new JSONObject();
        result.put("change_at",                 STATUS_CHANGE_DATETIME_FORMAT.format(this.changedAt));
        result.put("status_version",            this.statusVersion);
        result.put("changed_by",                this.changedBy);
        result.put("segmentId",                 this.segmentId);
        result.put("status_from",               this.statusFrom);
        result.put("status_to",             this.statusTo);
        // The stored string is parsed back into a JSONArray so the result nests a real array
        // rather than a quoted string; a null or empty string yields no change_info_json key, and
        // a string that is not a JSON array throws JSONException.
        result.put("change_info_json",          this.changeInfoAsJson != null && !"".equals(this.changeInfoAsJson) ? new JSONArray(this.changeInfoAsJson) : null);

        return result;
    }
}
