/*
 * Applies a tracking workflow's per-status data-input rules to segments and prepares the column
 * list for sync items. An instance is bound to one user, one tracking configuration and one target
 * status. findStatusConfig parses the configuration's workflow JSON and picks the process whose
 * name equals that status; the query methods and addAutomaticDataToSegment all start from that
 * process's data_input array. Automatic inputs are written straight into segments, while manual
 * inputs are handed out as copies, validated, and then written back. Both paths append name/value
 * pairs to one shared change array, which getSyncItemAdditionalInfo turns into the changed_columns
 * list, so it must be called after them.
 */
package de.zalteto.procon.mobile.util;

import android.content.Context;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.room.entity.Segment;
import de.zalteto.procon.mobile.room.entity.SegmentStatusChange;
import de.zalteto.procon.mobile.room.entity.SegmentTrackingConfiguration;
import de.zalteto.procon.mobile.room.entity.SimpleUser;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SegmentDataInputUtil {

    private Segment segment;
    /**
     * Supplies the username that generateSegmentData writes into AUTO_USER columns.
     */
    private SimpleUser user;
    /**
     * Source of the workflow JSON, of the per-column templates used when a segment lacks an entry,
     * and of the status and status-version column names.
     */
    private SegmentTrackingConfiguration config;
    /**
     * Compared exactly and case-sensitively with each workflow process's name to select the status
     * whose data_input rules apply.
     */
    private String statusNew;
    /**
     * Accumulates {name, value} objects from automatic and manual changes. It starts empty and
     * nothing here clears it, so repeated calls on one instance keep appending.
     */
    private JSONArray dataChangeJson;

    /**
     * Only stores its arguments; no workflow parsing happens until a method calls
     * findStatusConfig.
     */
    public SegmentDataInputUtil(Segment seg, SimpleUser usr, SegmentTrackingConfiguration config, String statusNew) {
        this.dataChangeJson = new JSONArray();

        this.segment = seg;
        this.user = usr;
        this.config = config;
        this.statusNew = statusNew;
    }

    /**
     * Walks every segment and, for each one, every data_input rule of the target status, applying
     * only rules whose inputType is AUTO or AUTO_USER, ignoring case. A missing status or
     * data_input array ends the call with nothing changed. A JSONException from a malformed rule
     * aborts the remaining rules and segments, while segments already processed stay updated.
     */
    public void addAutomaticDataToSegment(List<Segment> segments) {
        JSONObject configStatus = findStatusConfig();

        if (configStatus == null)
            return;

        try {
            JSONArray dataInput = null;
            if (configStatus.has("data_input") && !configStatus.isNull("data_input")) {
                dataInput = configStatus.getJSONArray("data_input");
            }
            if (dataInput == null)
                return;

            //logic for status change (behaviour)
            //only the changes of the first segment are recorded in the data change collection
            boolean firstSeg = true;
            int i=0;
            for (Segment seg : segments) {
                for (i=0; i < dataInput.length();  i++) {
                    JSONObject dataObj = dataInput.getJSONObject(i);
                    if (dataObj != null) {
                        String inputType = null;
                        if (dataObj.has("inputType") && !dataObj.isNull("inputType")){
                            inputType = dataObj.getString("inputType");
                        }
                        if (inputType != null && ("AUTO".equalsIgnoreCase(inputType) || "AUTO_USER".equalsIgnoreCase(inputType))) {
                            // The flag is true only for AUTO_USER, which makes generateSegmentData
                            // write the username instead of a configured value.
                            generateSegmentData(dataObj, seg, "AUTO_USER".equalsIgnoreCase(inputType), firstSeg);
                        }
                    }
                }
                // Cleared after the first pass, so later segments receive the same values but
                // record nothing more in dataChangeJson. With three segments and two AUTO rules,
                // all six writes happen, yet at most two change objects are recorded.
                firstSeg = false;
            }

        } catch (JSONException e) {
            ProconLogger.logError(e, "SegmentDataInputUtil");
        }
    }

    /**
     * Replaces the segment's data JSON with only the entries named in additionalInfo's
     * changed_columns, in that array's order. For example, changed_columns ["status","km"] on a
     * segment that has a status entry but no km entry leaves the data holding just the status
     * entry. If the key is absent, null or an empty array, the data is left untouched. An
     * unparsable additionalInfo is logged and also leaves it untouched.
     */
    public static void removeUnchangedColumnsFromDataList(Segment segment, String additionalInfo) {
        try {
            JSONObject jInfo = new JSONObject(additionalInfo);
            if (jInfo.has("changed_columns") && !jInfo.isNull("changed_columns")) {
                JSONArray jColumns = jInfo.getJSONArray("changed_columns");
                if (jColumns != null && jColumns.length() > 0) {
                    //retrieve data entries for the given column names
                    String strColumn = null;
                    JSONObject jColumnEntry = null;
                    JSONArray jReducedData = new JSONArray();
                    for (int i=0; i < jColumns.length(); i++) {
                        strColumn = null;
                        // A non-string element is logged and skipped, so the remaining names are
                        // still processed.
                        try {
                            strColumn = jColumns.getString(i);
                        } catch (JSONException e) {
                            ProconLogger.logError(e, SegmentDataInputUtil.class .getName());
                        }
                        if (strColumn != null) {
                            jColumnEntry = segment.getEntry(strColumn);
                            if (jColumnEntry != null)
                                jReducedData.put(jColumnEntry);
                        }
                    }
                    //add the new reduced data collection to segment data of the sync item
                    segment.setDataJsonText(jReducedData.toString());
                }
            }
        } catch (JSONException e) {
            ProconLogger.logError(e, SegmentDataInputUtil .class .getName());
        }
    }

    /**
     * Unions the changed_columns of a previous sync item's JSON with those in additionalInfo,
     * keeping the previous order and appending only unseen names: ["a","b"] merged with ["b","c"]
     * gives ["a","b","c"]. If prevJson cannot be parsed, the merge starts from an empty object. An
     * absent or null changed_columns becomes an empty array. Other keys of prevJson are kept,
     * while other keys of additionalInfo are not copied.
     */
    public JSONObject mergeSyncItemAdditionalInfo(String prevJson, JSONObject additionalInfo) {
        JSONObject jMerge = null;
        //first retrieve already available data on the existing sync item
        try {
            jMerge = new JSONObject(prevJson);
        } catch (JSONException e) {
            ProconLogger.logError(e, getClass() .getName());
        }
        if (jMerge == null)
            jMerge = new JSONObject();

        try {
            //retrieve all existing column names from the previous sync item
            if (!jMerge.has("changed_columns") || jMerge.isNull("changed_columns"))
                jMerge.put("changed_columns", new JSONArray());

            if (additionalInfo != null && additionalInfo.has("changed_columns") && !additionalInfo.isNull("changed_columns")) {
                JSONArray jAllNames = jMerge.getJSONArray("changed_columns");

                JSONArray addNames = additionalInfo.getJSONArray("changed_columns");
                if (addNames != null && addNames.length() > 0) {
                    //retrieve all already existing column names in the existing sync item
                    List<String> nameList = IntStream.range(0, jAllNames.length())
                            .mapToObj(i -> {
                                try {
                                    return jAllNames.getString(i);
                                } catch (JSONException e) {
                                    ProconLogger.logError(e, getClass().getName());
                                }
                                return null;
                            })
                            .collect(Collectors.toList());

                    //add only new names that are not yet in the existing sync item
                    for (int i=0; i < addNames.length(); i++) {
                        String strName = addNames.getString(i);
                        // Exact, case-sensitive string comparison against the snapshot.
                        if (nameList.stream().anyMatch(col -> col != null && strName != null && col.equals(strName)) == false) {
                            jAllNames.put(strName);
                        }
                    }

                    jMerge.put("changed_columns", jAllNames);
                }
            }
        } catch (JSONException e) {
            ProconLogger.logError(e, getClass().getName());
        }

        return jMerge;
    }

    /**
     * Builds {changed_columns: [...]} for a new sync item. It lists the status-version column,
     * then the status column, each only when the segment holds a non-null value for it, followed
     * by every name in dataChangeJson in recording order. Because it reads dataChangeJson, it
     * reflects only changes made by earlier calls on this instance. Names are appended as found,
     * without deduplication.
     */
    public JSONObject getSyncItemAdditionalInfo(Segment segment) {
        JSONObject jInfo = new JSONObject();

        JSONArray jNames = new JSONArray();
        try {
            //include the tracking configuration's STATUS and STATUS VERSION columns
            //if their actual values are not NULL
            JSONObject jColumnEntry = segment.getEntry(config.getStatusVersionColumn());
            if (jColumnEntry != null && jColumnEntry.has("value") && !jColumnEntry.isNull("value"))
                jNames.put(config.getStatusVersionColumn());

            jColumnEntry = segment.getEntry(config.getStatusColumn());
            if (jColumnEntry != null && jColumnEntry.has("value") && !jColumnEntry.isNull("value"))
                jNames.put(config.getStatusColumn());

            if (dataChangeJson != null && dataChangeJson.length() > 0) {
                for (int i=0; i < dataChangeJson.length(); i++) {
                    try {
                        JSONObject jDataChange = dataChangeJson.getJSONObject(i);
                        if (jDataChange != null && jDataChange.has("name") && !jDataChange.isNull("name"))
                            jNames.put(jDataChange.getString("name"));
                    } catch (JSONException e) {
                        ProconLogger.logError(e, getClass().getName());
                    }
                }
            }

            jInfo.put("changed_columns", jNames);
        } catch (JSONException e) {
            ProconLogger.logError(e, getClass().getName());
        }

        return jInfo;
    }

    /**
     * Writes one data_input rule's value into a segment and records the change in dataChangeJson
     * when a value was set and this is the first segment. Rules lacking sqlColumn or dataType are
     * ignored. The column object comes from the segment's existing entry, otherwise from the
     * configuration's column template, and the rule is dropped if neither exists.
     */
    private void generateSegmentData(JSONObject dataObj, Segment segment, boolean auto, boolean isFirstSeg) throws JSONException {
        //determine the column name for the data entry
        String sqlColumn = null;
        if (dataObj.has("sqlColumn") && !dataObj.isNull("sqlColumn"))
            sqlColumn = dataObj.getString("sqlColumn");

        //determine the data type for the data entry
        String dataType = null;
        if (dataObj.has("dataType") && !dataObj.isNull("dataType"))
            dataType = dataObj.getString("dataType");

        if (sqlColumn != null && dataType != null) {
            JSONObject jSegColumn = null;

            //check if the column is already available in the segments data list
            jSegColumn = segment.getEntry(sqlColumn);
            if (jSegColumn == null) {
                //if not retrieve the entry from the configurations column collection
                //and add it to the data list of the segment
                jSegColumn = config.getColumn(sqlColumn);
            }

            if (jSegColumn == null)
                return; //exit if the column could not be determined

            // Tracks whether a value was actually assigned. A change is recorded only when this is
            // true, although the entry is written back to the segment regardless.
            boolean bChanged = false;

            //retrieve the current user name in case inputType is AUTO_USER
            if (auto) {
                jSegColumn.put("value", user.getUsername());
                bChanged = true;
            } else {
                // An explicit null value in the rule clears the column for any data type; an
                // absent value falls through to the type switch instead.
                if (dataObj.has("value") && dataObj.isNull("value")) {
                    jSegColumn.put("value", JSONObject.NULL);
                    bChanged = true;
                } else {
                    // Set in advance. TEXT, INTEGER and DOUBLE reset it when the rule has no
                    // value, and unknown types reset it too, leaving the column's previous value
                    // in place.
                    bChanged = true;
                    //retrieve the current value based on the column data type
                    switch (dataType.toUpperCase()) {
                        case "TEXT":
                            if (dataObj.has("value"))
                                jSegColumn.put("value", dataObj.getString("value"));
                            else
                                bChanged = false;
                            break;
                        // getInt and getDouble may coerce a numeric string such as "12". A value
                        // that cannot be coerced throws a JSONException, which propagates to
                        // addAutomaticDataToSegment.
                        case "INTEGER":
                            if (dataObj.has("value"))
                                jSegColumn.put("value", dataObj.getInt("value"));
                            else
                                bChanged = false;
                            break;
                        case "DOUBLE":
                            if (dataObj.has("value"))
                                jSegColumn.put("value", dataObj.getDouble("value"));
                            else
                                bChanged = false;
                            break;
                        // Without a configured value, DATE, TIME and DATETIME take the current
                        // instant formatted in the active project's time zone, as yyyy-MM-dd,
                        // HH:mm:ss and yyyy-MM-dd HH:mm:ss respectively, so these three types
                        // count as changed whether or not the rule has a value.
                        case "DATE":
                            if (dataObj.has("value"))
                                jSegColumn.put("value", dataObj.getString("value"));
                            else {
                                final Instant now = Instant.now();
                                final DateTimeFormatter isoFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
                                        .withZone(ZoneId.of(MainActivity.activeProject.getProject().getProjectTimeZone()));
                                jSegColumn.put("value", isoFormatter.format(now));
                            }
                            break;
                        case "TIME":
                            if (dataObj.has("value"))
                                jSegColumn.put("value", dataObj.getString("value"));
                            else {
                                final Instant now = Instant.now();
                                final DateTimeFormatter isoFormatter = DateTimeFormatter.ofPattern("HH:mm:ss")
                                        .withZone(ZoneId.of(MainActivity.activeProject.getProject().getProjectTimeZone()));
                                jSegColumn.put("value", isoFormatter.format(now));
                            }
                            break;
                        case "DATETIME":
                            if (dataObj.has("value"))
                                jSegColumn.put("value", dataObj.getString("value"));
                            else {
                                final Instant now = Instant.now();
                                final DateTimeFormatter isoFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                                        .withZone(ZoneId.of(MainActivity.activeProject.getProject().getProjectTimeZone()));
                                jSegColumn.put("value", isoFormatter.format(now));
                            }
                            break;
                        default:
                            bChanged = false;
                    }
                }
            }

            //update the column's entry in the segments data list
            segment.updateData(sqlColumn, jSegColumn);

            //add the entry also to the data change collection for sync item creation
            if (bChanged && isFirstSeg) {
                // isNull is also true when the column has no value key, so the ternary stores an
                // explicit JSON null instead of letting get throw.
                JSONObject jChangeObj = new JSONObject();
                jChangeObj.put("name", sqlColumn);
                jChangeObj.put("value", jSegColumn.isNull("value") ? JSONObject.NULL : jSegColumn.get("value"));
                dataChangeJson.put(jChangeObj);
            }
        }
    }

    /**
     * Writes each manual item flagged changed=true into every given segment under its sqlColumn,
     * using the item's value or a JSON null. Items without a value key, a sqlColumn or a true
     * changed flag are ignored. When a segment lacks the column, a new object is parsed from the
     * configuration template's text. If the configuration has no such column, the
     * NullPointerException is caught, the remaining segments for that item are skipped, and other
     * items still run.
     */
    public void addManualDataToSegment(List<JSONObject> manualData, List<Segment> segments) {
        if (manualData == null)
            return;

        manualData.forEach(item -> {
            try {
                if (item.has("value") && item.has("sqlColumn") && !item.isNull("sqlColumn") && item.has("changed") && !item.isNull("changed") && item.getBoolean("changed")) {
                    //find existing column data entry in the segment data
                    String sqlColumn = item.getString("sqlColumn");

                    for (Segment seg : segments) {
                        JSONObject jEntry = seg.getEntry(sqlColumn);

                        if (jEntry == null) {
                            //if not retrieve the entry from the configurations column collection
                            //and add it to the data list of the segment
                            jEntry = new JSONObject(config.getColumn(sqlColumn).toString());
                        }
                        if (jEntry != null) {
                            jEntry.put("value", item.isNull("value") ? JSONObject.NULL : item.get("value"));
                            //update value in segment data list
                            seg.updateData(sqlColumn, jEntry);
                        }
                    }
                }
            } catch (JSONException | NullPointerException e) {
                ProconLogger.logError(e, "SegmentDataInputUtil");
            }
        });
    }
    /**
     * Returns null when every item marked allowNull=false has a non-null value; otherwise it
     * returns an error text from resources. The first failing item whose column label exists for
     * lang ends the scan with "message: label". A failing item without such a label sets the
     * generic unknown-column message only if nothing is set yet, and the scan goes on, so a later
     * labelled failure still replaces it. Items without allowNull are not checked.
     */
    public String validateDataInput(List<JSONObject> manualData, Context ctx, String lang) {
        String strError = null;

        if (manualData == null)
            return strError;

        JSONObject item = null;
        for (int i = 0; i < manualData.size(); i++) {
            item = manualData.get(i);
            try {
                if (item.has("allowNull") && !item.isNull("allowNull") && !item.getBoolean("allowNull") && (!item.has("value") || item.isNull("value"))) {
                    //generate an apropriate error message
                    if (item.has("sqlColumn") && !item.isNull("sqlColumn")) {
                        String strColumn = item.getString("sqlColumn");
                        JSONObject jCol = config.getColumn(strColumn);
                        if (jCol != null) {
                            String strLabel = getTitleLabel(jCol, lang);
                            if (strLabel != null) {
                                strError = ctx.getResources().getString(R.string.st_seg_data_input_error_null) + ": " + strLabel;
                                break;
                            }
                        }
                    }
                    if (strError == null)
                        strError = ctx.getResources().getString(R.string.st_seg_data_input_error_null_unknown);
                }
            } catch (JSONException e) {
                ProconLogger.logError(e, "SegmentDataInputUtil");
            }
        }
        return strError;
    }

    /**
     * Reads column.label[strLang]. It returns null when the label object lacks that language or
     * holds null, and a column with no label object is logged and also yields null.
     */
    private String getTitleLabel (JSONObject jColumn, String strLang) {
        if (jColumn == null)
            return null;

        try {
            JSONObject jLabel = jColumn.getJSONObject("label");
            if (jLabel != null && jLabel.has(strLang) && !jLabel.isNull(strLang))
                return jLabel.getString(strLang);
        } catch (JSONException e) {
            ProconLogger.logError(e, getClass().getName());
        }

        return null;
    }

    /**
     * True as soon as any data_input rule of the target status has inputType BARCODE, ignoring
     * case. It returns false when the status, its data_input array or such a rule is missing, or
     * when parsing fails before a match.
     */
    public boolean hasBarcodeInput() {
        JSONObject configStatus = findStatusConfig();

        if (configStatus == null)
            return false;

        try {
            JSONArray dataInput = null;
            if (configStatus.has("data_input") && !configStatus.isNull("data_input")) {
                dataInput = configStatus.getJSONArray("data_input");
            }
            if (dataInput == null)
                return false;

            int i=0;
            for (i=0; i < dataInput.length();  i++) {
                JSONObject dataObj = dataInput.getJSONObject(i);
                if (dataObj != null) {
                    String inputType = null;
                    if (dataObj.has("inputType") && !dataObj.isNull("inputType")){
                        inputType = dataObj.getString("inputType");
                    }
                    if (inputType != null && "BARCODE".equalsIgnoreCase(inputType))
                        return true;
                }
            }
        } catch (JSONException e) {
            ProconLogger.logError(e, "SegmentDataInputUtil");
        }

        return false;
    }

    /**
     * Returns new objects parsed from the target status's rules whose inputType is set and is
     * neither AUTO nor AUTO_USER, so callers can fill in value and changed flags. It returns null,
     * not an empty list, when the status or its data_input is missing. It returns an empty list
     * when no rule qualifies, and a partial list when a later rule fails to parse.
     */
    public List<JSONObject> getManualInputObjects() {
        List<JSONObject> manualDataInputObjects = new ArrayList<>();

        JSONObject configStatus = findStatusConfig();

        if (configStatus == null)
            return null;

        try {
            JSONArray dataInput = null;
            if (configStatus.has("data_input") && !configStatus.isNull("data_input")) {
                dataInput = configStatus.getJSONArray("data_input");
            }
            if (dataInput == null)
                return null;

            int i=0;
            for (i=0; i < dataInput.length();  i++) {
                JSONObject dataObj = dataInput.getJSONObject(i);
                if (dataObj != null) {
                    String inputType = null;
                    if (dataObj.has("inputType") && !dataObj.isNull("inputType")){
                        inputType = dataObj.getString("inputType");
                    }
                    if (inputType != null) {
                        if (!"AUTO".equalsIgnoreCase(inputType) && !"AUTO_USER".equalsIgnoreCase(inputType)) {
                            manualDataInputObjects.add(new JSONObject(dataObj.toString()));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            ProconLogger.logError(e, "SegmentDataInputUtil");
        }

        return manualDataInputObjects;
    }

    /**
     * Same scan as hasBarcodeInput, but it looks for the AUTO or AUTO_USER rules that
     * addAutomaticDataToSegment applies.
     */
    public boolean statusHasAutomaticData() {
        JSONObject configStatus = findStatusConfig();

        if (configStatus == null)
            return false;

        try {
            JSONArray dataInput = null;
            if (configStatus.has("data_input") && !configStatus.isNull("data_input")) {
                dataInput = configStatus.getJSONArray("data_input");
            }
            if (dataInput == null)
                return false;

            int i=0;
            for (i=0; i < dataInput.length();  i++) {
                JSONObject dataObj = dataInput.getJSONObject(i);
                if (dataObj != null) {
                    String inputType = null;
                    if (dataObj.has("inputType") && !dataObj.isNull("inputType")){
                        inputType = dataObj.getString("inputType");
                    }
                    if (inputType != null) {
                        if ("AUTO".equalsIgnoreCase(inputType) || "AUTO_USER".equalsIgnoreCase(inputType))
                            return true;
                    }
                }
            }
        } catch (JSONException e) {
            ProconLogger.logError(e, "SegmentDataInputUtil");
        }

        return false;
    }

    /**
     * True when any rule has an inputType other than AUTO or AUTO_USER, which is exactly when
     * getManualInputObjects returns a non-empty list. Rules without an inputType count for neither
     * this method nor statusHasAutomaticData.
     */
    public boolean statusHasManualData() {
        JSONObject configStatus = findStatusConfig();

        if (configStatus == null)
            return false;

        try {
            JSONArray dataInput = null;
            if (configStatus.has("data_input") && !configStatus.isNull("data_input")) {
                dataInput = configStatus.getJSONArray("data_input");
            }
            if (dataInput == null)
                return false;

            int i=0;
            for (i=0; i < dataInput.length();  i++) {
                JSONObject dataObj = dataInput.getJSONObject(i);
                if (dataObj != null) {
                    String inputType = null;
                    if (dataObj.has("inputType") && !dataObj.isNull("inputType")){
                        inputType = dataObj.getString("inputType");
                    }
                    if (inputType != null) {
                        if (!"AUTO".equalsIgnoreCase(inputType) && !"AUTO_USER".equalsIgnoreCase(inputType)) {
                            return true;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            ProconLogger.logError(e, "SegmentDataInputUtil");
        }

        return false;
    }

    /**
     * Returns the first item in list order whose dataType equals IMAGE, ignoring case, as the same
     * object held in the list. It returns null for a null list, when nothing matches, or on a
     * parse error.
     */
    public JSONObject getImageDataInputJson(List<JSONObject> manualData) {
        if (manualData == null)
            return null;

        try {
            JSONObject data;
            String dataType;
            for (int i=0; i < manualData.size(); i++) {
                data = manualData.get(i);
                dataType = null;

                if (data != null) {
                    if (data.has("dataType") && !data.isNull("dataType")) {
                        dataType = data.getString("dataType");
                    }

                    if (dataType != null && "IMAGE".equalsIgnoreCase(dataType)) {
                        return data;
                    }
                }
            }
        } catch (JSONException e) {
             ProconLogger.logError(e, "SegmentDataInputUtil");
        }

        return null;
    }

    /**
     * Returns the field itself, so changes made through it affect what getSyncItemAdditionalInfo
     * later reads.
     */
    public JSONArray getStatusChangeData() {
        return dataChangeJson;
    }
    /**
     * Appends one {name, value} change for each manual item flagged changed=true, independent of
     * how many segments addManualDataToSegment updates. A null value is stored as an explicit JSON
     * null.
     */
    public void addManualDataChangesToCollection(List<JSONObject> manualData) {
        if (manualData == null)
            return;

        manualData.forEach(item -> {
            try {
                if (item.has("value") && item.has("sqlColumn") && item.has("changed") && !item.isNull("changed") && item.getBoolean("changed")) {
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("name", item.getString("sqlColumn"));
                    dataObj.put("value", item.isNull("value") ? JSONObject.NULL : item.get("value"));
                    dataChangeJson.put(dataObj);
                }
            } catch (JSONException e) {
                ProconLogger.logError(e, "SegmentDataInputUtil");
            }
        });
    }

    /**
     * Parses the workflow JSON on every call and returns the first entry of its processes array
     * whose name equals statusNew; an empty name never matches. It returns null without a
     * workflow, without processes, or when nothing matches. A process lacking a name throws here,
     * and the catch ends the whole search with null, even if a later process would match.
     */
    private JSONObject findStatusConfig() {
        if (config.getWorkflowAsJson() == null)
            return null;

        try {
            JSONObject jConfig = new JSONObject(config.getWorkflowAsJson());

            JSONArray statusProcesses = null;
            if (jConfig.has("processes") && !jConfig.isNull("processes")) {
                statusProcesses = jConfig.getJSONArray("processes");
            }
            if (statusProcesses == null)
                return null;

            int i = 0;
            JSONObject statusConfig;
            String statusDef;
            for (i = 0; i < statusProcesses.length(); i++) {
                statusConfig = statusProcesses.getJSONObject(i);
                if (statusConfig != null) {
                    //retrieve the name of the status
                    statusDef = statusConfig.getString("name");

                    if (statusConfig != null && !statusDef.isEmpty() && statusDef.equals(statusNew)) {
                        return statusConfig;
                    }
                }
            }
        } catch (JSONException e) {
            ProconLogger.logError(e, "SegmentDataInputUtil");
        }

        return null;
    }

    /**
     * Turns an entry's value into display text according to column.dataType, ignoring case.
     * Integer types and doubles are stringified. TEXT and VARCHAR values are returned as is unless
     * the column is flagged as a damage type, file link or image, whose array values are joined
     * with ", ". DATE and DATETIME/TIMESTAMP values are parsed with the status-change formats and
     * reformatted with resource patterns. Unknown types, a missing dataType or value, and failed
     * parses all give null, with errors logged under cls.
     */
    public static String getValueAsText( JSONObject entry, JSONObject column, Context ctx, Class cls) {
        try {
            String strText = "";
            String dataType = column.getString("dataType");
            if (dataType == null || "".equals(dataType))
                return null;

            switch (dataType.toUpperCase()) {
                case "INT":
                case "SMALLINT":
                case "TINYINT":
                    return String.valueOf(entry.getInt("value"));
                case "BIGINT":
                    return String.valueOf(entry.getLong("value"));
                case "TEXT":
                case "VARCHAR":
                    //check if the column is of type Damages Type
                    boolean bDamageType = false;
                    if (column.has("isDamageType") && !column.isNull("isDamageType"))
                        bDamageType = column.getBoolean("isDamageType");

                    //check if the column is of type File Link
                    boolean bFileLink = false;
                    if (column.has("isFileLink") && !column.isNull("isFileLink"))
                        bFileLink = column.getBoolean("isFileLink");

                    //check if the column is of type Image
                    boolean bImage = false;
                    if (column.has("isImage") && !column.isNull("isImage"))
                        bImage = column.getBoolean("isImage");

                    // Damage values such as ["crack","hole"] become "crack, hole". An empty array,
                    // or a value that is neither an array nor a string, falls through to the
                    // file-link check and then to the plain string return.
                    if (bDamageType) {
                        Object value = entry.get("value");
                        JSONArray jValue = null;
                        if (value instanceof JSONArray)
                            jValue = (JSONArray) value;
                        else {
                            if (value instanceof String)
                                jValue = new JSONArray(value.toString());
                        }
                        if (jValue != null && jValue.length() > 0) {
                            for (int i=0; i < jValue.length(); i++) {
                                if (i > 0 && strText.length() > 0)
                                    strText += ", ";
                                strText += jValue.getString(i);
                            }
                            return strText;
                        }
                    }
                    // Each element is treated as a path and reduced to its last component, so
                    // ["photos/a.jpg","b.png"] gives "a.jpg, b.png". An empty or unusable array
                    // breaks out of the switch, so the method returns null instead of the raw
                    // text.
                    if (bFileLink || bImage) {
                        Object value = entry.get("value");
                        JSONArray jValue = null;
                        if (value instanceof JSONArray)
                            jValue = (JSONArray) value;
                        else {
                            if (value instanceof String)
                                jValue = new JSONArray(value.toString());
                        }
                        if (jValue != null && jValue.length() > 0) {
                            for (int i=0; i < jValue.length(); i++) {
                                Path filePath = Paths.get(jValue.getString(i));
                                if (filePath != null) {
                                    if (i > 0 && strText.length() > 0)
                                        strText += ", ";
                                    strText += filePath.getFileName().toString();
                                }
                            }
                            return strText;
                        }
                        break;
                    }

                    return entry.getString("value");
                case "FLOAT":
                case "DOUBLE":
                    return String.valueOf(entry.getDouble("value"));
                case "DATE":
                    // A parsed date is shown with the global_date_format pattern; unparsable text
                    // throws a ParseException and yields null.
                    Date dtVal = SegmentStatusChange.STATUS_CHANGE_DATE_FORMAT .parse(entry.getString("value"));
                    if (dtVal != null)
                        return new SimpleDateFormat(ctx.getResources().getString(R.string.global_date_format)).format(dtVal);
                    break;
                case "DATETIME":
                case "TIMESTAMP":
                    Date tsVal = SegmentStatusChange.STATUS_CHANGE_DATETIME_FORMAT .parse(entry.getString("value"));
                    if (tsVal != null)
                        return new SimpleDateFormat(ctx.getResources().getString(R.string.global_date_time_format_minute)).format(tsVal);
                    break;
                case "TIME":
                    return entry.getString("value");
                // Booleans print as true or false. An integer counts as true when it is above
                // zero, so 1 gives "true" while 0 and -1 give "false". Any other stored form gives
                // an empty string.
                case "BOOLEAN":
                    Object vBool = entry.get("value");
                    if (vBool instanceof Boolean)
                        return String.valueOf(entry.getBoolean("value"));
                    else {
                        if (vBool instanceof Integer) {
                            return String.valueOf(((Integer)vBool > 0) ? true : false);
                        }
                    }
                    return "";
            }

        } catch (JSONException | ParseException e) {
            ProconLogger.logError(e, cls.getName());
        }

        return null;
    }

    /**
     * Reads the segment's current status value, then scans every workflow process with that name
     * for the first data_input rule whose dataType is IMAGE and returns its sqlColumn. It returns
     * null when the segment has no status value, no process matches, or no image rule exists. Any
     * exception while reading the workflow is logged under cls and also yields null.
     */
    public static String getImageColumnByStatus(Segment segment, SegmentTrackingConfiguration stConfig, Class cls) {

        JSONObject entry = segment.getEntry(stConfig.getStatusColumn());
        String status = null;
        if (entry != null && entry.has("value")) {
            try {
                status = entry.getString("value");
            } catch (JSONException e) {
                ProconLogger.logError(e, cls.getName());
            }
        }
        if (status != null) {
            try {
                JSONObject oConfig = new JSONObject(stConfig.getWorkflowAsJson());
                JSONArray jProcesses = oConfig.getJSONArray("processes");

                List<JSONArray> jDataInputs = new ArrayList<>();
                JSONObject jProcess = null;
                JSONArray jDataInput = null;
                JSONObject jInput = null;
                int i = 0;
                for (i=0; i < jProcesses.length(); i++) {
                    jProcess = jProcesses.getJSONObject(i);
                    if (status.equals(jProcess.getString("name"))) {
                        if (jProcess.has("data_input") && !jProcess.isNull("data_input")) {
                            jDataInput = jProcess.getJSONArray("data_input");
                            for (int j=0; j < jDataInput.length(); j++) {
                                jInput = jDataInput.getJSONObject(j);
                                if (jInput.has("dataType") && !jInput.isNull("dataType")) {
                                    if (jInput.getString("dataType") .equalsIgnoreCase("IMAGE")) {
                                        if (jInput.has("sqlColumn") && !jInput.isNull("sqlColumn")) {
                                            return jInput.getString("sqlColumn");
                                        }
                                        // An IMAGE rule without a sqlColumn stops the search
                                        // within this process, but later processes with the same
                                        // name are still scanned.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ProconLogger.logError(e, cls.getName());
            }
        }

        return null;
    }
}
