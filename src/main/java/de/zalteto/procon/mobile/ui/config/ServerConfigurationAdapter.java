/*
 * Lists server configurations as cards showing URL and username, each with a delete button and a
 * reset button that open a confirmation dialog. Confirming a reset runs a TaskRunner task that
 * removes access_token and refresh_token from the stored configuration JSON and clears the tokens
 * on the list entry, then reports the result through onReset. Confirming a delete starts a thread
 * running DeleteConfigurationTask, which works through each project of the configuration in turn.
 * For each project it uploads ring damage, segment tracking and segment status change data and
 * stops at the first failed upload. Otherwise it then deletes the project data, image folders and
 * stored configuration, updates the COMMON and SERVER configurations, and finally removes the list
 * entry on the UI thread and calls onDelete. Subclasses supply the onReset and onDelete callbacks.
 */
package de.zalteto.procon.mobile.ui.config;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.io.RingDamageConfigurationImageHandler;
import de.zalteto.procon.mobile.io.SegmentTrackingConfigurationImageHandler;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.dao.ConfigurationDAO;
import de.zalteto.procon.mobile.room.dao.DashboardDAO;
import de.zalteto.procon.mobile.room.dao.ProjectDAO;
import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.Project;
import de.zalteto.procon.mobile.task.BaseTask;
import de.zalteto.procon.mobile.task.ConfigurationSyncTask;
import de.zalteto.procon.mobile.task.TaskRunner;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServerConfigurationAdapter extends RecyclerView.Adapter<ServerConfigurationAdapter.ServerConfigurationViewHolder> {

    private Context context;
    private MainActivity mainActivity;
    /**
     * Shared by the bound cards, the reset task and the delete task; the reset task changes
     * entries, and the delete task removes one on the UI thread.
     */
    private List<ServerConfiguration> serverConfigList;

    public ServerConfigurationAdapter(List<ServerConfiguration> configs, Context context, MainActivity mainActivity){
        this.serverConfigList = configs;
        this.context = context;
        this.mainActivity = mainActivity;
    }

    public class ServerConfigurationViewHolder extends RecyclerView.ViewHolder {

        ImageButton deleteButton;
        ImageButton resetButton;
        TextView serverUrl;
        TextView username;

        public ServerConfigurationViewHolder(View itemView){
            super(itemView);

            this.deleteButton = itemView.findViewById(R.id.button_config_delete);
            this.resetButton = itemView.findViewById(R.id.button_config_reset);
            this.serverUrl = itemView.findViewById(R.id.text_config_link_value_card);
            this.username = itemView.findViewById(R.id.text_config_user_value_card);
        }
    }

    @Override
    public ServerConfigurationViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.config_card_layout, parent, false);
        return new ServerConfigurationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ServerConfigurationViewHolder holder, final int position){

        ProconLogger.logDebug("Server Configuration Adapter entry: " + serverConfigList.get(position).getServerUrl() + "\t" + serverConfigList.get(position).getUsername(), this.getClass().getName());

        holder.serverUrl.setText(serverConfigList.get(position).getServerUrl());
        holder.username.setText(serverConfigList.get(position).getUsername());

        holder.deleteButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // getAdapterPosition is read when the click happens, not when the card was bound,
                // so the dialog targets the row the card shows at that moment.
                ProconLogger.logDebug("Server Configuration Adapter clicked delete for " + serverConfigList.get(holder.getAdapterPosition()).getServerUrl(), this.getClass().getName());
                AlertDialog deleteAlertDialog = generateConfirmationDialog(holder.getAdapterPosition(), holder, true);
                deleteAlertDialog.show();
            }
        });

        holder.resetButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                ProconLogger.logDebug("Server Configuration Adapter clicked reset for " + serverConfigList.get(holder.getAdapterPosition()).getServerUrl(), this.getClass().getName());
                AlertDialog resetAlertDialog = generateConfirmationDialog(holder.getAdapterPosition(), holder, false);
                resetAlertDialog.show();
            }
        });
    }

    /**
     * Builds the dialog without showing it. isDelete chooses the title, the message, the positive
     * button's label and its action. The position is fixed when the dialog is built, and the
     * entry's id is read from it only when the user confirms.
     */
    private AlertDialog generateConfirmationDialog(final int position, final ServerConfigurationViewHolder holder, final boolean isDelete){

        final String serverUrl = serverConfigList.get(position).getServerUrl();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setIcon(R.drawable.ic_confirm_warning);
        alertDialogBuilder.setTitle(isDelete ? R.string.confirm_delete_config_title : R.string.confirm_reset_config_title);

        // Only the delete message names the server URL; the reset message is the plain resource
        // string.
        String alertDialogMessage =  isDelete ? this.mainActivity.getResources().getString(R.string.confirm_delete_config_message) + " " + serverUrl : this.mainActivity.getResources().getString(R.string.confirm_reset_config_message);
        alertDialogBuilder.setMessage(alertDialogMessage);

        alertDialogBuilder.setPositiveButton(isDelete ? R.string.global_delete : R.string.global_ok, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i){
                ProconLogger.logDebug("Confirmed " + (isDelete ? "deleting" : "resetting") + " of " + serverUrl, this.getClass().getName());

                // If the entry has no id, neither action runs; the dialog is still dismissed
                // below.
                final String id = serverConfigList.get(position).getId();

                if(id != null){
                    if(isDelete){
                        // The task removes the list entry on the UI thread once the deletion has
                        // completed.
                        Thread deleteConfigurationTask = new Thread(new DeleteConfigurationTask(mainActivity, context, id));
                        deleteConfigurationTask.start();
                    } else{
                        // Database work runs in call() off the calling thread;
                        // onAfterTaskExecution receives whatever call() returned.
                        new TaskRunner().executeAsync(new BaseTask<Configuration>(){
                            @Override
                            public Configuration call() throws Exception {

                                Configuration configuration = null;
                                try{
                                    ConfigurationDAO configurationDAO = ProconMobileDatabase.getInstance(context).getConfigurationDAO();
                                    configuration = configurationDAO.getConfiguration(id);
                                    // Writes the JSON without the token keys back to the database
                                    // before the in-memory entry is changed.
                                    resetPasswordKeys(configuration, configurationDAO);

                                    // Clears the same tokens on the list entry, so the card's data
                                    // matches the stored configuration.
                                    serverConfigList.get(position).setAccessToken(null);
                                    serverConfigList.get(position).setAccessTokenGeneration(null);
                                    serverConfigList.get(position).setRefreshToken(null);
                                } catch (Exception e){
                                    ProconLogger.logError(e, ConfigurationFragment.class.getName());
                                    configuration = null;
                                }

                                return configuration;
                            }

                            @Override
                            public void onAfterTaskExecution(Configuration config) {
                                onReset(config, config != null);
                            }
                        });
                    }
                }

                dialogInterface.dismiss();
            }
        });

        alertDialogBuilder.setNegativeButton(R.string.global_cancel, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i){
                ProconLogger.logDebug("Dismissing " + (isDelete ? "deleting" : "resetting") + " of " + serverUrl, this.getClass().getName());
                dialogInterface.dismiss();
            }
        });

        return alertDialogBuilder.create();
    }

    /**
     * Subclass hooks. onReset gets the reset configuration, or null together with false. onDelete
     * gets the configuration loaded at the start of the deletion.
     */
    public abstract void onReset(Configuration config, boolean success);
    public abstract void onDelete(Configuration config);

    /**
     * When the configuration has no JSON, nothing is removed and no update is written. Otherwise
     * both token keys are removed, the JSON is stored back on the entity, and the row is updated.
     */
    private void resetPasswordKeys(Configuration config, ConfigurationDAO configurationDAO){

        JSONObject configurationJson = config.getConfigAsJson();
        if(configurationJson != null){
            configurationJson.remove("access_token");
            configurationJson.remove("refresh_token");

            Log.d("DEBUG", "Config after delete token: " + configurationJson);
            config.setConfigAsJson(configurationJson);
            Log.d("DEBUG", "Deleting configuration after token reset: " + config.getName());

            configurationDAO.updateConfiguration(config);
        }
    }

    @Override
    public int getItemCount(){
        return serverConfigList == null ? 0 : serverConfigList.size();
    }

    /**
     * Uploads one project's ring damage data. On failure it posts a toast naming the project and
     * returns false, which makes DeleteConfigurationTask stop the deletion.
     */
    private boolean syncRingDamageData(
            ConfigurationSyncTask syncTask,
            final Project project){

        boolean successfulSync = syncTask.uploadRingDamageData(project);

        if(!successfulSync){
            ProconLogger.logDebug("Aborted deletion due to an error while synchronizing ring damage data", getClass().getName());
            // This helper runs on the deletion thread, so the toast is posted to the UI thread.
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getResources().getString(R.string.error_rd_upload_sync_at_delete) + project.getName(), Toast.LENGTH_LONG).show();
                }
            });
        }

        return successfulSync;
    }

    /**
     * Same pattern as syncRingDamageData, for segment status change data, with its own error
     * message.
     */
    private boolean syncSegmentStatusChangeData(
            ConfigurationSyncTask syncTask,
            final Project project){

        boolean successfulSync = syncTask.uploadSegmentStatusChangeData(project);

        if(!successfulSync){
            ProconLogger.logDebug("Aborted deletion due to an error while synchronizing segment status change data", getClass().getName());

            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getResources().getString(R.string.error_st_status_change_upload_sync) + project.getName(), Toast.LENGTH_LONG).show();
                }
            });
        }

        return successfulSync;
    }

    /**
     * Same pattern as syncRingDamageData, for segment tracking data, with its own error message.
     */
    private boolean syncSegmentData(
            ConfigurationSyncTask syncTask,
            final Project project){

        boolean successfulSync = syncTask.uploadSegmentTrackingData(project);

        if(!successfulSync){
            ProconLogger.logDebug("Aborted deletion due to an error while synchronizing segment data", getClass().getName());

            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getResources().getString(R.string.error_st_segment_upload_sync) + project.getName(), Toast.LENGTH_LONG).show();
                }
            });
        }

        return successfulSync;
    }

    /**
     *
     * Responsible for deleting a configuration with accompanying data
     *
     */
    private class DeleteConfigurationTask implements Runnable{

        private ConfigurationDAO configService;
        private ProjectDAO projectService;
        private DashboardDAO dashboardService;

        private String configId;
        private MainActivity mainActivity;

        /**
         * Only the DAOs are fetched here, on the thread that builds the task; all queries run
         * later in run(), which uses the adapter's context field.
         */
        public DeleteConfigurationTask(MainActivity ma, Context context, String configId){

            this.configId = configId;
            this.mainActivity = ma;

            ProconMobileDatabase database = ProconMobileDatabase.getInstance(context);
            this.configService = database.getConfigurationDAO();
            this.projectService = database.getProjectDAO();
            this.dashboardService = database.getDashboardDAO();
        }

        public void run(){

            // Loads the configuration again from the database by id; this object is the one
            // finally passed to onDelete.
            final Configuration config = configService.getConfiguration(configId);
            ProconLogger.logDebug("Run deletion task for config " + config.getConfiguration(), this.getClass().getName());
            Long favoriteProjectId;

            Configuration commonConfig = configService.getConfiguration("COMMON"); // the common configuration (holds favorite id)
            if(commonConfig == null){
                // A COMMON configuration built here has a null id; it is only saved, by insert, if
                // the favourite has to change.
                commonConfig = new Configuration("COMMON", "{}");
            }

            // handle project deletion for all projects of this configuration
            List<Project> projects = projectService.getProjectsForConfig(config.getId());

            boolean activeProjectDeleted = false;
            boolean favoriteProjectDeleted = false;

            try{
                // A missing favourite_project_id, or one that is not a number, becomes -1.
                favoriteProjectId = commonConfig.getConfigAsJson().has("favorite_project_id") ? commonConfig.getConfigAsJson().getLong("favorite_project_id") : -1L;
            } catch (JSONException e){
                ProconLogger.logError(e, ServerConfigurationAdapter.class.getName());
                favoriteProjectId = -1L;
            }


            // to remove related data like ring damages and segment trackings
            if(projects != null){

                for(Project project : projects){

                    ProconLogger.logDebug("Handle project " + project.getName(), this.getClass().getName());
                    // Each project gets its own sync task, built from the configuration being
                    // deleted.
                    ConfigurationSyncTask syncTask = new ConfigurationSyncTask(mainActivity, context, config, null);

                    // Uploads run in a fixed order: ring damage, segment tracking, then segment
                    // status change. A failure returns from run at once. The configuration, its
                    // list entry and the projects not yet handled stay, onDelete is not called,
                    // and any project already handled stays deleted.
                    if(!syncRingDamageData(syncTask, project))
                        return;

                    if(!syncSegmentData(syncTask, project))
                        return;

                    if(!syncSegmentStatusChangeData(syncTask, project))
                        return;

                    // all data is synced and uploaded
                    syncTask.deleteProjectData(project, ProconMobileDatabase.getInstance(context));

                    // The flags are ORed across all projects. For projects 3 and 7 with favourite
                    // 7, favoriteProjectDeleted becomes true on the second pass and stays true.
                    activeProjectDeleted |= project.getId().longValue() == MainActivity.activeProject.getProject().getId().longValue();
                    favoriteProjectDeleted |= project.getId().longValue() == favoriteProjectId.longValue();
                }
            }

            // delete image folder of the configuration
            RingDamageConfigurationImageHandler imageHandler = new RingDamageConfigurationImageHandler(context, mainActivity) {};
            imageHandler.deleteConfigurationFolder(config);

            SegmentTrackingConfigurationImageHandler segmentTrackingImageHandler = new SegmentTrackingConfigurationImageHandler(context, mainActivity) {};
            segmentTrackingImageHandler.deleteConfigurationFolder(config);

            // update favorite if favorite project was deleted
            if(favoriteProjectDeleted){
                ProconLogger.logDebug("Favorite project has been deleted", this.getClass().getName());
                JSONObject configJson = commonConfig.getConfigAsJson();
                try{
                    // The deleted favourite is replaced by
                    // ConfigurationFragment.LAST_ACTIVE_PROJECT_ID.
                    configJson.put("favorite_project_id", ConfigurationFragment.LAST_ACTIVE_PROJECT_ID);
                    commonConfig.setConfigAsJson(configJson);

                    // A null id means COMMON was built above and never stored, so it is inserted
                    // instead of updated.
                    if(commonConfig.getId() == null)
                        configService.addConfiguration(commonConfig);
                    else
                        configService.updateConfiguration(commonConfig);
                } catch (JSONException e){
                    ProconLogger.logError(e, ServerConfigurationAdapter.class.getName());
                }
            }

            // Removes the configuration row, passing configId as the name.
            configService.deleteConfigurationByName(configId);

            // remove the configuration from the serverConfig in SERVER configuration
            Configuration serverConfigHolder = configService.getConfiguration("SERVER");
            if(serverConfigHolder != null){
                JSONObject configObj = serverConfigHolder.getConfigAsJson();

                if(configObj != null && configObj.has("serverConfigs")){

                    try{
                        JSONArray serverConfigArr = configObj.getJSONArray("serverConfigs");

                        if(serverConfigArr != null && serverConfigArr.length() > 0){

                            // remove the configuration from the array
                            int index = -1;

                            for (int i = 0; i < serverConfigArr.length(); i++) {

                                if(serverConfigArr.getString(i).equals(configId)){
                                    index = i;
                                    break;
                                }
                            }

                            // If no entry matches, SERVER is not rewritten.
                            if(index >= 0){
                                serverConfigArr.remove(index);

                                configObj.put("serverConfigs", serverConfigArr);
                                serverConfigHolder.setConfigAsJson(configObj);
                                configService.updateConfiguration(serverConfigHolder);
                            }
                        }

                    } catch (JSONException e){
                        ProconLogger.logError(e, ConfigurationFragment.class.getName());
                    }
                }
            }

            // update configuration menu after an active project was deleted
            if(activeProjectDeleted){

                mainActivity.configureNavigationMenu();
                ProconLogger.logDebug("Active project was deleted", this.getClass().getName());
            }

            mainActivity.configureProjectMenu();

            // The list change and notifyDataSetChanged are posted to the UI thread, and the entry
            // is found by id rather than by position, because other entries may have moved while
            // the task ran.
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for(int i = 0; i < serverConfigList.size(); i++){
                        if(configId.equals(serverConfigList.get(i).getId())){
                            serverConfigList.remove(i);
                            break;
                        }
                    }
                    notifyDataSetChanged();
                    onDelete(config);
                }
            });
        }
    }
}
