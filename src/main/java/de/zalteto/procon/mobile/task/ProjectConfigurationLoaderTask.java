/*
 * Loads the projects the user can reach on each server configuration in the given list, one
 * configuration at a time, and hands the combined list back through abstract callbacks. call
 * starts the walk at index 0. initDataRequest checks the configuration's tokens through a
 * ConfigurationSyncTask and either fetches the projects directly or first shows a
 * ConfigurationSyncDialog. handleCurrentConfiguration then advances currentIndex and either
 * processes the next configuration or ends. All steps share resultList, success and currentIndex,
 * so one instance serves one run, and callbacks to the subclass are posted to the UI thread
 * through the activity.
 */
package de.zalteto.procon.mobile.task;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.dao.ProjectDAO;
import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.Project;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.ui.components.dialog.ConfigurationSyncDialog;
import de.zalteto.procon.mobile.ui.ringdamage.RingDamageFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task to load accessible {@link Project}s from a configured
 * PROCON server instance.
 * <p>
 * Makes sure the project list is loaded for each given
 * {@link Configuration}.
 */
public abstract class ProjectConfigurationLoaderTask extends BaseTask {


    /**
     * Accumulates ProjectConfiguration entries across all configurations; entries added before a
     * failure are still passed to onFinish.
     */
    private List<ProjectConfiguration> resultList = new ArrayList<>();

    /**
     * Set from each data request's outcome and read by handleCurrentConfiguration to decide
     * whether to continue; onBeforeTaskExecution resets it to false before call starts.
     */
    private boolean success = true;

    /**
     * Cleared when the dashboards request hits an unknown host or a timeout.
     */
    private boolean isInternetConnectionAvailable = true;

    /**
     * Index into configurationList of the configuration being processed; every helper reads the
     * current configuration through it.
     */
    private int currentIndex = 0;

    private List<Configuration> configurationList;

    private Context context;

    private Activity activity;

    public ProjectConfigurationLoaderTask(Activity activity, Context context, List<Configuration> configurationList) {
        this.activity = activity;
        this.configurationList = configurationList;
        this.context = context;
    }

    /**
     * Processes the configuration at currentIndex. Valid tokens lead straight to
     * performDataRequest followed by handleCurrentConfiguration(false). Invalid tokens with a
     * connection open the sync dialog, whose dismissal continues the walk. With neither, the walk
     * stops at onInternetConnectionMissing and onFinish is not called.
     */
    private void initDataRequest() {
        ProconLogger.logDebug("Loading project configuration for config " + configurationList.get(currentIndex).getConfiguration(), getClass().getName());
        ConfigurationSyncTask configurationSyncTask = new ConfigurationSyncTask(activity, context, configurationList.get(currentIndex), null);
        // Token validity is checked first, so a configuration with valid tokens proceeds without
        // consulting the connectivity check.
        boolean areCurrentTokensValid = configurationSyncTask.areCurrentTokensValid();
        if (areCurrentTokensValid || configurationSyncTask.isInternetConnectionAvailable()) {
            if (!areCurrentTokensValid) {

                // Gives the calling thread a Looper if it has none; Looper.prepare throws when a
                // thread already has one, hence the check.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                ProconLogger.logDebug("Opening synchronization dialog ", getClass().getName());
                // The dialog must be created on the main thread; when call runs on a worker thread
                // the request is posted through the activity instead.
                if (!Looper.getMainLooper().isCurrentThread()) {
                    activity.runOnUiThread(() -> openSynchronizationDialog(configurationSyncTask));
                } else {
                    openSynchronizationDialog(configurationSyncTask);
                }
            } else {
                // everything is OK. Auth code valid. Start Data request
                ServerConfiguration serverConfiguration = new ServerConfiguration();
                try {
                    serverConfiguration.setValuesFromJson(configurationList.get(currentIndex).getConfigAsJson());
                    success = true;
                    ProconLogger.logDebug("Successfully acquired tokens for configuration ", getClass().getName());
                    performDataRequest(serverConfiguration, configurationSyncTask);
                    // Advances to the next configuration on this same thread, so each
                    // configuration with valid tokens adds one nested level to the call stack.
                    handleCurrentConfiguration(false);

                } catch (JSONException e) {
                    ProconLogger.logError(e, RingDamageFragment.class.getName());
                    success = false;
                    // A configuration whose stored JSON cannot be parsed ends the whole walk with
                    // failure and skips the remaining configurations.
                    activity.runOnUiThread(() -> onFinish(resultList, false));
                }
            }
        } else {
            ProconLogger.logDebug("Internet connection is missing when start loading project configuration ", getClass().getName());
            activity.runOnUiThread(() -> onInternetConnectionMissing());
        }
    }

    /**
     * Shows the sync dialog for the current configuration. Its dismiss listener, which Android
     * runs on the main thread, either resumes the walk on a new thread or reports
     * onDialogInputFailed. After onDialogInputFailed no further configuration is processed and
     * onFinish is not called.
     */
    private void openSynchronizationDialog(final ConfigurationSyncTask configurationSyncTask) {
        ConfigurationSyncDialog configurationSyncDialog = new ConfigurationSyncDialog(context, activity, configurationList.get(currentIndex), true, false);
        configurationSyncDialog.setOnDismissListener(dialog -> {
            ProconLogger.logDebug("Closed synchronization dialog with  success: " + configurationSyncDialog.isSuccess(), getClass().getName());
            if (configurationSyncDialog.isSuccess()) {
                ServerConfiguration serverConfiguration = new ServerConfiguration();
                try {
                    serverConfiguration.setValuesFromJson(configurationList.get(currentIndex).getConfigAsJson());
                    success = true;
                    activity.runOnUiThread(() -> Toast.makeText(context, context.getResources().getString(R.string.config_sync_loading_project_load), Toast.LENGTH_LONG).show());
                    // performDataRequest opens a network connection, which Android forbids on the
                    // main thread, so it runs on a fresh thread that then continues with the next
                    // configuration.
                    Thread thread = new Thread() {
                        public void run() {
                            performDataRequest(serverConfiguration, configurationSyncTask);
                            handleCurrentConfiguration(false);
                        }
                    };
                    thread.start();
                } catch (JSONException e) {
                    ProconLogger.logError(e, RingDamageFragment.class.getName());
                    success = false;
                    activity.runOnUiThread(() -> onFinish(resultList, false));
                }
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDialogInputFailed();
                    }
                });
            }
        });

        configurationSyncDialog.show();
    }

    /**
     * Query data from PROCON server instance, if query succeeds:
     * parse JSON and create {@link Project} and {@link ProjectConfiguration}
     * entity objects.
     *
     * @param serverConfiguration {@link ServerConfiguration} to use for query
     */
    public String performDataRequest(ServerConfiguration serverConfiguration, ConfigurationSyncTask configurationSyncTask) {
        String errorMessage = null;
        String serverUrr = serverConfiguration.getServerUrl() + "project/dashboards?auth=" + serverConfiguration.getAccessToken();
        HttpURLConnection urlc = null;
        try {
            URL serverUrl = new URL(serverUrr);
            urlc = (HttpURLConnection) serverUrl.openConnection();
            urlc.setRequestMethod("GET");
            // Only the connect phase has a 5 s limit; no read timeout is set here.
            urlc.setConnectTimeout(5000);
            urlc.connect();

            int resultCode = urlc.getResponseCode();
            ProconLogger.logDebug("Project configuration loader request returns " + resultCode, getClass().getName());
            if (resultCode == 200) {
                StringBuilder total = new StringBuilder();
                // Line breaks are dropped while joining, which JSON does not need outside escaped
                // string content.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(urlc.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        total.append(line);
                    }
                }
                JSONArray projectConfiguration = new JSONArray(total.toString());
                // The DAO is fetched lazily, so an empty array never touches the database.
                ProjectDAO projectDAO = null;
                for (int i = 0; i < projectConfiguration.length(); i++) {
                    JSONObject dashboardAccess = projectConfiguration.getJSONObject(i);

                    JSONObject projectJson = dashboardAccess.getJSONObject("project");
                    String projectName = projectJson.getString("name");
                    if (projectDAO == null) {
                        projectDAO = ProconMobileDatabase.getInstance(context).getProjectDAO();
                    }
                    // A project already stored for this name and configuration id is reused as is,
                    // so the rights in the response are not applied to it.
                    Project databaseProject = projectDAO.getProject(projectName, configurationList.get(currentIndex).getId());

                    ProjectConfiguration projectConfigurationEntity = new ProjectConfiguration();
                    projectConfigurationEntity.setConfiguration(configurationList.get(currentIndex));

                    if (databaseProject != null) {
                        projectConfigurationEntity.setProject(databaseProject);
                    } else {
                        // timeZone and the ring damage view, ring damage edit and shift report
                        // view flags are required. A missing one throws JSONException, which
                        // aborts the loop but keeps the entries added so far. The other rights
                        // default to false when absent.
                        String projectTimeZone = projectJson.getString("timeZone");
                        boolean hasViewAccess = projectJson.getBoolean("hasRingDamageViewRight");
                        boolean hasEditAccess = projectJson.getBoolean("hasRingDamageEditRight");
                        boolean hasDeleteAccess = projectJson.has("hasRingDamageDeleteRight") ? projectJson.getBoolean("hasRingDamageDeleteRight") : false;
                        boolean hasShiftReportViewRight = projectJson.getBoolean("hasShiftReportViewRight");
                        boolean hasSegmentTrackingViewRight = projectJson.has("hasSegmentTrackingViewRight") ? projectJson.getBoolean("hasSegmentTrackingViewRight") : false;
                        boolean hasSegmentTrackingEditRight = projectJson.has("hasSegmentTrackingEditRight") ? projectJson.getBoolean("hasSegmentTrackingEditRight") : false;
                        boolean hasSegmentTrackingAdminEditRight = projectJson.has("hasSegmentTrackingAdminEditRight") ? projectJson.getBoolean("hasSegmentTrackingAdminEditRight") : false;
                        boolean hasDiscCutterViewRight = projectJson.has("hasDiscCutterViewRight") ? projectJson.getBoolean("hasDiscCutterViewRight") : false;
                        boolean hasScraperCutterViewRight = projectJson.has("hasScraperCutterViewRight") ? projectJson.getBoolean("hasScraperCutterViewRight") : false;
                        boolean hasBucketCutterViewRight = projectJson.has("hasBucketCutterViewRight") ? projectJson.getBoolean("hasBucketCutterViewRight") : false;
                        boolean hasCutterInventoryViewRight = projectJson.has("hasCutterInventoryViewRight") ? projectJson.getBoolean("hasCutterInventoryViewRight") : false;
                        boolean hasEmployeeActivityViewRight = projectJson.has("hasEmployeeActivityViewRight") ? projectJson.getBoolean("hasEmployeeActivityViewRight") : false;
                        Project project = new Project(projectName, projectTimeZone, hasViewAccess, hasEditAccess, hasDeleteAccess, hasShiftReportViewRight, configurationList.get(currentIndex).getId(), hasSegmentTrackingViewRight, hasSegmentTrackingEditRight, hasSegmentTrackingAdminEditRight, hasDiscCutterViewRight, hasScraperCutterViewRight, hasBucketCutterViewRight, hasCutterInventoryViewRight, hasEmployeeActivityViewRight);
                        // Projects built from the response get id -1L rather than a database id.
                        project.setId(-1L);
                        projectConfigurationEntity.setProject(project);
                    }
                    ProconLogger.logDebug("Adding project " + projectConfigurationEntity.getProject().getName() + " for configuration " + configurationList.get(currentIndex).getName(), getClass().getName());
                    resultList.add(projectConfigurationEntity);
                }
            }
        } catch (UnknownHostException e) {
            // UnknownHostException, SocketTimeoutException, MalformedURLException and
            // ProtocolException are IOException subclasses and must be caught before the general
            // IOException handler. The first two record a missing connection without setting
            // errorMessage.
            isInternetConnectionAvailable = false;
            ProconLogger.logError(e, ConfigurationSyncTask.class.getName());
        } catch (MalformedURLException e) {
            ProconLogger.logError(e, ConfigurationSyncTask.class.getName());
            errorMessage = "Generated Url is not valid: " + e.getMessage();
        } catch (SocketTimeoutException e) {
            ProconLogger.logError(e, ConfigurationSyncTask.class.getName());
            isInternetConnectionAvailable = false;
        } catch (ProtocolException e) {
            ProconLogger.logError(e, ConfigurationSyncTask.class.getName());
            errorMessage = "Error while querying data from the PROCON server: " + e.getMessage();
        } catch (IOException e) {
            ProconLogger.logError(e, ConfigurationSyncTask.class.getName());
            errorMessage = "Error while querying data from the PROCON server: " + e.getMessage();
        } catch (JSONException e) {
            ProconLogger.logError(e, ConfigurationSyncTask.class.getName());
            errorMessage = "Error while reading data provided by the PROCON server: " + e.getMessage();
        } finally {
            if (urlc != null) {
                urlc.disconnect();
            }
        }
        // Decides whether the walk continues. Example: three configurations where the second
        // throws a JSONException give success false after index 1. Index 2 is then skipped, and
        // onFinish gets the first configuration's results plus any entries of the second added
        // before the error.
        success = errorMessage == null;
        return errorMessage;
    }

    /**
     * Callback method that gets executed when the dialogs input
     * has failed.
     */
    public abstract void onDialogInputFailed();

    /**
     * Indicate that loading projects for the current configuration has been finished
     *
     * @param success true, if loading of projects was successful
     */
    public abstract void onFinish(List<ProjectConfiguration> result, boolean success);

    /**
     * Error callback method indicating, that requesting {@link Project}s was not successful,
     * because the device is not connected to the internet.
     */
    public abstract void onInternetConnectionMissing();

    /**
     * Check if there is another configuration that needs to be checked. Start next iteration or finish task
     */
    private void handleCurrentConfiguration(boolean init) {
        // init is true only for the first call from call; that call must not advance the index and
        // ignores success, which onBeforeTaskExecution has set to false.
        if (!init) {
            currentIndex++;
        }

        // With an empty configurationList this goes straight to onFinish with an empty list and
        // the current success value.
        if ((init || success) && currentIndex < configurationList.size()) {
            initDataRequest();
        } else {
            activity.runOnUiThread(() -> onFinish(resultList, success));
        }
    }

    @Override
    public void onBeforeTaskExecution() {
        // handleCurrentConfiguration(true) ignores this value, and the first data request sets it
        // again.
        success = false;
    }

    @Override
    public Object call() throws Exception {
        // Returns once every configuration with valid tokens has been processed, or as soon as a
        // sync dialog is posted; results arrive through the callbacks, so the return value is
        // null.
        handleCurrentConfiguration(true);
        return null;
    }
}
