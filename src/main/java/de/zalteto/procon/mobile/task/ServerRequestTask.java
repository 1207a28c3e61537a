package de.zalteto.procon.mobile.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.ui.components.dialog.ConfigurationSyncDialog;
import de.zalteto.procon.mobile.ui.ringdamage.RingDamageFragment;

import org.json.JSONException;

/**
 * This abstract class represents a task that performs a data request against the server.
 * If the current tokens are not valid, a configuration synchronization dialog is opened first
 * and the data request is only performed if the synchronization is successful.
 *
 */
public abstract class ServerRequestTask extends BaseTask {

    /**
     * Field variable to indicate that an error occured during processing of the task
     */
    protected boolean isSuccess = true;

    /**
     * The activity that is used
     */
    protected Activity activity;

    /**
     * The context that is used
     */
    protected Context context;

    /**
     * The current project configuration used to retrieve data
     */
    protected ProjectConfiguration projectConfiguration;

    /**
     * Constructor that sets basic attributes that are needed
     *
     * @param context              the context that is used
     * @param activity             the activity that is used
     * @param projectConfiguration the project configuration used to retrieve data
     */
    public ServerRequestTask(Context context, Activity activity, ProjectConfiguration projectConfiguration) {
        this.context = context;
        this.activity = activity;
        this.projectConfiguration = projectConfiguration;
    }

    /**
     * Method to be called in order to acquire server tokens and continue with the actual job
     */
    private void initDataRequest() {
        // There are three outcomes. With invalid tokens and no connection, a callback runs on the
        // UI thread. With invalid tokens and a connection, the sync dialog opens and the request
        // runs after it closes. With valid tokens, the request runs right away on the calling
        // thread.
        ProconLogger.logDebug("Init server task request for config " + projectConfiguration.getConfiguration().getConfiguration() + " and project " + projectConfiguration.getProject().getName(), getClass().getName());

        // Check if tokens are valid and internet connection exists. Otherwise show dialog
        final ConfigurationSyncTask syncTask = new ConfigurationSyncTask(activity, context, projectConfiguration.getConfiguration(), null);
        boolean areTokensvalid = syncTask.areCurrentTokensValid();
        // The connection is checked only when the tokens are invalid. With valid tokens, the
        // request is attempted even when offline.
        if (!areTokensvalid && !syncTask.isInternetConnectionAvailable()) {
            // Show no internet connection error if tokens are not valid
            ProconLogger.logDebug("Internet connection is missing when starting server task ", getClass().getName());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ServerRequestTask.this.onInternetConnectionMissing();
                }
            });

            return;
        } else if (!areTokensvalid) {
            // Looper.prepare() throws if the thread already has a Looper, so it is called only
            // when none exists.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            ProconLogger.logDebug("Opening synchronization dialog ", getClass().getName());
            // The dialog must be shown on the main thread. From any other thread it is posted
            // there.
            if (!Looper.getMainLooper().isCurrentThread()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ServerRequestTask.this.openSynchronizationDialog(syncTask);
                    }
                });
            } else {
                openSynchronizationDialog(syncTask);
            }
        } else {
            ServerConfiguration config = new ServerConfiguration();
            try {
                config.setValuesFromJson(projectConfiguration.getConfiguration().getConfigAsJson());
                // isSuccess was cleared in onBeforeTaskExecution. It becomes true only once the
                // configuration has been read.
                isSuccess = true;
                ProconLogger.logDebug("Successfully acquired tokens for server task for config " + projectConfiguration.getConfiguration().getConfiguration() + " and project " + projectConfiguration.getProject().getName(), getClass().getName());

                // Start data request
                performDataRequest(config, syncTask);
            } catch (JSONException e) {
                // On a JSON error no request is made and no callback runs, and isSuccess stays
                // false.
                ProconLogger.logError(e, RingDamageFragment.class.getName());
            }
        }
    }

    /**
     * Opens the synchronization dialog (UI thread)
     *
     * @param syncTask the synchronization task to be executed
     */
    private void openSynchronizationDialog(final ConfigurationSyncTask syncTask) {
        //Start synchronization dialog
        final ConfigurationSyncDialog syncDialog = new ConfigurationSyncDialog(context, activity, projectConfiguration.getConfiguration(), true, false);
        // On success the request starts on a new thread. Otherwise onDialogInputFailed runs on the
        // UI thread.
        syncDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ProconLogger.logDebug("Closed synchronization dialog with success: " + syncDialog.isSuccess(), getClass().getName());
                if (syncDialog.isSuccess()) {
                    ServerConfiguration config = new ServerConfiguration();
                    try {
                        config.setValuesFromJson(projectConfiguration.getConfiguration().getConfigAsJson());
                        isSuccess = true;

                        // Start data request
                        // The dismiss listener runs on the UI thread, where Android does not allow
                        // network access. The request therefore runs on its own thread.
                        Thread t = new Thread() {
                            @Override
                            public void run() {
                                performDataRequest(config, syncTask);
                            }
                        };
                        t.start();
                    } catch (JSONException e) {
                        ProconLogger.logError(e, RingDamageFragment.class.getName());
                    }
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ServerRequestTask.this.onDialogInputFailed();
                        }
                    });
                }
            }
        });
        syncDialog.show();
    }

    /**
     * Method that performs actual data request against the server
     *
     * @param config         the configuration
     * @param configSyncTask the configuration synchronization task
     */
    public abstract void performDataRequest(ServerConfiguration config, ConfigurationSyncTask configSyncTask);

    /**
     * Method to be implemented by subclasses that is called in case the dialog input failed
     */
    public abstract void onDialogInputFailed();

    /**
     * Method to be implemented by subclasses that is called in case the internet connection is missing for accessing server
     */
    public abstract void onInternetConnectionMissing();

    /**
     * This method is declared abstract and can be implemented by subclasses in order to use it as indicator for finish
     */
    public abstract void onFinish();

    /**
     * This method can be implemented by subclasses in order to prepare the data request task and enable loading dialogs
     */
    public abstract void onPrepare();

    @Override
    public void onBeforeTaskExecution() {
        // Clears the flag from any earlier run before each execution.
        isSuccess = false;

        onPrepare();
    }

    @Override
    public Object call() throws Exception {
        if (projectConfiguration != null) {
            // On the dialog path, this returns once the dialog is shown or posted. The request
            // runs later on a separate thread.
            initDataRequest();
        } else {
            ProconLogger.logError("Project configuration is null for server task", getClass().getName());
        }

        // call() returns null in every case. Results are reported through the success flags and
        // callbacks.
        return null;
    }

    @Override
    public void onAfterTaskExecution(Object result) {
        onFinish();
    }
}
