/*
 * Sends one or several local segments' tracking data to the server as a JSON array in a POST body,
 * and then interprets the status code. performDataRequest builds the array with
 * generateUploadJsonFromSegment, writes it and reads the response code. Unless isDataSync is set,
 * a 409 Conflict marks a version error. For a single segment, readSegmentDataWithHigherVersion
 * then extracts the values from the error body, and these replace and save the local data. With
 * isDataSync, a 409 counts as success. isSuccess requires both the inherited flag and the local
 * success field.
 */
package de.zalteto.procon.mobile.task;

import android.app.Activity;
import android.content.Context;

import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.Segment;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SegmentDataUploadTask extends ServerRequestTask {

    private boolean success = false;
    /**
     * Set only on a 409 response while isDataSync is false.
     */
    private boolean isVersionError = false;
    /**
     * The constructors set at most one of segment and segments. The single segment is checked
     * first, and with neither set the body is empty and no response is read.
     */
    private Segment segment;
    private List<Segment> segments;
    /**
     * Marks a bulk sync, in which a 409 counts as success instead of a version error.
     */
    private boolean isDataSync = false;
    /**
     * When true, adds isUndo=true to the request URL.
     */
    private boolean isUndo = false;

    public SegmentDataUploadTask(Context context, Activity activity, ProjectConfiguration projectConfiguration) {
        super(context, activity, projectConfiguration);
    }

    public SegmentDataUploadTask(Context context, Activity activity, ProjectConfiguration projectConfiguration, Segment segment, boolean isUndo) {
        super(context, activity, projectConfiguration);
        this.segment = segment;
        this.isUndo = isUndo;
    }

    public SegmentDataUploadTask(Context context, Activity activity, ProjectConfiguration projectConfiguration, List<Segment> segments, boolean isUndo, boolean isDataSync) {
        super(context, activity, projectConfiguration);
        this.segments = segments;
        this.isUndo = isUndo;
        this.isDataSync = isDataSync;
    }

    public boolean isSuccess() {
        return isSuccess && success;
    }

    public boolean isVersionError() {
        return isVersionError;
    }

    public void performDataRequest(ServerConfiguration configuration, ConfigurationSyncTask configurationSyncTask) {

        ProconLogger.logDebug("Perform segment upload task for config " + configuration.getServerUrl() + " and project " + projectConfiguration.getProject().getName(), this.getClass().getName());

        // Declared outside the try so the finally block can close the stream and disconnect on
        // every path.
        HttpURLConnection connection = null;
        OutputStream oos = null;

        try {

            String baseUrl = configuration.getServerUrl() + "ring/segment/tracking?project=";
            // For example, project "P1" with isUndo set yields
            // ...ring/segment/tracking?project=P1&type=data&isUndo=true, then &auth= with the
            // unencoded token.
            String urlString = baseUrl + URLEncoder.encode(projectConfiguration.getProject().getName(), StandardCharsets.UTF_8.toString()) + "&type=data";

            if (isUndo)
                urlString += "&isUndo=true";

            urlString += "&auth=" + configuration.getAccessToken();

            URL url = new URL(urlString);

            connection = (HttpURLConnection) url.openConnection();

            // Allow Outputs
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            // Enable POST method
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");

            // getOutputStream connects the request before the body is built. If the array later
            // turns out empty, nothing is written and the response code is never requested.
            oos = connection.getOutputStream();

            JSONArray arr = new JSONArray();

            if (segment != null) {

                JSONObject json = generateUploadJsonFromSegment(segment);

                if (json != null) {
                    arr.put(json);
                }

            } else if (segments != null) {

                // Segments whose JSON cannot be built are skipped, so the server may receive fewer
                // entries than the list holds.
                segments.forEach(s -> {

                    JSONObject json = generateUploadJsonFromSegment(s);

                    if (json != null) {
                        arr.put(json);
                    }
                });

            }

            // An empty array becomes null, which leads to the else branch that clears the
            // inherited flag.
            String writeContent = (arr.length() == 0 ? null : arr.toString());

            ProconLogger.logDebug("WRITE SEGMENT DATA: " + writeContent, this.getClass().getName());

            if (writeContent != null && !writeContent.isEmpty()) {

                InputStream stream = new ByteArrayInputStream(writeContent.getBytes());

                // The JSON text is copied to the connection in 16 KB chunks through an in-memory
                // stream.
                byte[] buffer = new byte[16 * 1024];
                int c = 0;

                while ((c = stream.read(buffer)) != -1) {
                    oos.write(buffer, 0, c);
                }

                // Closing the output stream completes the body before getResponseCode; the finally
                // block closes it again.
                oos.close();
                stream.close();

                int responseCode = connection.getResponseCode();

                ProconLogger.logDebug("Upload segment data request returns code " + responseCode, this.getClass().getName());

                if (!isDataSync && responseCode == HttpURLConnection.HTTP_CONFLICT) {

                    this.success = false;
                    isVersionError = true;

                    // The 409 body comes from the error stream, because HttpURLConnection's
                    // getInputStream throws for error status codes.
                    InputStream inputStream = connection.getErrorStream();
                    JSONObject newestJsonData = readSegmentDataWithHigherVersion(inputStream);

                    // Only the single-segment form can adopt the server data. For a list, success
                    // stays false with isVersionError set.
                    if (this.segment != null && newestJsonData != null && newestJsonData.has("values") && !newestJsonData.isNull("values")) {

                        try {
                            // The server's values overwrite the local JSON text and the row is
                            // saved. So a rejected upload still ends with isSuccess true and
                            // isVersionError true.
                            segment.setDataJsonText(newestJsonData.get("values").toString());
                            ProconMobileDatabase.getInstance(context).getSegmentDAO().updateSegment(segment);
                            this.success = true;
                        } catch (JSONException e) {
                            ProconLogger.logError(e, this.getClass().getName());
                        }

                    }

                } else {
                    // For example, 200 gives true in both modes, 409 gives true only with
                    // isDataSync, and any other code such as 500 gives false.
                    this.success = (responseCode == HttpURLConnection.HTTP_OK) || (isDataSync && (responseCode == HttpURLConnection.HTTP_CONFLICT));
                }

            } else {
                // With nothing to send, only the inherited flag is cleared, and the local success
                // field stays false.
                isSuccess = false;
            }

        } catch (MalformedURLException e) {
            isSuccess = false;
            ProconLogger.logError(e, this.getClass().getName());
        } catch (FileNotFoundException e) {
            isSuccess = false;
            ProconLogger.logError(e, this.getClass().getName());
        } catch (ProtocolException e) {
            isSuccess = false;
            ProconLogger.logError(e, this.getClass().getName());
        } catch (IOException e) {
            isSuccess = false;
            ProconLogger.logError(e, this.getClass().getName());
        } finally {
            // Runs on every path, including after the explicit close above and after any caught
            // exception.
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    ProconLogger.logError(e, this.getClass().getName());
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads the whole stream into one string, joining lines without separators. It returns the
     * first array element only if that element has a non-null "values" entry, and otherwise
     * returns null. A body shorter than two characters, an empty array or invalid JSON all yield
     * null; invalid JSON also clears the inherited flag.
     */
    private JSONObject readSegmentDataWithHigherVersion(InputStream inputStream) throws IOException {

        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line = null;
        StringBuilder builder = new StringBuilder();

        try {
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } finally {
            // The reader is closed even if reading fails; an IOException still reaches the catch
            // in performDataRequest.
            reader.close();
        }

        String serverJson = builder.toString();

        if (serverJson != null && serverJson.length() > 1) {

            JSONArray json;
            try {
                json = new JSONArray(serverJson);

                if (json.length() > 0) {
                    JSONObject jsonObj = json.getJSONObject(0);

                    if (jsonObj != null && jsonObj.has("values") && !jsonObj.isNull("values")) {
                        return jsonObj;
                    }
                }

            } catch (JSONException e) {
                isSuccess = false;
                ProconLogger.logError(e, this.getClass().getName());
            }
        }

        return null;
    }

    private void deleteSyncItems() {
    }

    /**
     * Creates a JSONObject from the given Segment
     *
     * @param s the segment to create the json model for
     * @return <code>JSONObject</code> of the given segment, <code>null</code> if it cannot be created
     */
    private JSONObject generateUploadJsonFromSegment(Segment s) {
        JSONObject json = new JSONObject();

        try {

            // segmentId is written unconditionally; with org.json, putting a null value removes
            // the key instead of storing null.
            json.put("segmentId", s.getSegmentId());

            // segmentCode is omitted when it is null or empty.
            if (s.getSegmentCode() != null && s.getSegmentCode().length() > 0) {
                json.put("segmentCode", s.getSegmentCode());
            }

            // The stored text is parsed again so values nest as a JSON array, not as a string.
            // Null text leaves out the key, and text that is not an array throws, making the
            // method return null.
            json.put("values", (s.getDataJsonText() == null ? null : new JSONArray(s.getDataJsonText())));

            return json;

        } catch (JSONException e) {
            ProconLogger.logError(e, this.getClass().getName());
        }

        return null;
    }
}
