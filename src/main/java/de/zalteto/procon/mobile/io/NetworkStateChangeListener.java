/*
 * Reacts to connectivity changes by pushing pending field data to every configured server when the
 * network returns. networkAvailable logs a timestamp, lazily creates the shared TaskRunner and
 * database, then runs one task that reads the SYNCHRONIZATION configuration. That task's
 * completion callback decides whether to start a second task. The second task resolves the SERVER
 * configuration's list of server names into stored configurations and prunes names that resolve to
 * nothing. For each server with valid tokens it then uploads three kinds of data for each project
 * that has pending synchronization items. networkUnavailable only logs.
 */
package de.zalteto.procon.mobile.io;

import android.app.Activity;
import android.util.Log;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.dao.ConfigurationDAO;
import de.zalteto.procon.mobile.room.dao.ProjectDAO;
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

/**
 * Class that listens to network state changes and tries to synchronize data automatically.
 */
public class NetworkStateChangeListener implements NetworkStateReceiverListener {
    /**
     * Created on the first networkAvailable call and reused for later ones, including the nested
     * task started from the first task's callback.
     */
    private TaskRunner runner;
    /**
     * Obtained lazily from the activity's application context; both tasks read it through this
     * field.
     */
    private ProconMobileDatabase database;
    private Activity activity;

    /**
     * The activity supplies the application context for the database and is passed to every
     * ConfigurationSyncTask built during synchronization.
     */
    public NetworkStateChangeListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void networkAvailable() {
        // One instant feeds both log lines so they show the same time.
        Instant now = Instant.now();

        // Times are shown in the active project's time zone, or UTC when no project is active;
        // ZoneId.of throws if the stored zone id is not valid.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")
                .withZone(MainActivity.activeProject != null ? ZoneId.of(MainActivity.activeProject.getProject().getProjectTimeZone()) : ZoneId.of("UTC"));
        Log.d("NETWORK", "Synchronizing data in background at " + formatter.format(now));

        ProconLogger.logDebug("Synchronizing data in background at " + formatter.format(now), this.getClass().getName());

        if (runner == null) {
            runner = new TaskRunner();
        }

        if (database == null) {
            database = ProconMobileDatabase.getInstance(activity.getApplicationContext());
        }

        runner.executeAsync(new BaseTask<Configuration>() {
            @Override
            public Configuration call() throws Exception {
                ProconLogger.logDebug("Reading Sync configuration", this.getClass().getName());
                // A missing row gives null here, which the callback treats as auto-sync enabled.
                return database.getConfigurationDAO().getConfiguration("SYNCHRONIZATION");
            }

            @Override
            public void onAfterTaskExecution(Configuration result) {
                // Auto-sync defaults to on: it stays true when the configuration row is missing,
                // its JSON is null, the key is absent, or reading the boolean fails.
                boolean isAutoSync = true;
                JSONObject config;
                if (result != null) {
                    config = result.getConfigAsJson();
                    if (config != null && config.has("autoSyncActive")) {
                        try {
                            isAutoSync = config.getBoolean("autoSyncActive");
                            ProconLogger.logDebug("Is auto sync active: " + isAutoSync, this.getClass().getName());
                        } catch (JSONException e) {
                            ProconLogger.logError(e, this.getClass().getName());
                        }
                    }
                }

                if (isAutoSync) {
                    // Started from the callback so the upload work begins only after the auto-sync
                    // decision is known.
                    runner.executeAsync(new BaseTask<Void>() {
                        @Override
                        public Void call() throws Exception {
                            ConfigurationDAO configurationDAO;
                            Configuration configuration;
                            JSONObject serverConfigs;
                            JSONArray serverList;
                            List<Configuration> productiveServerConfigs;
                            List<Integer> wrongPositions;
                            configurationDAO = database.getConfigurationDAO();
                            configuration = configurationDAO.getConfiguration("SERVER");
                            productiveServerConfigs = new ArrayList<>();
                            // Without a SERVER configuration there are no server names to resolve,
                            // so nothing is uploaded.
                            if (configuration == null) {
                                ProconLogger.logDebug("List of server configurations is null", this.getClass().getName());
                                return null;
                            } else {
                                serverConfigs = configuration.getConfigAsJson();
                                if (serverConfigs != null && serverConfigs.has("serverConfigs")) {
                                    try {
                                        serverList = serverConfigs.getJSONArray("serverConfigs");
                                        // Stays null unless some name fails to resolve, so the
                                        // stored configuration is rewritten only when pruning
                                        // happened.
                                        wrongPositions = null;
                                        if (serverList != null && serverList.length() > 0) {
                                            for (int i = 0; i < serverList.length(); i++) {
                                                // Each array entry is itself a configuration key;
                                                // for example ["a","b","c"] with no row for "b"
                                                // yields two productive servers and wrongPositions
                                                // [1].
                                                Configuration singleServer = configurationDAO.getConfiguration(serverList.getString(i));
                                                if (singleServer != null) {
                                                    productiveServerConfigs.add(singleServer);
                                                } else {
                                                    if (wrongPositions == null) {
                                                        wrongPositions = new ArrayList<>();
                                                    }
                                                    wrongPositions.add(i);
                                                }
                                            }

                                            ProconLogger.logDebug("Read " + productiveServerConfigs.size() + " server configurations", this.getClass().getName());
                                            if (wrongPositions != null) {
                                                // Removes from the highest index down so earlier
                                                // indexes stay valid: with wrongPositions [1,3],
                                                // removing index 1 first would shift the entry at 3
                                                // down to 2, so remove(3) would drop the wrong
                                                // element.
                                                for (int i = wrongPositions.size() - 1; i >= 0; i--) {
                                                    // Only the name is dropped from the list; the
                                                    // referenced configuration row itself is not deleted
                                                    // here.
                                                    ProconLogger.logDebug("Deleting configuration " + serverList.get(wrongPositions.get(i)).toString(), this.getClass().getName());
                                                    serverList.remove(wrongPositions.get(i));
                                                }
                                                // The pruned array is written back into the same
                                                // JSON object and persisted, so unresolved names are
                                                // not looked up again next time.
                                                serverConfigs.putOpt("serverConfigs", serverList);
                                                configuration.setConfigAsJson(serverConfigs);
                                                configurationDAO.updateConfiguration(configuration);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        // A JSON error is logged and does not abort the task;
                                        // servers already collected before it are still
                                        // synchronized below.
                                        ProconLogger.logError(e, ConfigurationFragment.class.getName());
                                    }
                                }
                                if (productiveServerConfigs.size() > 0) {
                                    SynchronizationItemDAO dao = database.getSynchronizationItemDAO();

                                    for (Configuration serverConfig : productiveServerConfigs) {
                                        // One sync task per server, reused for the token check and
                                        // all uploads of that server's projects.
                                        ConfigurationSyncTask configTask = new ConfigurationSyncTask(activity, activity.getApplicationContext(), serverConfig, null);

                                        // Invalid tokens skip this server entirely, while the
                                        // remaining servers are still processed.
                                        if (!configTask.areCurrentTokensValid()) {
                                            ProconLogger.logWarn("Could not perform synchronization because the tokens are invalid.", this.getClass().getName());
                                            continue;
                                        }

                                        ProjectDAO projectDAO = database.getProjectDAO();
                                        // Only projects linked to this server configuration's id
                                        // are considered.
                                        List<Project> projects = projectDAO.getProjectsForConfig(serverConfig.getId());

                                        for (Project project : projects) {
                                            ProconLogger.logDebug("Handle project " + project.getName() + " for synchronization", this.getClass().getName());
                                            // Projects without pending synchronization items are
                                            // skipped, so no upload calls are made for them.
                                            if (dao.getSynchronizationItemCount(project.getId()) > 0) {
                                                ProconLogger.logInfo("Uploading ring damage data for project " + project.getName(), this.getClass().getName());
                                                // The three uploads run one after another regardless
                                                // of each other's outcome; a failure is only logged
                                                // and the next upload and project continue.
                                                if (configTask.uploadRingDamageData(project)) {
                                                    ProconLogger.logInfo("Upload of ring damage data for project " + project.getName() + " was successful", this.getClass().getName());
                                                } else {
                                                    ProconLogger.logWarn("Error during upload of ring damage data for project " + project.getName(), this.getClass().getName());
                                                }
                                                if (configTask.uploadSegmentTrackingData(project)) {
                                                    ProconLogger.logInfo("Upload of segment tracking data for project " + project.getName() + " was successful", this.getClass().getName());
                                                } else {
                                                    ProconLogger.logWarn("Error during upload of segment tracking data for project " + project.getName(), this.getClass().getName());
                                                }
                                                if (configTask.uploadSegmentStatusChangeData(project)) {
                                                    ProconLogger.logInfo("Upload of segment status change data for project " + project.getName() + " was successful", this.getClass().getName());
                                                } else {
                                                    ProconLogger.logWarn("Error during upload of segment status change data for project " + project.getName(), this.getClass().getName());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            return null;
                        }
                    });
                }
            }
        });
    }

    @Override
    public void networkUnavailable() {
        // Losing connectivity triggers no work; tasks already running are not stopped here.
        ProconLogger.logWarn("Internet connection changed to unavailable", this.getClass().getName());
    }
}
