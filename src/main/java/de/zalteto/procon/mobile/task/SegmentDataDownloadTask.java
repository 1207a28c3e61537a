/*
 * Fetches the server's tracking data for one segment and stores it in the local Room database.
 * performDataRequest asks for the segment by id or by scan code and parses the body as a JSON
 * array. It uses the first element's segmentId, segmentCode and values. If the project has no
 * local segment with that id, a new row is inserted. Otherwise the stored values are overwritten,
 * except when both sides carry the configured status-version column and the local version is
 * higher. success is set once a values array has been handled, whether or not a row was written.
 */
package de.zalteto.procon.mobile.task;

import android.app.Activity;
import android.content.Context;

import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.dao.SegmentDAO;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.Segment;
import de.zalteto.procon.mobile.room.entity.SegmentTrackingConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SegmentDataDownloadTask extends ServerRequestTask {

    /**
     * Supplies the status-version column name; it is dereferenced only when an existing local
     * segment's server data has a data map.
     */
    private SegmentTrackingConfiguration config;
    /**
     * Holds either a segment id or a scan code. isIdValue picks which and is sent as codeType=id
     * or codeType=scan_code.
     */
    private String segmentId;
    private boolean isIdValue;
    private boolean success = false;

    public SegmentDataDownloadTask(Context context, Activity activity, ProjectConfiguration projectConfiguration) {
        super(context, activity, projectConfiguration);
    }

    public SegmentDataDownloadTask(Context context, Activity activity, ProjectConfiguration projectConfiguration, String segmentId, boolean isIdValue, SegmentTrackingConfiguration config) {
        super(context, activity, projectConfiguration);
        this.segmentId = segmentId;
        this.isIdValue = isIdValue;
        this.config = config;
    }


    /**
     * Both the inherited flag and the local field must be true. A non-200 response, a short or
     * empty body, or a first element without values all leave the result false.
     */
    public boolean isSuccess() {
        return isSuccess && success;
    }

    public void performDataRequest(ServerConfiguration configuration, ConfigurationSyncTask configurationSyncTask) {

        ProconLogger.logDebug("Perform segment download task for config " + configuration.getServerUrl() + " and project " + projectConfiguration.getProject().getName(), this.getClass().getName());

        try {

            // The project and segment key are URL-encoded as UTF-8, while the token is appended
            // unencoded.
            String urlString = configuration.getServerUrl() + "ring/segment/tracking?project=" + URLEncoder.encode(projectConfiguration.getProject().getName(), StandardCharsets.UTF_8.toString())
                    + "&type=data&dataQuery=single&segmentId=" + URLEncoder.encode(segmentId, StandardCharsets.UTF_8.toString()) + "&codeType=" + (isIdValue ? "id" : "scan_code") +
                    "&auth=" + configuration.getAccessToken();

            URL url = new URL(urlString);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // This limits only the connect phase; reading the body has no timeout set here.
            connection.setConnectTimeout(5000);
            connection.connect();

            int responseCode = connection.getResponseCode();

            ProconLogger.logDebug("Segment request response code " + responseCode, this.getClass().getName());

            // A non-200 response is only logged, and success stays false.
            if (responseCode == HttpURLConnection.HTTP_OK) {

                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line = null;
                StringBuilder builder = new StringBuilder();

                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                reader.close();
                connection.disconnect();

                String serverJson = builder.toString();

                // A body of zero or one character is skipped. A body of "[]" passes this check,
                // but its array is empty, so nothing is stored and success stays false.
                if (serverJson != null && serverJson.length() > 1) {

                    JSONArray json = new JSONArray(serverJson);

                    if (json.length() > 0) {
                        // Only the first array element is used; any further elements are ignored.
                        JSONObject jsonObj = json.getJSONObject(0);

                        // A missing or JSON-null field becomes Java null. A null id is still
                        // passed to the lookup below.
                        String id = (jsonObj != null && jsonObj.has("segmentId") && !jsonObj.isNull("segmentId") ? jsonObj.getString("segmentId") : null);
                        String code = (jsonObj != null && jsonObj.has("segmentCode") && !jsonObj.isNull("segmentCode") ? jsonObj.getString("segmentCode") : null);
                        JSONArray values = (jsonObj != null && jsonObj.has("values") && !jsonObj.isNull("values") ? jsonObj.getJSONArray("values") : null);

                        if (values != null) {

                            SegmentDAO segmentDAO = ProconMobileDatabase.getInstance(context).getSegmentDAO();
                            // The lookup is scoped to the current project's id, so the same
                            // segment id in another project does not match.
                            Segment initialSegment = segmentDAO.getSegmentBySegmentId(id, projectConfiguration.getProject().getId());

                            if (initialSegment == null) {

                                Segment newSegment = new Segment(projectConfiguration.getProject().getId(), id, code, values.toString());
                                segmentDAO.addSegment(newSegment);

                            } else {

                                // This Segment is never saved; it exists only to read the server
                                // values through getDataMap for the version comparison.
                                Segment newSegment = new Segment(initialSegment.getProjectId(), id, code, values.toString());
                                boolean isNotOlder = true;

                                // If both sides carry a status version, keep the local data when the server version is lower
                                if (newSegment.getDataMap() != null && newSegment.getDataMap().containsKey(config.getStatusVersionColumn())
                                        && initialSegment.getDataMap() != null && initialSegment.getDataMap().containsKey(config.getStatusVersionColumn())) {

                                    // Each version entry is cast to JSONObject and its "value" is
                                    // read as an int. For example, local 4 and server 5 give
                                    // isNotOlder true, equal versions give true, and local 5 with
                                    // server 4 gives false.
                                    int initVersion = ((JSONObject) initialSegment.getDataMap().get(config.getStatusVersionColumn())).getInt("value");
                                    int newVersion = ((JSONObject) newSegment.getDataMap().get(config.getStatusVersionColumn())).getInt("value");

                                    isNotOlder = initVersion <= newVersion;
                                }

                                // When the local version is higher, nothing is written, yet
                                // success is still set below.
                                if (isNotOlder) {
                                    // Only the stored JSON text is replaced; the row keeps its id
                                    // and project, and the server's segmentCode is not applied.
                                    initialSegment.setDataJsonText(values.toString());
                                    segmentDAO.updateSegment(initialSegment);
                                }
                            }

                            success = true;

                            ProconLogger.logDebug("Added " + values.length() + " key stone positions", this.getClass().getName());
                        }
                    }
                }

            }

        } catch (IOException e) {
            // Clears the inherited flag. A JSONException arises when the body is not a JSON array,
            // or when a version entry lacks an int "value".
            isSuccess = false;
            ProconLogger.logError(e, this.getClass().getName());
        } catch (JSONException e) {
            isSuccess = false;
            ProconLogger.logError(e, this.getClass().getName());
        }
    }


}
