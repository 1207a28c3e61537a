/*
 * Downloads the status-change history of one segment and merges it into the local database.
 * performDataRequest requests the history by segment id or scan code and parses each array element
 * with readStatusChange. Elements without a parsable date, a status version, a segment id or a
 * target status are dropped. If any change remains, the method resolves the local segment id,
 * deletes that segment's stored changes using the highest received version, and inserts the new
 * ones. The connection is disconnected in a finally block once it is opened.
 */
package de.zalteto.procon.mobile.task;

import android.app.Activity;
import android.content.Context;

import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.dao.SegmentStatusChangeDAO;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.Segment;
import de.zalteto.procon.mobile.room.entity.SegmentStatusChange;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SegmentStatusChangeDataDownloadTask extends ServerRequestTask {

    /**
     * Holds an id or a scan code, depending on isIdValue.
     */
    private String segmentId;
    private boolean isIdValue;
    /**
     * Set after any body longer than one character parses as a JSON array, even if no change was
     * stored.
     */
    private boolean success = false;

    public SegmentStatusChangeDataDownloadTask(Context context, Activity activity, ProjectConfiguration projectConfiguration) {
        super(context, activity, projectConfiguration);
    }

    public SegmentStatusChangeDataDownloadTask(Context context, Activity activity, ProjectConfiguration projectConfiguration, String segmentId, boolean isIdValue) {
        super(context, activity, projectConfiguration);
        this.segmentId = segmentId;
        this.isIdValue = isIdValue;
    }

    public boolean isSuccess() {
        return isSuccess && success;
    }

    public void performDataRequest(ServerConfiguration configuration, ConfigurationSyncTask configurationSyncTask) {

        ProconLogger.logDebug("Perform segment status change download task for config " + configuration.getServerUrl() + " and project " + projectConfiguration.getProject().getName(), this.getClass().getName());

        try {

            // The segment key and project are URL-encoded; type=status selects the change history
            // instead of the data.
            String urlString = configuration.getServerUrl() + "ring/segment/tracking?project=" + URLEncoder.encode(projectConfiguration.getProject().getName(), StandardCharsets.UTF_8.toString())
                    + "&type=status&segmentId=" + URLEncoder.encode(segmentId, StandardCharsets.UTF_8.toString()) + "&codeType=" + (isIdValue ? "id" : "scan_code") +
                    "&auth=" + configuration.getAccessToken();

            URL url = new URL(urlString);

            // The inner finally disconnects on every later path, including JSON failures that
            // escape to the outer catch.
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            connection.connect();

            int responseCode = connection.getResponseCode();

            ProconLogger.logDebug("Segment status change request response code " + responseCode, this.getClass().getName());

            if (responseCode == HttpURLConnection.HTTP_OK) {

                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line = null;
                StringBuilder builder = new StringBuilder();

                try {
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                } finally {
                    reader.close();
                }

                String serverJson = builder.toString();

                // A body of "[]" passes this check, yields no changes and still sets the success
                // flag.
                if (serverJson != null && serverJson.length() > 1) {

                    List<SegmentStatusChange> newChanges = new ArrayList<>();
                    // A body that is not a JSON array throws a JSONException, caught below.
                    JSONArray json = new JSONArray(serverJson);

                    if (json.length() > 0) {

                        for (int i = 0; i < json.length(); i++) {

                            // Elements rejected by readStatusChange are skipped without aborting
                            // the batch, but an element that is not a JSON object throws.
                            SegmentStatusChange newChange = readStatusChange(json.getJSONObject(i));

                            if (newChange != null) {
                                newChanges.add(newChange);
                            }
                        }

                    }

                    if (newChanges.size() > 0) {

                        // Finds the highest status version in the batch; for example, versions 3,
                        // 7 and 5 give 7. get() cannot fail because the list has at least one
                        // element here.
                        int maxVersion = newChanges.stream().map(c -> c.getStatusVersion()).max((integer, t1) -> integer.compareTo(t1)).get();

                        ProconMobileDatabase db = ProconMobileDatabase.getInstance(context);

                        String useSegmentId = "";

                        if (isIdValue) {
                            useSegmentId = segmentId;
                        } else {
                            // A scan code is resolved to the local segment id. If no segment in
                            // this project has that code, useSegmentId keeps its initial value.
                            Segment segment = db.getSegmentDAO().getSegmentBySegmentCode(segmentId, projectConfiguration.getProject().getId());

                            if (segment != null) {
                                useSegmentId = segment.getSegmentId();
                            }
                        }

                        SegmentStatusChangeDAO dao = db.getSegmentStatusChangeDAO();

                        // The delete runs before the inserts, so the new rows are not removed by
                        // it. Each inserted change still carries the segmentId from its own JSON,
                        // not useSegmentId.
                        dao.deleteSegmentStatusChangesByProjectAndSegmentIdAndSmallerEqualsVersions(projectConfiguration.getProject().getId(), useSegmentId, maxVersion);
                        newChanges.forEach(c -> dao.addSegmentStatusChange(c));
                    }

                    this.success = true;

                }

            }

            } finally {
                connection.disconnect();
            }

        } catch (IOException e) {
            isSuccess = false;
            ProconLogger.logError(e, this.getClass().getName());
        } catch (JSONException e) {
            isSuccess = false;
            ProconLogger.logError(e, this.getClass().getName());
        }
    }

    /**
     * Returns null when change_at is missing or unparsable, or when status_version, segmentId or
     * status_to is missing or JSON null. changed_by, status_from and change_info_json are optional
     * and may become null.
     */
    private SegmentStatusChange readStatusChange(JSONObject json) throws JSONException {

        if (json != null && json.has("change_at") && !json.isNull("change_at")) {

            String dateTimeString = json.getString("change_at");

            Date date = null;

            try {
                // A date that does not match the shared SegmentStatusChange format is logged, and
                // only this element is dropped.
                date = SegmentStatusChange.STATUS_CHANGE_DATETIME_FORMAT.parse(dateTimeString);
            } catch (ParseException e) {
                ProconLogger.logError(e, this.getClass().getName());
                return null;
            }

            int statusVersion;

            if (json != null && json.has("status_version") && !json.isNull("status_version")) {
                // A non-integer value throws a JSONException, which propagates and stops the whole
                // batch.
                statusVersion = json.getInt("status_version");
            } else {
                return null;
            }

            String changedBy = (json != null && json.has("changed_by") && !json.isNull("changed_by") ? json.getString("changed_by") : null);

            String segmentId = null;
            if (json != null && json.has("segmentId") && !json.isNull("segmentId")) {
                segmentId = json.getString("segmentId");
            } else {
                return null;
            }

            String fromStatus = (json != null && json.has("status_from") && !json.isNull("status_from") ? json.getString("status_from") : null);

            String toStatus = null;
            if (json != null && json.has("status_to") && !json.isNull("status_to")) {
                toStatus = json.getString("status_to");
            } else {
                return null;
            }

            JSONArray infoJson = (json != null && json.has("change_info_json") && !json.isNull("change_info_json") ? json.getJSONArray("change_info_json") : null);


            // Each change is bound to the current project's id, and the info array is stored as
            // JSON text. The final constructor argument is true for every downloaded change.
            return new SegmentStatusChange(projectConfiguration.getProject().getId(), date, statusVersion, changedBy, segmentId, fromStatus, toStatus,
                    (infoJson == null ? null : infoJson.toString()), true);

        } else {
            return null;
        }
    }
}
