/*
 * Uploads pending project data to the configured servers in the background whenever the device
 * gains a network, unless automatic sync is switched off in the stored configuration. onAvailable
 * chains two tasks on one shared TaskRunner. The first task reads the synchronization
 * configuration, and its completion callback decides whether to queue the second. The second task
 * resolves the server configurations, prunes references to missing ones and uploads three kinds of
 * data for each project. The runner and the database handle are created lazily on the first
 * callback and reused on later ones, while onLost only logs.
 */
package de.zalteto.procon.mobile.io;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.dao.ConfigurationDAO;
import de.zalteto.procon.mobile.room.dao.SynchronizationItemDAO;
import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.Project;
import de.zalteto.procon.mobile.task.BaseTask;
import de.zalteto.procon.mobile.task.ConfigurationSyncTask;
import de.zalteto.procon.mobile.task.TaskRunner;
import de.zalteto.procon.mobile.ui.config.ConfigurationFragment;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProconNetworkCallback extends ConnectivityManager.NetworkCallback {

    /**
     * Source of the application context for the database and the sync tasks; onAvailable
     * dereferences it without a check, so it must not be null.
     */
    private Activity activity;
    /**
     * Created on the first onAvailable and reused afterwards; the completion callback of the first
     * task queues the second task on this same runner.
     */
    private TaskRunner runner;
    /**
     * Obtained lazily from the application context and shared by both nested tasks.
     */
    private ProconMobileDatabase database;

    public ProconNetworkCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAvailable(Network network) {
        Instant nowDate = Instant.now();
        // The log timestamp uses the active project's time zone, or UTC when no project is active;
        // ZoneId.of throws if the project's zone string is not a valid zone ID.
        DateTimeFormatter formatter = DateTimeFormatter
                .ofPattern("yyyy-MM-dd HH:mm:ss.SSS")
                .withZone(ZoneId.of(MainActivity.activeProject != null ? MainActivity.activeProject.getProject().getProjectTimeZone() : "UTC"));
        Log.d("NETWORK", "Synchronizing data in background at " + formatter.format(nowDate));
        ProconLogger.logDebug("Synchronizing data in background at " + formatter.format(nowDate), getClass().getName());
        // Network callbacks can fire repeatedly, so later calls reuse the existing runner instead
        // of creating a new one each time.
        if (runner == null) {
            runner = new TaskRunner();
        }
        if (database == null) {
            database = ProconMobileDatabase.getInstance(activity.getApplicationContext());
        }
        // call reads the configuration, and onAfterTaskExecution then receives that configuration,
        // which may be null.
        runner.executeAsync(new BaseTask<Configuration>() {
            /**
             * Compute a result, or throw an exception if unable to do so.
             *
             * @return computed result
             * @throws Exception if unable to compute a result
             */
            @Override
            public Configuration call() throws Exception {
                ProconLogger.logDebug("Reading Sync configuration", getClass().getName());
                // Returns null when no configuration is stored under this key, which the
                // completion callback treats as auto sync being on.
                return database.getConfigurationDAO().getConfiguration("SYNCHRONIZATION");
            }

            /**
             * Method that will be called, when {@link #call()} has finished executing.
             *
             * @param result The result that has been generated
             */
            @Override
            public void onAfterTaskExecution(Configuration result) {
                // Auto sync defaults to on, so it also stays on when the key is missing or
                // getBoolean throws; for example, a config without "autoSyncActive" still leads to
                // an upload.
                boolean isAutoSyncActive = true;
                if (result != null) {
                    JSONObject configJson = result.getConfigAsJson();
                    if (configJson != null && configJson.has("autoSyncActive")) {
                        try {
                            isAutoSyncActive = configJson.getBoolean("autoSyncActive");
                            ProconLogger.logDebug("Is auto sync active: " + isAutoSyncActive, getClass().getName());
                        } catch (JSONException e) {
                            ProconLogger.logError(e, getClass().getName());
                        }
                    }
                }
                if (isAutoSyncActive) {
                    // Queued only after the flag is known, so a disabled auto sync skips all
                    // database lookups and uploads.
                    runner.executeAsync(new BaseTask<Void>() {
                        @Override
                        public Void call() throws Exception {
                            ConfigurationDAO configDAO = database.getConfigurationDAO();
                            // This configuration holds, under "serverConfigs", an array of keys,
                            // and each key is looked up as a configuration of its own.
                            Configuration config = configDAO.getConfiguration("SERVER");
                            List<Configuration> serverConfigurations = new ArrayList<>();
                            // Without this configuration there is nothing to resolve or upload, so
                            // the task ends at once.
                            if (config == null) {
                                ProconLogger.logDebug("List of server configurations is null", getClass().getName());
                                return null;
                            }
                            JSONObject configJson = config.getConfigAsJson();
                            if (configJson != null && configJson.has("serverConfigs")) {
                                try {
                                    JSONArray serverConfigs = configJson.getJSONArray("serverConfigs");
                                    if (serverConfigs != null && serverConfigs.length() > 0) {
                                        // Allocated only when a lookup fails, so null here means
                                        // every key resolved and the stored array is left
                                        // unchanged.
                                        List<Integer> indicesOfMissingConfigs = null;
                                        for (int i = 0; i < serverConfigs.length(); ++i) {
                                            Configuration serverConfig = configDAO.getConfiguration(serverConfigs.getString(i));
                                            if (serverConfig != null) {
                                                serverConfigurations.add(serverConfig);
                                            } else {
                                                if (indicesOfMissingConfigs == null) {
                                                    indicesOfMissingConfigs = new ArrayList<>();
                                                }
                                                indicesOfMissingConfigs.add(i);
                                            }
                                        }
                                        ProconLogger.logDebug("Read " + serverConfigurations.size() + " server configurations", getClass().getName());
                                        // With keys ["A","B","C"] and no configuration for "B",
                                        // the list is [1], so the array becomes ["A","C"] and is
                                        // saved back. Later syncs then stop looking up the stale
                                        // key.
                                        if (indicesOfMissingConfigs != null) {
                                            // remove from the end so the remaining indices stay valid
                                            for (int ind = indicesOfMissingConfigs.size() - 1; ind >= 0; --ind) {
                                                ProconLogger.logDebug("Deleting configuration " + serverConfigs.get(indicesOfMissingConfigs.get(ind)).toString(), getClass().getName());
                                                serverConfigs.remove(indicesOfMissingConfigs.get(ind));
                                            }
                                            configJson.putOpt("serverConfigs", serverConfigs);
                                            config.setConfigAsJson(configJson);
                                            configDAO.updateConfiguration(config);
                                        }
                                    }
                                } catch (JSONException e) {
                                    ProconLogger.logError(e, ConfigurationFragment.class.getName());
                                }
                            }
                            // Only keys that resolved to a configuration take part; the pruned
                            // ones are already gone.
                            if (serverConfigurations.size() > 0) {
                                SynchronizationItemDAO syncDao = database.getSynchronizationItemDAO();
                                for (Configuration serverConfiguration : serverConfigurations) {
                                    // One sync task is built per server and used only for its
                                    // token check and upload methods here.
                                    ConfigurationSyncTask syncTask = new ConfigurationSyncTask(activity, activity.getApplicationContext(), serverConfiguration, null);
                                    // With invalid tokens, every project of this server is skipped
                                    // with a warning, while the remaining servers are still
                                    // processed.
                                    if (syncTask.areCurrentTokensValid()) {
                                        List<de.zalteto.procon.mobile.room.entity.Project> projectsForServer = database.getProjectDAO().getProjectsForConfig(serverConfiguration.getId());
                                        for (Project project : projectsForServer) {
                                            ProconLogger.logDebug("Handle project " + project.getName() + " for synchronization", getClass().getName());
                                            // Projects without pending synchronization items are
                                            // skipped entirely.
                                            if (syncDao.getSynchronizationItemCount(project.getId()) > 0) {
                                                ProconLogger.logInfo("Uploading ring damage data for project " + project.getName(), getClass().getName());
                                                // The three uploads are independent, so a failed one
                                                // is only logged and does not stop the others or the
                                                // remaining projects.
                                                if (syncTask.uploadRingDamageData(project)) {
                                                    ProconLogger.logInfo("Upload of ring damage data for project " + project.getName() + " was successful", getClass().getName());
                                                } else {
                                                    ProconLogger.logWarn("Error during upload of ring damage data for project " + project.getName(), getClass().getName());
                                                }
                                                if (syncTask.uploadSegmentTrackingData(project)) {
                                                    ProconLogger.logInfo("Upload of segment tracking data for project " + project.getName() + " was successful", getClass().getName());
                                                } else {
                                                    ProconLogger.logWarn("Error during upload of segment tracking data for project " + project.getName(), getClass().getName());
                                                }
                                                if (syncTask.uploadSegmentStatusChangeData(project)) {
                                                    ProconLogger.logInfo("Upload of segment status change data for project " + project.getName() + " was successful", getClass().getName());
                                                } else {
                                                    ProconLogger.logWarn("Error during upload of segment status change data for project " + project.getName(), getClass().getName());
                                                }
                                            }
                                        }
                                    } else {
                                        ProconLogger.logWarn("Could not perform synchronization because the tokens are invalid.", getClass().getName());
                                    }
                                }
                            }
                            // Nothing is passed on; the task exists only for its side effects.
                            return null;
                        }
                    });
                }
            }
        });

        // Returns as soon as the tasks are queued, without waiting for the reads or uploads to
        // finish.
        super.onAvailable(network);
    }

    @Override
    public void onLost(Network network) {
        // Nothing is cancelled here, so tasks already queued keep running after the network is
        // lost.
        ProconLogger.logWarn("Internet connection changed to unavailable", getClass().getName());
        super.onLost(network);
    }
}
