/*
 * Runs a configuration sync for one or more server configurations in turn, and asks for a password
 * whenever a sync for an entry does not finish. The single-configuration constructor syncs one
 * given entry. The project-list constructor first loads the entries named in the stored "SERVER"
 * configuration, keeping only those matched by syncProjects. onCreate either starts
 * LoadProjectDataTask at once or shows the password form first. The task walks
 * serverConfigurations from currentIndex and stops at the first unfinished sync; its completion
 * step then finishes, dismisses for a missing internet connection, or asks for that entry's
 * password. The login button and the task share syncTask, currentIndex and
 * requestedPasswordForConfig.
 */
package de.zalteto.procon.mobile.ui.components.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.dao.ConfigurationDAO;
import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.task.BaseTask;
import de.zalteto.procon.mobile.task.ConfigurationSyncTask;
import de.zalteto.procon.mobile.task.TaskRunner;
import de.zalteto.procon.mobile.ui.config.ConfigurationFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationSyncDialog extends Dialog {

    /**
     * Used to lock and unlock screen orientation, read string resources and post toasts from the
     * background loop.
     */
    private Activity activity;
    private LinearLayout dialogLayout;
    private LinearLayout progressLayout;
    private LinearLayout passwordLayout;

    // Wenn der Parameter auf true steht wird das Passwortfenster bereits beim öffnen angezeigt und der Progress
    // ausgeblendet. Wenn der Parameter auf false steht wird das Passwortfenster erst nach dem Laden der
    // Projektdefinitionen angezeigt.
    private boolean showPasswordFielFromStart;
    /**
     * Entries to sync, in order; currentIndex points at the entry being synced or waiting for a
     * password.
     */
    private List<Configuration> serverConfigurations;
    /**
     * Shared between the login button, which builds a task carrying a password, and the loop,
     * which keeps it while its server config id equals the current entry's id.
     */
    private ConfigurationSyncTask syncTask;
    /**
     * Advanced by the loop and left on the entry whose sync stopped, so a later run resumes there
     * instead of restarting at zero.
     */
    private int currentIndex = 0;

    private TextView usernameText;
    private TextView linkText;
    private TextView wrongPasswortMessage;
    /**
     * Set when a password is submitted and cleared when the loop moves to another entry; if it is
     * still set when the password form reappears, the wrong-password message is shown.
     */
    private boolean requestedPasswordForConfig = false;
    private boolean loadDashboardConfig = true;
    /**
     * Becomes true only in onFinish and false on the no-internet path; callers read it through
     * isSuccess.
     */
    private boolean success = false;
    /**
     * Null means every configuration is synced; it is also handed to each ConfigurationSyncTask.
     */
    private List<ProjectConfiguration> syncProjects = null;

    /**
     * Wraps the one given configuration in a single-entry list, so the loop runs exactly one sync.
     */
    public ConfigurationSyncDialog(Context context, Activity activity, Configuration currentConfig, boolean showPWFieldFromStart, boolean loadDashboardConfig) {
        super(context);
        this.activity = activity;
        this.showPasswordFielFromStart = showPWFieldFromStart;
        this.loadDashboardConfig = loadDashboardConfig;
        this.serverConfigurations = new ArrayList<>();
        this.serverConfigurations.add(currentConfig);
        ProconLogger.logDebug("Create configuration sync dialog with show password field from start "+ showPasswordFielFromStart + " and load dashboard config "+loadDashboardConfig, this.getClass().getName());

    }

    /**
     * loadDashboardConfig keeps its default of true here; loadServerConfigurations waits for its
     * worker thread, so the list is filled before this constructor returns.
     */
    public ConfigurationSyncDialog(Context context, Activity activity, List<ProjectConfiguration> syncProjects) {
        super(context);
        this.activity = activity;
        this.showPasswordFielFromStart = false;
        this.syncProjects = syncProjects;

        loadServerConfigurations();
        ProconLogger.logDebug("Create configuration sync dialog and loaded server configurations: "+(serverConfigurations != null ? serverConfigurations.size() : 0), this.getClass().getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Orientation stays locked while syncing and is unlocked only in onFinish and on the
        // no-internet path.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        setContentView(R.layout.sync_config_dialog_layout);

        dialogLayout = findViewById(R.id.layout_sync_dialog);
        progressLayout = findViewById(R.id.config_sync_progress_layout);
        passwordLayout = findViewById(R.id.config_sync_password_layout);
        usernameText = findViewById(R.id.text_config_sync_user_value);
        linkText = findViewById(R.id.text_config_sync_link_value);

        // Exactly one of the password form and the progress view is visible at the start.
        passwordLayout.setVisibility(showPasswordFielFromStart ? View.VISIBLE : View.GONE);
        progressLayout.setVisibility(showPasswordFielFromStart ? View.GONE : View.VISIBLE);

        final EditText passwordText = findViewById(R.id.editText_config_sync_password);
        // One runner serves both the initial start and every login click.
        final TaskRunner runner = new TaskRunner();
        Button loginButton = findViewById(R.id.button_config_sync_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordText.getText().toString();
                // An empty field only produces a toast, and the sync does not start.
                if (password != null && password.length() > 0) {
                    password = password.trim();
                    requestedPasswordForConfig = true;
                    // Built for the entry at currentIndex, or with a null config when the list is
                    // empty; the loop then keeps this task because its id matches.
                    syncTask = new ConfigurationSyncTask(
                            activity,
                            getContext(),
                            serverConfigurations != null && serverConfigurations.size() > 0 ? serverConfigurations.get(currentIndex) : null,
                            password, loadDashboardConfig, syncProjects);

                    wrongPasswortMessage.setVisibility(View.GONE);
                    ProconLogger.logDebug("Entered password and starting load project task", this.getClass().getName());
                    runner.executeAsync(new LoadProjectDataTask());
                } else {
                    Toast.makeText(getContext(), activity.getResources().getString(R.string.config_sync_empty_password), Toast.LENGTH_LONG).show();
                    ProconLogger.logDebug("Entered empty password", this.getClass().getName());
                }
                // The field is cleared in both branches, so a password is never left on screen.
                passwordText.setText("");
            }
        });

        // Assigned after the click listener is set, but before any click can run, so the listener
        // finds it.
        wrongPasswortMessage = findViewById(R.id.text_config_sync_wrong_pw);
        wrongPasswortMessage.setVisibility(View.GONE);

        // Without the password form first, the loop starts immediately and tries each entry
        // without a password.
        if (!showPasswordFielFromStart) {
            ProconLogger.logDebug("tarting load project task because show password field from start is false", this.getClass().getName());

            runner.executeAsync(new LoadProjectDataTask());
        } else {
            // If the JSON cannot be read, the labels show whatever the empty ServerConfiguration
            // returns.
            ServerConfiguration serverConfig = new ServerConfiguration();
            try {
                serverConfig.setValuesFromJson(serverConfigurations.get(currentIndex).getConfigAsJson());
            } catch (JSONException e) {
                ProconLogger.logError(e, ConfigurationSyncDialog.class.getName());
            }
            usernameText.setText(serverConfig.getUsername());
            linkText.setText(serverConfig.getServerUrl());
        }
    }

    /**
     * Order: mark success, then write last_sync while waiting for the write, then unlock
     * orientation, then dismiss.
     */
    private void onFinish() {
        this.success = true;
        this.writeLastSync();
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        ProconLogger.logDebug("Dismissing configuration sync dialog", this.getClass().getName());
        dismiss();
    }

    /**
     * The DAO calls run on a separate thread, and join makes the caller wait until the timestamp
     * is stored.
     */
    private void writeLastSync() {
        ProconLogger.logDebug("Writing last sync to common configuration", this.getClass().getName());
        Thread t = new Thread() {
            @Override
            public void run() {
                super.run();
                ConfigurationDAO configurationService = ProconMobileDatabase.getInstance(getContext()).getConfigurationDAO();
                Configuration cfg = configurationService.getConfiguration("COMMON");

                // A missing "COMMON" entry is created from an empty JSON object, so last_sync
                // becomes its first key.
                if (cfg == null) {
                    cfg = new Configuration("COMMON", "{}");
                }
                JSONObject obj = cfg.getConfigAsJson();
                try {
                    obj.put("last_sync", System.currentTimeMillis());
                    cfg.setConfigAsJson(obj);

                    // A null id means the entry has not been stored yet, so it is inserted;
                    // otherwise the existing row is updated.
                    if (cfg.getId() == null) {
                        configurationService.addConfiguration(cfg);
                    } else {
                        configurationService.updateConfiguration(cfg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            ProconLogger.logError(e, ConfigurationFragment.class.getName());
        }
    }


    public boolean isSuccess() {
        return success;
    }

    /**
     * Reads the "serverConfigs" name array from the "SERVER" configuration and looks up each name
     * as its own configuration. Names with no stored configuration are also deleted from the
     * array, and "SERVER" is written back.
     */
    private void loadServerConfigurations() {
        final ConfigurationDAO configService = ProconMobileDatabase.getInstance(getContext()).getConfigurationDAO();
        Thread t = new Thread() {
            @Override
            public void run() {
                Configuration configuration = configService.getConfiguration("SERVER");
                // The list is replaced inside the thread; the join below makes the caller wait
                // until it is filled.
                serverConfigurations = new ArrayList<>();
                if (configuration != null) {
                    JSONObject json = configuration.getConfigAsJson();
                    if (json != null && json.has("serverConfigs")) {
                        try {
                            JSONArray serverConfigArray = json.getJSONArray("serverConfigs");
                            if (serverConfigArray != null && serverConfigArray.length() > 0) {
                                List<Integer> indexesToRemove = null;

                                for (int i = 0; i < serverConfigArray.length(); i++) {
                                    Configuration serverConfig = configService.getConfiguration(serverConfigArray.getString(i));
                                    // entries without a stored configuration are removed from the list
                                    if (serverConfig != null && isConfigurationInProjectList(serverConfig)) {
                                        serverConfigurations.add(serverConfig);
                                    } else if (serverConfig == null) {
                                        if (indexesToRemove == null) {
                                            indexesToRemove = new ArrayList<>();
                                        }
                                        indexesToRemove.add(i);
                                    }
                                }
                                if (indexesToRemove != null) {
                                    // Removal runs from the highest index down so that earlier
                                    // removals don't shift later ones: for indexes [1, 3] in a
                                    // five-name array, removing 3 and then 1 deletes the intended
                                    // names.
                                    for (int i = indexesToRemove.size() - 1; i >= 0; i--) {
                                        serverConfigArray.remove(indexesToRemove.get(i));
                                    }
                                    json.putOpt("serverConfigs", serverConfigArray);
                                    configuration.setConfigAsJson(json);

                                    configService.updateConfiguration(configuration);
                                }
                            }
                        } catch (JSONException e) {
                            ProconLogger.logError(e, ConfigurationFragment.class.getName());
                        }
                    }
                }
            }
        };
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            ProconLogger.logError(e, ConfigurationFragment.class.getName());
        }
    }

    /**
     * Matches by configuration name against each project's configuration.
     */
    private boolean isConfigurationInProjectList(Configuration configuration) {
        if (syncProjects == null) {
            ProconLogger.logDebug(" Sync project list is null. All projects are synced ", getClass().getName());
            return true;
        }
        for (ProjectConfiguration projectConfiguration : syncProjects) {
            if (projectConfiguration.getConfiguration().getName().equals(configuration.getName())) {
                ProconLogger.logDebug("Found configuration " + projectConfiguration.getConfiguration().getName() + " in sync list", getClass().getName());
                return true;
            }
        }
        ProconLogger.logDebug("Could not find configuration " + configuration.getName() + " in sync list. Configuration is not synchronized", getClass().getName());
        return false;
    }


    /**
     * Syncs entries in order inside call and posts its error toasts through runOnUiThread.
     * onBeforeTaskExecution shows progress, and onAfterTaskExecution picks the next screen.
     */
    private class LoadProjectDataTask extends BaseTask {
        @Override
        public void onBeforeTaskExecution() {
            // Progress replaces the password form while a sync runs, and the layout is reset to
            // full width with wrapped height.
            progressLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            dialogLayout.setLayoutParams(params);
        }

        @Override
        public Object call() throws Exception {
            // Starts at currentIndex, so after a password is entered the loop resumes at the entry
            // that stopped.
            for (int index = currentIndex; index < serverConfigurations.size(); index++) {
                currentIndex = index;
                Configuration currentConfig = serverConfigurations.get(currentIndex);
                ProconLogger.logDebug("Current configuration for sync is " + currentConfig.getConfiguration(), this.getClass().getName());
                // A new entry gets a task without a password and resets
                // requestedPasswordForConfig, so a wrong-password notice from the previous entry
                // is not carried over.
                if (syncTask == null || !currentConfig.getId().equals(syncTask.getServerConfig().getId())) {
                    ProconLogger.logDebug("Is new sync task ", this.getClass().getName());
                    requestedPasswordForConfig = false;
                    syncTask = new ConfigurationSyncTask(
                            activity,
                            getContext(),
                            currentConfig,
                            null, loadDashboardConfig, syncProjects);

                }
                syncTask.runTask();
                // A finished job with an error message only shows a toast, and the loop moves on;
                // an unfinished job breaks the loop with currentIndex on that entry.
                if (syncTask.isFinishedJob()) {
                    if (syncTask.getErrorMessage() != null) {
                        ProconLogger.logDebug(" Error while synchronization: " + syncTask.getErrorMessage(), this.getClass().getName());
                        final String errorMessage = syncTask.getErrorMessage();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ConfigurationSyncDialog.this.getContext(), errorMessage, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } else {
                    break;
                }
            }
            // Returns the last task run; for an empty list this is whatever syncTask already held,
            // which is null on the first run.
            return syncTask;
        }

        @Override
        public void onAfterTaskExecution(Object result) {
            ConfigurationSyncTask syncTask = (ConfigurationSyncTask) result;
            // Finishes only when the loop reached the last entry and that task finished: with 3
            // entries all finished, currentIndex 2 >= 2 and onFinish runs; if entry 1 stopped, 1 <
            // 2 falls through.
            if (currentIndex >= serverConfigurations.size() - 1 && syncTask != null && syncTask.isFinishedJob()) {
                currentIndex++;
                onFinish();
            } else if (syncTask != null && !syncTask.isInternetConnectionAvailable()) {
                success = false;
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_missing_internet_connection), Toast.LENGTH_LONG).show();
                ProconLogger.logDebug("No internet connection available. Dismissing sync dialog ", this.getClass().getName());
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                dismiss();
            } else {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                dialogLayout.setLayoutParams(params);
                progressLayout.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.VISIBLE);

                // Shows the user and URL of the entry waiting for a password; for an empty list
                // the labels stay unchanged.
                if (currentIndex < serverConfigurations.size()) {
                    ServerConfiguration serverConfig = new ServerConfiguration();
                    try {
                        serverConfig.setValuesFromJson(serverConfigurations.get(currentIndex).getConfigAsJson());
                    } catch (JSONException e) {
                        ProconLogger.logError(e, ConfigurationSyncDialog.class.getName());
                    }
                    usernameText.setText(serverConfig.getUsername());
                    linkText.setText(serverConfig.getServerUrl());
                }
                // A password was already tried for this entry and the sync still did not finish,
                // so the wrong-password notice is shown.
                if (requestedPasswordForConfig) {
                    wrongPasswortMessage.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
