/*
 * Decides whether the PROCON server of a project configuration can be reached, in two stages.
 * onBeforeTaskExecution asks the Android ConnectivityManager for an active network and stores the
 * answer. call then sends a GET to the server's ping endpoint only if that flag is set, and treats
 * HTTP 200 as connected. onAfterTaskExecution passes the Boolean to the subclass through
 * onResultAvailable, so the hooks must run in that order for the ping to happen at all.
 */
package de.zalteto.procon.mobile.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

/**
 * Task to check if the mobile device is connected to the internet
 */
public abstract class InternetConnectionAvailableTask extends BaseTask<Boolean> {

    /**
     * Written only by onBeforeTaskExecution; if that hook never ran it stays false, and call skips
     * the ping and returns false.
     */
    private boolean isNetworkAvailable = false;

    private ProjectConfiguration projectConfiguration;

    private Context context;

    public InternetConnectionAvailableTask(Context context, ProjectConfiguration projectConfiguration) {
        this.projectConfiguration = projectConfiguration;
        this.context = context;
    }

    @Override
    public void onBeforeTaskExecution() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no default network; a network that is still connecting
        // counts as available, and the later ping decides.
        isNetworkAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public Boolean call() throws Exception {
        ServerConfiguration serverConfiguration = new ServerConfiguration();
        try {
            // A malformed stored configuration is only logged; the request below then uses
            // whatever URL the ServerConfiguration holds after the failed parse.
            serverConfiguration.setValuesFromJson(projectConfiguration.getConfiguration().getConfigAsJson());
        } catch (JSONException e) {
            ProconLogger.logError(e, getClass().getName());
        }

        HttpURLConnection urlc = null;
        if (isNetworkAvailable) {
            long start = System.currentTimeMillis();
            try {
                // The literal is appended with no separator, so a base URL ending in /api/ yields
                // /api/ping.
                String serverUrlString = serverConfiguration.getServerUrl() + "ping";
                URL serverUrl = new URL(serverUrlString);
                urlc = (HttpURLConnection) serverUrl.openConnection();
                urlc.setRequestProperty("User-Agent", "Android");
                urlc.setRequestProperty("Connection", "close");
                urlc.setRequestMethod("GET");
                // Connecting and waiting on the response code are each limited to 1.5 s.
                urlc.setConnectTimeout(1500);
                urlc.setReadTimeout(1500);
                urlc.connect();
                // Any status other than 200, including redirects and server errors, counts as no
                // connection.
                boolean hasInternet = urlc.getResponseCode() == 200;
                ProconLogger.logDebug("Device has Internet: " + hasInternet + "\tChecked in " + (System.currentTimeMillis() - start) + " ms", getClass().getName());
                return hasInternet;
            } catch (IOException e) {
                // Timeouts and unreachable hosts end up here and fall through to return false
                // after the finally block disconnects.
                ProconLogger.logError("Error while trying to check if device is connected to internet:" + e.getMessage(), getClass().getName());
            } finally {
                if (urlc != null) {
                    urlc.disconnect();
                }
            }
        }
        return false;
    }

    @Override
    public void onAfterTaskExecution(Boolean result) {
        onResultAvailable(result);
    }

    public abstract void onResultAvailable(boolean hasConnection);
}
