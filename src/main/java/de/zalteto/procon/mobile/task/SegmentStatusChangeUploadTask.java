package de.zalteto.procon.mobile.task;

import android.app.Activity;
import android.content.Context;

import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.SegmentStatusChange;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The {@link SegmentStatusChangeUploadTask} allows to upload segment status changes
 * to the server.
 * Either a single {@link SegmentStatusChange} or a list of them is sent as a JSON array.
 *
 */
public abstract class SegmentStatusChangeUploadTask extends ServerRequestTask {

    /**
     * Whether undo status should be applied
     */
    private boolean isUndo;

    /**
     * Flag indicating whether the task was successful (true) or not (false)
     * This is in addition to the information provided in isSuccess attribute which can stand
     * for other task results that are performed before.
     */
    private boolean success = false;

    /**
     * The status change to upload
     */
    private SegmentStatusChange statusChange;

    /**
     * A list of status changes
     */
    private List<SegmentStatusChange> statusChanges;

    /**
     * Creates a default upload task object
     *
     * @param context              context that is used
     * @param activity             activity that is used
     * @param projectConfiguration the project configuration to be used
     */
    public SegmentStatusChangeUploadTask(Context context, Activity activity, ProjectConfiguration projectConfiguration) {
        super(context, activity, projectConfiguration);
        this.isUndo = false;
    }

    /**
     * Creates a new upload task object for a single status change
     *
     * @param context              context that is used
     * @param activity             activity that is used
     * @param projectConfiguration the project configuration to be used
     * @param statusChange         the segment status change to be uploaded
     * @param isUndo               whether the change is an undo
     */
    public SegmentStatusChangeUploadTask(Context context, Activity activity, ProjectConfiguration projectConfiguration, SegmentStatusChange statusChange, boolean isUndo) {
        super(context, activity, projectConfiguration);
        this.statusChange = statusChange;
        this.isUndo = isUndo;
    }

    /**
     * Creates a new upload task object for a list of status changes
     *
     * @param context              context that is used
     * @param activity             activity that is used
     * @param projectConfiguration the project configuration to be used
     * @param statusChanges        a list of segment status to be uploaded
     * @param isUndo               whether the changes are an undo
     */
    public SegmentStatusChangeUploadTask(Context context, Activity activity, ProjectConfiguration projectConfiguration, List<SegmentStatusChange> statusChanges, boolean isUndo) {
        super(context, activity, projectConfiguration);
        this.statusChanges = statusChanges;
        this.isUndo = isUndo;
    }

    /**
     * Builds the tracking URL, posts all changes as one JSON array and sets success only on a 200
     * response. When no change yields a JSON object, nothing is written and isSuccess becomes
     * false.
     */
    @Override
    public void performDataRequest(ServerConfiguration config, ConfigurationSyncTask task) {
        ProconLogger.logDebug("Perform segment status change upload task for config " + config.getServerUrl() + " and project " + projectConfiguration.getProject().getName(), getClass().getName());
        HttpURLConnection conn = null;
        OutputStream os = null;
        try {
            // The server URL is joined without a separator, so it must already end with one.
            String urlString = config.getServerUrl() + "ring/segment/tracking?project=";
            // The project name is URL-encoded so spaces or '&' in it cannot split the query.
            urlString += URLEncoder.encode(projectConfiguration.getProject().getName(), "UTF-8");
            urlString += "&type=status";

            // The undo flag is sent only when true; otherwise the parameter is left out.
            if (isUndo) {
                urlString += "&isUndo=true";
            }

            // Add mandatory url parameters
            urlString += "&auth=" + config.getAccessToken();

            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();

            // Disable caching
            conn.setUseCaches(false);
            // Allow outputs
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");

            // Init data writing output stream
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
            os = conn.getOutputStream();

            String jsonBody;
            JSONArray json = new JSONArray();
            // A single change takes precedence: when it is set, the list is ignored. Each
            // constructor sets only one of them.
            if (statusChange != null) {
                try {
                    JSONObject object = statusChange.getAsJsonObject();
                    // A change that gives null or throws is skipped and the others are still sent.
                    if (object != null) {
                        json.put(object);
                    }
                } catch (JSONException e) {
                    ProconLogger.logError(e, getClass().getName());
                }
            } else if (statusChanges != null) {
                statusChanges.forEach(statusChange -> {
                    try {
                        JSONObject object = statusChange.getAsJsonObject();
                        if (object != null) {
                            json.put(object);
                        }
                    } catch (JSONException e) {
                        ProconLogger.logError(e, getClass().getName());
                    }
                });
            }

            // An empty array becomes null so that the check below stops the upload.
            if (json.length() == 0) {
                jsonBody = null;
            } else {
                jsonBody = json.toString();
            }

            ProconLogger.logDebug("WRITE SEGMENT STATUS CHANGE: " + jsonBody, getClass().getName());
            // Stops before any bytes are written or a response is read, so isSuccess() returns
            // false.
            if (jsonBody == null || jsonBody.isEmpty()) {
                isSuccess = false;
                return;
            }

            // Create input stream and write for content
            InputStream is = new ByteArrayInputStream(jsonBody.getBytes());
            int bytesRead;
            byte[] buffer;
            // The body is copied in 16 KiB chunks. A 40960-byte body is written as 16384 + 16384 +
            // 8192 bytes.
            int maxBufferSize = 16 * 1024;
            buffer = new byte[maxBufferSize];

            bytesRead = is.read(buffer);
            while (bytesRead != -1) {
                os.write(buffer, 0, bytesRead);

                bytesRead = is.read(buffer);
            }

            // The output is closed before getResponseCode() so that the request body is complete.
            os.close();
            is.close();

            int code = conn.getResponseCode();
            ProconLogger.logDebug("Upload segment status change data request returns code " + code, getClass().getName());

            // Only 200 counts. Any other code, including other 2xx codes, leaves the task failed.
            success = (code == 200);
        } catch (MalformedURLException e) {
            isSuccess = false;
            ProconLogger.logError(e, getClass().getName());
        } catch (FileNotFoundException e) {
            isSuccess = false;
            ProconLogger.logError(e, getClass().getName());
        } catch (ProtocolException e) {
            isSuccess = false;
            ProconLogger.logError(e, getClass().getName());
        } catch (IOException e) {
            isSuccess = false;
            ProconLogger.logError(e, getClass().getName());
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    ProconLogger.logError(e, getClass().getName());
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Indicated whether the task is successful (true) or not (false)
     *
     * @return success information as boolean
     */
    public boolean isSuccess() {
        // Both flags must hold. success covers this upload, and isSuccess covers the token and
        // configuration steps in the base class.
        return success && this.isSuccess;
    }
}
