/*
 * Keeps a project's segment tracking setup: which table and columns hold segment id, status,
 * approval and version, the approved and not-approved status values, and JSON strings for columns,
 * barcode decoders, users, workflow and exit statuses. Three of those strings are parsed into
 * lookup structures: a column map by name, a decoder-active map and a user list. Each constructor
 * parses them once, and setTableColumnsAsJson, setBarcodeConfigAsJson and setUsersAsJson parse
 * them again when they replace the string. Parse failures are logged through ProconLogger and
 * never thrown, so a bad string leaves its structure empty, null or partly filled. addUser goes
 * the other way and rewrites usersAsJson from the list.
 */
package de.zalteto.procon.mobile.room.entity;

import de.zalteto.procon.mobile.io.ProconLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SegmentTrackingConfiguration {

    private Long id;
    private Long projectId;

    private String tableName; // name of the table to use

    private String segmentIdColumn;
    private String statusColumn;
    private String approvedStatusColumn;
    private String statusVersionColumn;
    private String segmentCodeColumn;

    private String approvedStatus;
    private String notApprovedStatus;

    private String tableColumnsAsJson; // array of table columns, each with a "name"
    private String barcodeConfigAsJson; // contains zebra config with "scan_decoders[]" that contains object with "code" and "status"
    private String usersAsJson; // users with "first_name", "last_name", "username" and "password"
    private String workflowAsJson; // workflow definition
    private String exitStatusAsJson; // complete list of possible exit statuses

    // fields derived from the JSON strings above
    private Map<String, JSONObject> columnsMap;
    /**
     * Null when the barcode config has no zebra section or an empty decoder list; otherwise each
     * decoder code maps to its status flag.
     */
    private Map<String, Boolean> zebraDecoderMap;
    /**
     * Null when usersAsJson is null or empty; kept in step with usersAsJson by addUser and
     * setUsersAsJson.
     */
    private List<SimpleUser> userList;
    /**
     * Not set by either constructor or any JSON string; stays null until setLastImageFileCheck is
     * called.
     */
    private Date lastImageFileCheck;


    public SegmentTrackingConfiguration(Long id, Long projectId, String tableName, String segmentIdColumn, String statusColumn, String approvedStatusColumn,
                                        String statusVersionColumn, String segmentCodeColumn, String approvedStatus, String notApprovedStatus,
                                        String tableColumnsAsJson, String barcodeConfigAsJson, String usersAsJson, String workflowAsJson, String exitStatusAsJson) {
        this.id = id;
        this.projectId = projectId;
        this.tableName = tableName;

        this.segmentIdColumn = segmentIdColumn;
        this.statusColumn = statusColumn;
        this.approvedStatusColumn = approvedStatusColumn;
        this.statusVersionColumn = statusVersionColumn;
        this.segmentCodeColumn = segmentCodeColumn;

        this.approvedStatus = approvedStatus;
        this.notApprovedStatus = notApprovedStatus;

        this.tableColumnsAsJson = tableColumnsAsJson;
        this.barcodeConfigAsJson = barcodeConfigAsJson;
        this.usersAsJson = usersAsJson;
        this.workflowAsJson = workflowAsJson;
        this.exitStatusAsJson = exitStatusAsJson;

        // Runs after every field is assigned because each generate method reads the JSON field it
        // parses.
        generateColumsMap();
        generateDecoderMap();
        generateUserList();
    }

    public SegmentTrackingConfiguration(Long projectId, String tableName, String segmentIdColumn, String statusColumn, String approvedStatusColumn,
                                        String statusVersionColumn, String segmentCodeColumn, String approvedStatus, String notApprovedStatus,
                                        String tableColumnsAsJson, String barcodeConfigAsJson, String usersAsJson, String workflowAsJson, String exitStatusAsJson) {
        this.projectId = projectId;
        this.tableName = tableName;

        this.segmentIdColumn = segmentIdColumn;
        this.statusColumn = statusColumn;
        this.approvedStatusColumn = approvedStatusColumn;
        this.statusVersionColumn = statusVersionColumn;
        this.segmentCodeColumn = segmentCodeColumn;

        this.approvedStatus = approvedStatus;
        this.notApprovedStatus = notApprovedStatus;

        this.tableColumnsAsJson = tableColumnsAsJson;
        this.barcodeConfigAsJson = barcodeConfigAsJson;
        this.usersAsJson = usersAsJson;
        this.workflowAsJson = workflowAsJson;
        this.exitStatusAsJson = exitStatusAsJson;

        generateColumsMap();
        generateDecoderMap();
        generateUserList();
    }

    public String getSegmentIdColumn() {
        return segmentIdColumn;
    }

    public String getStatusColumn() {
        return statusColumn;
    }

    public String getWorkflowAsJson() {
        return workflowAsJson;
    }

    /**
     * Returns the column definition from the map built out of tableColumnsAsJson, or null for an
     * unknown name.
     */
    public JSONObject getColumn(String colName) {
        if (this.columnsMap != null && this.columnsMap.containsKey(colName)) {
            return this.columnsMap.get(colName);
        }
        return null;
    }

    /**
     * Collects every column definition whose "isImage" is true. The map is a HashMap, so the list
     * order follows no column order. If a definition's "isImage" is not a boolean, the error is
     * logged and only that column is skipped.
     */
    public List<JSONObject> getImageColumns() {
        var imagesList = new ArrayList<JSONObject>();
        if (this.columnsMap != null) {
            this.columnsMap.forEach((k, v) -> {
                try {
                    if (v.has("isImage") && !v.isNull("isImage") && v.getBoolean("isImage")) {
                        imagesList.add(v);
                    }
                } catch (JSONException e) {
                    ProconLogger.logError(e, getClass().getName());
                }
            });
        }
        return imagesList;
    }

    public String getSegmentCodeColumn() {
        return segmentCodeColumn;
    }

    public String getStatusVersionColumn() {
        return statusVersionColumn;
    }

    public List<SimpleUser> getUserList() {
        return userList;
    }

    /**
     * Appends to the existing list or starts a new one, then rewrites usersAsJson so that
     * getUsersAsJson reflects the added user.
     */
    public void addUser(SimpleUser user) {
        var usersList = this.userList == null ? new ArrayList<SimpleUser>() : this.userList;
        usersList.add(user);

        this.userList = usersList;

        this.usersAsJson = this.userListToString();
    }

    public Map<String, Boolean> getZebraDecoderMap() {
        return zebraDecoderMap;
    }

    /**
     * Returns null for a null or empty list rather than an empty array string. Users whose toJson
     * gives null are left out of the array, so the string can hold fewer users than the list.
     */
    private String userListToString() {
        if (this.userList == null || this.userList.size() == 0) { return null; }
        var usersArray = new JSONArray();
        this.userList.forEach(el -> {
            var jObject = el.toJson();
            if (jObject != null) {
                usersArray.put(jObject);
            }
        });
        return usersArray.toString();
    }

    /**
     * Always leaves a non-null map. Each element must be an object with a "name" string, which
     * becomes its key; a later element with the same name replaces an earlier one. If an element
     * fails, the error is logged and the map keeps the columns read before it.
     */
    private void generateColumsMap() {
        this.columnsMap = new HashMap<>();
        if (this.tableColumnsAsJson != null && !"".equals(this.tableColumnsAsJson)) {
            try {
                var columnsArray = new JSONArray(this.tableColumnsAsJson);
                for (int i=0; i < columnsArray.length(); i++) {
                    var item = columnsArray.getJSONObject(i);
                    var key = item.getString("name");
                    this.columnsMap.put(key, item);
                }
            } catch (JSONException e) {
                ProconLogger.logError(e, getClass().getName());
            }
        }
    }

    /**
     * Resets the map first so a replaced config never keeps old decoders. For a config like
     * {"zebra":{"scan_decoders":[{"code":"A","status":true}]}} the map becomes A mapped to true.
     * Every decoder needs a "code" string and a boolean "status"; a bad entry logs the error and
     * leaves the map with the entries before it.
     */
    private void generateDecoderMap() {
        this.zebraDecoderMap = null;
        try {
            JSONObject jsonObject = null;
            if (this.barcodeConfigAsJson != null && !"".equals(this.barcodeConfigAsJson)) {
                jsonObject = new JSONObject(this.barcodeConfigAsJson);
            }
            if (jsonObject != null && jsonObject.has("zebra") && !jsonObject.isNull("zebra")) {
                var zebraObject = jsonObject.getJSONObject("zebra");
                if (zebraObject != null && zebraObject.has("scan_decoders") && !zebraObject.isNull("scan_decoders")) {
                    var scanDecoders = zebraObject.getJSONArray("scan_decoders");
                    // An empty decoder array leaves the map null rather than empty.
                    if (scanDecoders != null && scanDecoders.length() > 0) {
                        this.zebraDecoderMap = new HashMap<>();
                        for (int i=0; i < scanDecoders.length(); i++) {
                            var item = scanDecoders.getJSONObject(i);
                            var decoderCode = item.getString("code");
                            var decoderActiveStatus = item.getBoolean("status");
                            this.zebraDecoderMap.put(decoderCode, decoderActiveStatus);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            ProconLogger.logError(e, getClass().getName());
        }
    }

    /**
     * The list is created before the loop, so a valid but empty array gives an empty list, and a
     * failing element logs the error and keeps the users read before it. "first_name" and
     * "last_name" are required; "username" and "password" default to null when absent or JSON
     * null.
     */
    private void generateUserList() {
        this.userList = null;
        if (this.usersAsJson != null && !this.usersAsJson.equals("")) {
            try {
                var jsonArray = new JSONArray(this.usersAsJson);
                this.userList = new ArrayList<>();
                for (int i=0; i<jsonArray.length(); i++) {
                    var item = jsonArray.getJSONObject(i);
                    var firstName = item.getString("first_name");
                    var lastName = item.getString("last_name");
                    var username = item.has("username") && !item.isNull("username") ? item.getString("username") : null;
                    var password = item.has("password") && !item.isNull("password") ? item.getString("password") : null;
                    this.userList.add(new SimpleUser(firstName, lastName, username, password));
                }
            } catch (JSONException e) {
                ProconLogger.logError(e, getClass().getName());
            }
        }
    }

// --- GETTER AND SETTER -----------------------------------------------------------------------------------------

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setSegmentIdColumn(String segmentIdColumn) {
        this.segmentIdColumn = segmentIdColumn;
    }

    public void setStatusVersionColumn(String statusVersionColumn) {
        this.statusVersionColumn = statusVersionColumn;
    }

    public void setStatusColumn(String statusColumn) {
        this.statusColumn = statusColumn;
    }

    /**
     * Rebuilds the column map right away so getColumn and getImageColumns follow the new string.
     */
    public void setTableColumnsAsJson(String tableColumnsAsJson) {
        this.tableColumnsAsJson = tableColumnsAsJson;
        this.generateColumsMap();
    }

    public void setBarcodeConfigAsJson(String barcodeConfigAsJson) {
        this.barcodeConfigAsJson = barcodeConfigAsJson;
        this.generateDecoderMap();
    }

    public void setUsersAsJson(String usersAsJson) {
        this.usersAsJson = usersAsJson;
        this.generateUserList();
    }

    /**
     * Workflow and exit status strings have no derived structure, so their setters only store the
     * value.
     */
    public void setWorkflowAsJson(String workflowAsJson) {
        this.workflowAsJson = workflowAsJson;
    }

    public Long getId() {
        return id;
    }

    public Long getProjectId() {
        return projectId;
    }

    public String getTableName() {
        return tableName;
    }

    public String getTableColumnsAsJson() {
        return tableColumnsAsJson;
    }

    /**
     * Returns the same barcode config string as getBarcodeConfigAsJson.
     */
    public String getDecodersAsJson() {
        return barcodeConfigAsJson;
    }

    public String getUsersAsJson() {
        return usersAsJson;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getApprovedStatusColumn() {
        return approvedStatusColumn;
    }

    public String getApprovedStatus() {
        return approvedStatus;
    }

    public String getNotApprovedStatus() {
        return notApprovedStatus;
    }

    public String getBarcodeConfigAsJson() {
        return barcodeConfigAsJson;
    }

    public String getExitStatusAsJson() {
        return exitStatusAsJson;
    }

    public void setApprovedStatusColumn(String approvedStatusColumn) {
        this.approvedStatusColumn = approvedStatusColumn;
    }

    public void setApprovedStatus(String approvedStatus) {
        this.approvedStatus = approvedStatus;
    }

    public void setNotApprovedStatus(String notApprovedStatus) {
        this.notApprovedStatus = notApprovedStatus;
    }

    public void setExitStatusAsJson(String exitStatusAsJson) {
        this.exitStatusAsJson = exitStatusAsJson;
    }

    public Date getLastImageFileCheck() {
        return lastImageFileCheck;
    }

    public void setLastImageFileCheck(Date lastImageFileCheck) {
        this.lastImageFileCheck = lastImageFileCheck;
    }
}
