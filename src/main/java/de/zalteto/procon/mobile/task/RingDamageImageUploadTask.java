/*
 * Uploads one stored ring-damage image file to the server as the body of an HTTP POST.
 * performDataRequest first builds the local path from the project configuration, the damage's
 * ring, the segment of the damage's code and the file name. It returns early if no path can be
 * formed or the file does not exist. Otherwise it builds a query URL naming the project, ring and
 * segment, and streams the raw file bytes to the server. It then stores whether the server
 * answered 200 in the local success field that isSuccess reports.
 */
package de.zalteto.procon.mobile.task;

import android.app.Activity;
import android.content.Context;

import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.io.RingDamageConfigurationImageHandler;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.RingDamageWithCode;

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
import java.nio.charset.StandardCharsets;

public abstract class RingDamageImageUploadTask extends ServerRequestTask {

    /**
     * performDataRequest dereferences damage and reads filename, so both must come from the
     * five-argument constructor before it runs.
     */
    private RingDamageWithCode damage;
    private String filename;
    /**
     * Stays false unless a request completes with HTTP 200.
     */
    private boolean success = false;

    public RingDamageImageUploadTask(Context context, Activity activity, ProjectConfiguration projectConfiguration) {
        super(context, activity, projectConfiguration);
    }

    public RingDamageImageUploadTask(Context context, Activity activity, ProjectConfiguration projectConfiguration, RingDamageWithCode damage, String filename) {
        super(context, activity, projectConfiguration);
        this.damage = damage;
        this.filename = filename;
    }

    /**
     * Returns only the local field, not the inherited isSuccess flag. It is therefore false before
     * any run, after either early return and after an exception thrown before the response code is
     * read.
     */
    public boolean isSuccess() {
        return success;
    }

    public void performDataRequest(ServerConfiguration configuration, ConfigurationSyncTask configurationSyncTask) {

        ProconLogger.logDebug("Uploading image " + filename + " to server " + configuration.getServerUrl(), this.getClass().getName());

        RingDamageConfigurationImageHandler imageHandler = new RingDamageConfigurationImageHandler(context, activity) {
        };

        // A null result means no path could be formed for this configuration, ring, segment and
        // file name.
        String filePath = imageHandler.generateFilePathForDamageFile(projectConfiguration.getConfiguration(),
                projectConfiguration.getProject(), damage.getDamage().getRing(), damage.getCode().getCode().getSegment(), filename);

        if (filePath == null) {
            ProconLogger.logDebug(
                    "Could not generate file path for file of project " + projectConfiguration.getProject().getName() + " and " +
                            "ring " + damage.getDamage().getRing() + " and segment " + damage.getCode().getCode().getSegment() + " and filename " + filename, this.getClass().getName());
            return;
        }
        File file = new File(filePath);
        // A missing file ends the run without logging, and success keeps its false value.
        if (!file.exists()) {
            return;
        }

        try {
            String baseUrl = configuration.getServerUrl() + "ring/damage?project=";
            // Parameters are URL-encoded as UTF-8; for example, a project named "A B" becomes
            // project=A+B, and ring 12 becomes ring=12.
            String urlString = baseUrl + URLEncoder.encode(projectConfiguration.getProject().getName(), StandardCharsets.UTF_8.toString());
            urlString += "&type=image";
            urlString += "&ring=" + URLEncoder.encode(String.valueOf(damage.getDamage().getRing()), StandardCharsets.UTF_8.toString());
            urlString += "&segment=" + URLEncoder.encode(damage.getCode().getCode().getSegment(), StandardCharsets.UTF_8.toString());
            // URL without the access token, used for logging
            String logUrlString = urlString;
            // The token is appended as is, without URLEncoder.
            urlString += "&auth=" + configuration.getAccessToken();

            URL url = new URL(urlString);

            ProconLogger.logDebug("Upload url: " + logUrlString, this.getClass().getName());

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            // Allow Outputs
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            // Enable POST method
            connection.setRequestMethod("POST");

            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
            // The file name travels in a request header, not in the query string.
            connection.setRequestProperty("fileName", file.getName());
            // This limits only establishing the connection; no read timeout is set here.
            connection.setConnectTimeout(3600000);

            // The try-with-resources closes both streams, and the finally disconnects even when
            // writing or reading the response fails.
            try (OutputStream oos = connection.getOutputStream();
                 FileInputStream stream = new FileInputStream(file)) {

                // The file is copied in 16 * 1024 = 16384-byte chunks, and count tallies the
                // reads. A 40000-byte file typically takes three: 16384, 16384 and 7232.
                byte[] buffer = new byte[16 * 1024];
                int c = 0;
                int count = 0;

                while ((c = stream.read(buffer)) != -1) {
                    oos.write(buffer, 0, c);
                    count++;
                }

                ProconLogger.logDebug("IMAGE UPLOAD -> Number of time writing to output stream: " + count + " for " + file.getName(), this.getClass().getName());

                // Closing the output stream completes the body before getResponseCode waits for
                // the answer; the try-with-resources then closes it again.
                oos.close();
                stream.close();

                int responseCode = connection.getResponseCode();
                ProconLogger.logDebug("WRITE DAMAGE IMAGE -> Response code " + responseCode + " for url " + logUrlString, this.getClass().getName());
                // Any other status, including other 2xx codes, leaves success false.
                success = responseCode == HttpURLConnection.HTTP_OK;
            } finally {
                connection.disconnect();
            }

        } catch (MalformedURLException e) {
            // Each catch clears the inherited isSuccess flag and logs the exception; the local
            // success field, which isSuccess() returns, is not touched.
            isSuccess = false;
            ProconLogger.logError(e, this.getClass().getName());
        } catch (FileNotFoundException e) {
            isSuccess = false;
            ProconLogger.logError(e, this.getClass().getName());
        } catch (ProtocolException e) {
            isSuccess = false;
            ProconLogger.logError(e, this.getClass().getName());
        } catch (SocketTimeoutException e) {
            isSuccess = false;
            ProconLogger.logError(e, this.getClass().getName());
        } catch (IOException e) {
            isSuccess = false;
            ProconLogger.logError(e, this.getClass().getName());
        }
    }

}
