/*
 * Uploads the tracking images queued as synchronization items for segments, as a background Worker
 * job. The constructor reads the item ids and project id from the input data and loads the project
 * and the matching items from the database. doWork then builds a server configuration from the
 * project and runs one image upload task per item. It deletes each item whose upload succeeded and
 * reports failure if any upload did not succeed, so failed items stay stored for a later run.
 */
package de.zalteto.procon.mobile.service;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.dao.SynchronizationItemDAO;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.Segment;
import de.zalteto.procon.mobile.room.entity.SynchronizationItem;
import de.zalteto.procon.mobile.task.ConfigurationSyncTask;
import de.zalteto.procon.mobile.task.SegmentTrackingImageUploadTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SegmentImageUploadService extends Worker {

    private ProconMobileDatabase database;
    /**
     * Stays null when the input has no ids, which makes doWork end at once with success; otherwise
     * it holds only the ids that resolved to a stored item, so it may be empty.
     */
    private List<SynchronizationItem> syncItems;
    private ProjectConfiguration projectConfiguration;

    public SegmentImageUploadService(Context appContext, WorkerParameters workerParameters){
        super(appContext, workerParameters);
        Data input = workerParameters.getInputData();
        long[] syncItemIdArray = input.getLongArray("syncItemIds");
        database = ProconMobileDatabase.getInstance(this.getApplicationContext());
        // A missing projectId key falls back to 1; if no project has that id, doWork fails with a
        // message.
        long projectId = input.getLong("projectId", 1);
        this.projectConfiguration = database.getProjectDAO().getProject(projectId);

        SynchronizationItemDAO syncItemDAO = database.getSynchronizationItemDAO();
        if(syncItemIdArray != null && syncItemIdArray.length > 0){
            this.syncItems = new ArrayList<>();
            for (long syncItemId : syncItemIdArray){
                SynchronizationItem item = syncItemDAO.getSynchronizationItem(syncItemId);
                if(item != null)
                    this.syncItems.add(item);
            }
        }
    }

    @Override
    public Result doWork() {
        if(syncItems == null)
            return Result.success();

        if(projectConfiguration == null) {
            String errorMessage = "No project configuration found for the given project id.";
            ProconLogger.logWarn(errorMessage, getClass().getName());
            return Result.failure(new Data.Builder().putString("message", errorMessage).build());
        }

        Activity activity = getActivity(getApplicationContext());

        ServerConfiguration configuration = new ServerConfiguration();
        // If the stored configuration JSON can't be parsed, the error is logged and the uploads go
        // on with the ServerConfiguration as constructed.
        try{
            configuration.setValuesFromJson(this.projectConfiguration.getConfiguration().getConfigAsJson());
        }catch (JSONException e){
            ProconLogger.logError(e, getClass().getName());
        }

        ConfigurationSyncTask configSyncTask = new ConfigurationSyncTask(activity, getApplicationContext(),
                projectConfiguration.getConfiguration(), null);

        // Combined with a non-short-circuit AND, so one failure keeps it false: results true,
        // false, true give false, while every item is still tried.
        boolean allTasksSuccess = true;
        for (SynchronizationItem item : syncItems){
            String filename = null;
            String imageColumnName = null;
            // If the additional information lacks a key, the error is logged and the missing
            // values stay null and are passed to the task that way.
            try{
                JSONObject itemInfo = new JSONObject(item.getAdditionalInformation());
                filename = itemInfo.getString("filename");
                imageColumnName = itemInfo.getString("imageColumnName");
            }catch (JSONException e){
                ProconLogger.logError(e, getClass().getName());
            }
            Segment seg = database.getSegmentDAO().getSegment(item.getObjectId());
            SegmentTrackingImageUploadTask uploadTask = new SegmentTrackingImageUploadTask(getApplicationContext(),
                    activity, projectConfiguration, seg, imageColumnName, filename) {
                @Override
                public void onPrepare() {

                }

                @Override
                public void onInternetConnectionMissing() {

                }

                @Override
                public void onDialogInputFailed() {

                }

                @Override
                public void onFinish() {

                }
            };
            // performDataRequest runs on the worker thread and isSuccess is read right after it,
            // so each upload ends before the next item starts.
            uploadTask.performDataRequest(configuration, configSyncTask);
            allTasksSuccess = allTasksSuccess & uploadTask.isSuccess();

            // Only a successful upload removes its synchronization item; failed ones stay queued.
            if(uploadTask.isSuccess())
                database.getSynchronizationItemDAO().deleteSynchronizationItem(item);
        }

        if(allTasksSuccess) {
            ProconLogger.logDebug("All segment tracking images were uploaded",
                    getClass().getName());
            return Result.success();
        }
        else {
            String errorMessage = "Non or not all images were uploaded.";
            ProconLogger.logWarn(errorMessage, getClass().getName());
            return Result.failure(new Data.Builder().putString("message", errorMessage).build());
        }
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until it meets an Activity; a null
     * context, or a chain ending in a context that is not a ContextWrapper, gives null.
     */
    public Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else {
                return getActivity(((ContextWrapper) context).getBaseContext());
            }
        }
        return null;
    }
}
