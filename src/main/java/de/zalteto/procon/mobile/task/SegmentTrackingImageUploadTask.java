package de.zalteto.procon.mobile.task;

import android.app.Activity;
import android.content.Context;

import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.io.SegmentTrackingConfigurationImageHandler;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.Segment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The {@link SegmentTrackingImageUploadTask} allows to upload a segment tracking image
 * to the server.
 *
 */
public abstract class SegmentTrackingImageUploadTask extends ServerRequestTask {

    /**
     * The name of the image file to upload
     */
    private String filename;

    /**
     * The segment the image belongs to
     */
    private Segment segment;

    /**
     * Name of the column that the image covers
     */
    private String imageColumnName;

    /**
     * Flag indicating whether the task was successful (true) or not (false)
     * This is in addition to the information provided in isSuccess attribute which can stand for other tasks that are performed before.
     */
    private boolean success = false;

    /**
     * Creates a default upload task object
     *
     * @param context              context that is used
     * @param activity             activity that is used
     * @param projectConfiguration the project configuration to be used
     */
    public SegmentTrackingImageUploadTask(Context context, Activity activity, ProjectConfiguration projectConfiguration) {
        super(context, activity, projectConfiguration);
    }

    /**
     * Creates a new upload task object with specific configuration
     *
     * @param context              context that is used
     * @param activity             activity that is used
     * @param projectConfiguration the project configuration to be used
     * @param segment              the segment associated with the image
     * @param imageColumnName      the name of the column that the image belongs to
     * @param filename             the name of the file on disk used for upload
     */
    public SegmentTrackingImageUploadTask(Context context, Activity activity, ProjectConfiguration projectConfiguration, Segment segment, String imageColumnName, String filename) {
        super(context, activity, projectConfiguration);
        this.segment = segment;
        this.imageColumnName = imageColumnName;
        this.filename = filename;
    }

    /**
     * Resolves the local image file first and returns without a request when the path is null or
     * the file is missing. In that case success stays false.
     */
    @Override
    public void performDataRequest(ServerConfiguration config, ConfigurationSyncTask task) {
        ProconLogger.logDebug("Uploading image " + filename + " to server " + config.getServerUrl(), getClass().getName());

        // Requires segment to be set, which only the full constructor does. The empty body makes
        // this an anonymous subclass of the handler.
        String filePath = (new SegmentTrackingConfigurationImageHandler(context, activity) {
        }).generateFilePathForSegmentTrackingFile(projectConfiguration.getConfiguration(), projectConfiguration.getProject(), segment.getSegmentId(), filename);

        // Returns without changing isSuccess, so the result comes only from success, which is
        // still false.
        if (filePath == null) {
            ProconLogger.logDebug("Could not generate file path for segment tracking image of project " + projectConfiguration.getProject().getName() + " and segment ID " + segment.getId() + " and filename " + filename, getClass().getName());
            return;
        }

        // Create file handler and check if the image file exists
        final File imageFile = new File(filePath);
        // A missing file returns silently, without a log entry.
        if (!imageFile.exists()) {
            return;
        }

        try {
            String urlString = config.getServerUrl() + "ring/segment/tracking?project=";
            urlString += URLEncoder.encode(projectConfiguration.getProject().getName(), "UTF-8");
            urlString += "&type=image";
            // The segment ID and column name are URL-encoded. URLEncoder.encode throws on null, so
            // both must be set.
            urlString += "&segmentId=" + URLEncoder.encode(segment.getSegmentId(), "UTF-8");

            // Set image column
            urlString += "&imageColumnName=" + URLEncoder.encode(imageColumnName, "UTF-8");

            // Url without access token, used for logging
            String logUrlString = urlString;

            // Add mandatory url parameters
            urlString += "&auth=" + config.getAccessToken();

            URL url = new URL(urlString);
            ProconLogger.logDebug("Upload url: " + logUrlString, getClass().getName());

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // Disable caching
            conn.setUseCaches(false);
            // Allow outputs
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");

            // Set parameter for multipart chunked binary upload
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
            // The file name is sent as a request header, and the body carries only the raw file
            // bytes.
            conn.setRequestProperty("fileName", imageFile.getName());
            // 60 * 60 * 1000 = 3,600,000 ms, so opening the connection may wait up to one hour. The
            // read timeout uses the same bound.
            conn.setConnectTimeout(60 * 60 * 1000);
            conn.setReadTimeout(60 * 60 * 1000);

            OutputStream os = null;
            FileInputStream fileInputStream = null;
            try {
            // Write output
            os = conn.getOutputStream();

            fileInputStream = new FileInputStream(imageFile);

            int bytesRead;
            byte[] buffer;
            int maxBufferSize = 16 * 1024;
            buffer = new byte[maxBufferSize];

            // Counts write calls, not bytes. A 40000-byte file gives 3 writes (16384 + 16384 +
            // 7232).
            int count = 0;
            bytesRead = fileInputStream.read(buffer);
            // Read until end of stream (-1)

            while (bytesRead != -1) {
                os.write(buffer, 0, bytesRead);
                count++;
                bytesRead = fileInputStream.read(buffer);
            }

            ProconLogger.logDebug("SEGMENT IMAGE UPLOAD -> Number of time writing to output stream: " + count + " for " + imageFile.getName(), getClass().getName());

            // The output is closed before getResponseCode() so that the upload is finished before
            // the response is read.
            os.close();
            fileInputStream.close();

            int code = conn.getResponseCode();
            ProconLogger.logDebug("WRITE SEGMENT IMAGE -> Response code " + code + " for url " + logUrlString, getClass().getName());

            // Only 200 counts as success.
            success = (code == 200);
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignored) {
                    }
                }
                conn.disconnect();
            }
        } catch (MalformedURLException e) {
            ProconLogger.logError(e, getClass().getName());
            isSuccess = false;
        } catch (FileNotFoundException e) {
            ProconLogger.logError(e, getClass().getName());
            isSuccess = false;
        } catch (ProtocolException e) {
            ProconLogger.logError(e, getClass().getName());
            isSuccess = false;
        } catch (SocketTimeoutException e) {
            ProconLogger.logError(e, getClass().getName());
            isSuccess = false;
        } catch (IOException e) {
            ProconLogger.logError(e, getClass().getName());
            isSuccess = false;
        }
    }

    /**
     * Indicated whether the task is successful (true) or not (false)
     *
     * @return success information as boolean
     */
    public boolean isSuccess() {
        // Returns only this task's own flag. It is true only after a 200 response.
        return success;
    }
}
