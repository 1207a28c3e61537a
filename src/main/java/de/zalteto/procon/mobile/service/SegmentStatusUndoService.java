/*
 * Reverts the last status change of one segment or a list of segments to the stored backup and
 * then uploads the result. Both undo entry points load the segment tracking configuration and pass
 * each segment to handleSegmentForUndo. That method checks the backup and version numbers,
 * restores the backup data, queues an UPDATE sync item for the segment and a DELETE sync item for
 * the undone status change, and collects them in the shared lists. If any segment was restored,
 * the upload step either ends at once without network or runs the status change and segment data
 * uploads, whose callbacks delete the sync items and backups on success. The outcome is reported
 * through the abstract finishedUndo.
 */
package de.zalteto.procon.mobile.service;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.Segment;
import de.zalteto.procon.mobile.room.entity.SegmentBackup;
import de.zalteto.procon.mobile.room.entity.SegmentStatusChange;
import de.zalteto.procon.mobile.room.entity.SegmentTrackingConfiguration;
import de.zalteto.procon.mobile.room.entity.SynchronizationItem;
import de.zalteto.procon.mobile.task.InternetConnectionAvailableTask;
import de.zalteto.procon.mobile.task.SegmentDataUploadTask;
import de.zalteto.procon.mobile.task.SegmentStatusChangeUploadTask;
import de.zalteto.procon.mobile.task.TaskRunner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SegmentStatusUndoService {

    private Activity activity;
    private Context context;
    private ProjectConfiguration projectConfiguration;
    private ProconMobileDatabase database;
    /**
     * Starts false and is changed only by the undo paths; read it from finishedUndo.
     */
    private boolean success = false;
    /**
     * These lists are filled by handleSegmentForUndo and nothing in this class clears them, so
     * they keep growing for the life of the instance.
     */
    private List<SegmentStatusChange> changeList = new ArrayList<>();
    private List<SynchronizationItem> changeSyncItems = new ArrayList<>();
    private List<Segment> segList = new ArrayList<>();
    private List<SynchronizationItem> itemList = new ArrayList<>();
    /**
     * handleSegmentForUndo overwrites it with the reason of its latest rejection;
     * undoSegmentStackStatusChange replaces it with the combined per-segment text.
     */
    private String errorMessage;
    private TaskRunner runner;

    public SegmentStatusUndoService(Activity activity, Context context, ProjectConfiguration projectConfiguration,
                                    TaskRunner runner){
        this.activity = activity;
        this.context = context;
        this.projectConfiguration = projectConfiguration;
        this.runner = runner;
        this.database = ProconMobileDatabase.getInstance(context);
    }

    public boolean isSuccess(){
        return success;
    }

    public String getErrorMessage(){
        return errorMessage;
    }

    /**
     * Returns false with errorMessage set when the segment can't be undone, and true once its data
     * has been restored and its sync items queued.
     */
    private boolean handleSegmentForUndo(Segment seg, SegmentTrackingConfiguration configuration){
        // The three slots carry the backup, the segment's existing DATA sync items and the status
        // change for its current version out of the worker thread; joining before reading ensures
        // the thread has written them.
        Object[] results = new Object[3];
        Thread thread = new Thread(() -> {
            SegmentBackup backUp = database.getSegmentBackupDAO().getSegmentBackup(seg.getSegmentId(),
                    MainActivity.activeProject.getProject().getId());
            results[0] = backUp;

            List<SynchronizationItem> items = database.getSynchronizationItemDAO().getSynchronizationItems(
                    MainActivity.activeProject.getProject().getId(), SynchronizationItem.SyncItemDataSource.SEGMENT_TRACKING.toString(),
                    SynchronizationItem.SyncItemDataType.DATA.toString(), seg.getId());
            results[1] = items;

            // The status change to undo is the one stored for the segment's current version
            // number.
            int version = identifySegmentVersion(seg, configuration);
            SegmentStatusChange statusChangeToBeUndone = database.getSegmentStatusChangeDAO().getSegmentStatusChangeForSegmentIdAndVersion(seg.getProjectId(),
                    seg.getSegmentId(), version);

            Log.d("UNDO SEGMENT", (statusChangeToBeUndone == null ? "Status Change Object could not be read for version " :
                    "Status change object was read successfully for version ") + version);

            results[2] = statusChangeToBeUndone;
        });
        thread.start();

        try{
            thread.join();
        }catch (Exception e){
            ProconLogger.logError(e, getClass().getName());
        }

        // Without a backup nothing can be restored, so the segment is rejected before any data is
        // changed.
        if(results[0] == null){
            this.errorMessage = context.getResources().getString(R.string.st_undo_error_backup_missing);
            return false;
        }

        SegmentBackup backUp = (SegmentBackup) results[0];
        Segment backUpSeg = new Segment(backUp, configuration.getSegmentCodeColumn());
        int currentVersion = identifySegmentVersion(seg, configuration);
        int backupVersion = identifySegmentVersion(backUpSeg, configuration);

        // Only a difference of 0 or 1 between current and backup version passes. With current 5,
        // backup 4 passes while backup 3 (difference 2) and backup 6 are rejected; a missing
        // version counts as -1, so current 5 with no backup version gives 6 and is rejected too.
        if(backupVersion == -1 && currentVersion == -1){
            this.errorMessage = context.getResources().getString(R.string.st_undo_error_version_missing);
            return false;
        }

        if(backupVersion >  currentVersion){
            this.errorMessage = context.getResources().getString(R.string.st_undo_error_version_backup_larger);
            return false;
        }

        int versionDiff = currentVersion - backupVersion;
        if(versionDiff > 1) {
            this.errorMessage = context.getResources().getString(R.string.st_undo_error_version_diff_large);
            return false;
        }

        // An existing DATA sync item for the segment is reused, the first one if there are
        // several; only when none exists is a new UPDATE item built whose additional info marks it
        // as an undo with the backup id.
        List<SynchronizationItem> items = (List<SynchronizationItem>) results[1];
        SynchronizationItem item;
        if(items != null && items.size() != 0){
            item = items.get(0);
        }else{
            item = new SynchronizationItem(MainActivity.activeProject.getProject().getId(),
                    SynchronizationItem.SyncItemDataSource.SEGMENT_TRACKING, seg.getId(),
                    SynchronizationItem.SyncItemDataType.DATA, SynchronizationItem.SyncItemOperationType.UPDATE,
                    getNewSyncItemAdditionalInfo(seg, backUp, configuration).toString());

            SynchronizationItem newItem = item;
            // The insert is awaited, so the item has its id before it is used.
            Thread threadForItem = new Thread(() ->{
                 long id = database.getSynchronizationItemDAO().addSynchronizationItem(newItem);
                 newItem.setId(id);
            });
            threadForItem.start();
            try{
                threadForItem.join();
            }catch (Exception e){
                ProconLogger.logError(e, getClass().getName());
            }
        }
        this.itemList.add(item);

        SegmentStatusChange statusChange = (SegmentStatusChange) results[2];
        // A missing status change row does not stop the undo; the segment is still restored, only
        // without a DELETE item for the change.
        if(statusChange != null) {
            this.changeList.add(statusChange);
            try{
                JSONObject statusChangeJson = statusChange.getAsJsonObject();
                // The status change copy placed in the DELETE item carries change_info_json as
                // JSON null instead of the stored value.
                statusChangeJson.put("change_info_json", JSONObject.NULL);
                SynchronizationItem statusChangeItem = new SynchronizationItem(
                        MainActivity.activeProject.getProject().getId(),
                        SynchronizationItem.SyncItemDataSource.SEGMENT_STATUS_CHANGE, statusChange.getId(),
                        SynchronizationItem.SyncItemDataType.DATA, SynchronizationItem.SyncItemOperationType.DELETE,
                        statusChangeJson.toString()
                );
                changeSyncItems.add(statusChangeItem);
                // Stores the DELETE item, then removes the local status change rows of this
                // project, segment id and exact current version, on a thread that is awaited
                // before going on.
                Thread threadForChangeItem = new Thread(() ->{
                    long id = database.getSynchronizationItemDAO().addSynchronizationItem(statusChangeItem);
                    statusChangeItem.setId(id);
                    database.getSegmentStatusChangeDAO().deleteSegmentStatusChangesByProjectAndSegmentIdAndExactVersion(
                            seg.getProjectId(), seg.getSegmentId(), currentVersion
                    );
                });
                threadForChangeItem.start();
                try{
                    threadForChangeItem.join();
                }catch (InterruptedException e){
                    ProconLogger.logError(e, getClass().getName());
                }
            }catch (JSONException e){
                // If the status change can't be serialized, it stays in changeList for upload, but
                // no DELETE item is queued and the local row is kept.
                ProconLogger.logError(e, getClass().getName());
            }
        }

        // The segment takes over the backup's data JSON; its database update runs on a thread that
        // is not joined, while the same Segment object is added to segList for upload.
        seg.setDataJsonText(backUpSeg.getDataJsonText());
        Thread threadForSeg = new Thread(() -> database.getSegmentDAO().updateSegment(seg));
        threadForSeg.start();
        this.segList.add(seg);

        this.itemList.add(item);
        return true;
    }

    /**
     * isIdColumn chooses lookup by segment id or by segment code, both within the active project.
     * Failure paths call finishedUndo here; after a successful restore it is called later by the
     * upload step.
     */
    public void undoSingleSegmentStatusChange(String segmentId, boolean isIdColumn){
        Object[] results = new Object[2];
        Thread thread = new Thread(() -> {
            Segment seg = isIdColumn ? database.getSegmentDAO().getSegmentBySegmentId(segmentId, MainActivity.activeProject.getProject().getId()) :
                            database.getSegmentDAO().getSegmentBySegmentCode(segmentId, MainActivity.activeProject.getProject().getId());
            results[0] = seg;

            SegmentTrackingConfiguration segmentTrackingConfiguration = database.getSegmentTrackingConfigurationDAO()
                    .getSegmentTrackingConfigurationForProject(MainActivity.activeProject.getProject().getId());
            results[1] = segmentTrackingConfiguration;
        });
        thread.start();

        try{
            thread.join();
        }catch (Exception e){
            ProconLogger.logError(e, getClass().getName());
        }

        // With a missing segment or configuration, success is set false and nothing is changed.
        if(results[0] == null){
            this.success = false;
            this.errorMessage = context.getResources().getString(R.string.st_undo_error_segment_missing);
            finishedUndo();
        }
        else if(results[1] == null){
            this.success = false;
            this.errorMessage = context.getResources().getString(R.string.st_undo_error_config_missing);
            finishedUndo();
        }
        else{
            Segment segment = (Segment) results[0];
            SegmentTrackingConfiguration configuration = (SegmentTrackingConfiguration) results[1];

            if(!handleSegmentForUndo(segment, configuration)){
                finishedUndo();
            }
            else{
                uploadDataIfConnectionAvailable();
            }
        }
    }

    /**
     * Without a connection the undo counts as successful: the restored data and queued sync items
     * stay stored locally and no upload is tried.
     */
    private void uploadDataIfConnectionAvailable() {
        runner.executeAsync(new InternetConnectionAvailableTask(context, projectConfiguration) {
            @Override
            public void onResultAvailable(boolean hasInternet) {
                if(!hasInternet){
                    SegmentStatusUndoService.this.success = true;
                    finishedUndo();
                }else{
                    startDataUpload(segList, itemList, changeList, changeSyncItems);
                }
            }
        });
    }

    /**
     * Submits two tasks to the runner. Only the segment data task's callbacks call finishedUndo,
     * so success and errorMessage come from the data upload; the status change task only removes
     * its own sync items.
     */
    private void startDataUpload(List<Segment> segList, List<SynchronizationItem> itemList,
                                 List<SegmentStatusChange> changeList, List<SynchronizationItem> changeItems) {
        runner.executeAsync(new SegmentStatusChangeUploadTask(context, activity, projectConfiguration,
                changeList, true) {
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
                // The DELETE items for status changes are removed only after the status change
                // upload succeeded; otherwise they stay queued.
                if(isSuccess()){
                    if(changeItems != null){
                        Thread thread = new Thread(() -> {

                            for (SynchronizationItem item : changeItems){
                                SegmentStatusUndoService.this.database.getSynchronizationItemDAO().deleteSynchronizationItem(item);
                            }
                        });
                        thread.start();
                    }
                }
            }
        });
        runner.executeAsync(new SegmentDataUploadTask(context, activity, projectConfiguration, segList,
                true, false) {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onInternetConnectionMissing() {
                SegmentStatusUndoService.this.success = false;
                SegmentStatusUndoService.this.errorMessage = context.getResources().getString(R.string.error_missing_internet_connection);
                finishedUndo();
            }

            @Override
            public void onDialogInputFailed() {
                SegmentStatusUndoService.this.success = false;
                SegmentStatusUndoService.this.errorMessage = context.getResources().getString(R.string.st_status_error_dialog);
                finishedUndo();
            }

            @Override
            public void onFinish() {
                // On success every segment sync item is deleted, and a non-null backupId in its
                // additional info also removes that backup; items without one delete no backup.
                if(isSuccess()){
                    if(itemList != null){
                        Thread thread = new Thread(() -> {

                            for (SynchronizationItem itemToDelete : itemList){
                                SegmentStatusUndoService.this.database.getSynchronizationItemDAO().deleteSynchronizationItem(itemToDelete);
                                if(itemToDelete.getAdditionalInformation() != null &&
                                        itemToDelete.getAdditionalInformation().length() > 0){
                                    try{
                                        JSONObject json = new JSONObject(itemToDelete.getAdditionalInformation());
                                        if(json.has("backupId") && !json.isNull("backupId")){
                                            long backupId = json.getLong("backupId");
                                            SegmentStatusUndoService.this.database.getSegmentBackupDAO().deleteSegmentBackupsById(backupId);
                                        }
                                    }catch (JSONException e){
                                        ProconLogger.logError(e, getClass().getName());
                                    }
                                }
                            }
                        });
                        // The deletions are not awaited, so success is set and finishedUndo is
                        // called while they may still run.
                        thread.start();
                    }
                    SegmentStatusUndoService.this.success = true;
                }else{
                    SegmentStatusUndoService.this.success = false;
                    // An earlier error text, such as the per-segment messages of a stack undo, is
                    // kept and the upload error is added on a new line.
                    if(SegmentStatusUndoService.this.errorMessage != null && SegmentStatusUndoService.this.errorMessage.length() > 0) {
                        SegmentStatusUndoService.this.errorMessage = SegmentStatusUndoService.this.errorMessage + "\n" +
                                context.getResources().getString(R.string.st_undo_error_upload);
                    }else
                        SegmentStatusUndoService.this.errorMessage = context.getResources().getString(R.string.st_undo_error_upload);
                }

                finishedUndo();
            }
        });
    }

    /**
     * changed_columns lists the version and status columns when the segment has a non-null value
     * for them, followed by the data input columns of its current status in the workflow. If the
     * status entry has no value key, getString throws, the error is logged and the data columns
     * are left out.
     */
    public JSONObject getNewSyncItemAdditionalInfo(Segment seg, SegmentBackup backUp, SegmentTrackingConfiguration configuration){
        JSONObject additionalInfo = new JSONObject();
        JSONArray array = new JSONArray();

        JSONObject version = seg.getEntry(configuration.getStatusVersionColumn());
        if(version != null && version.has("value") && !version.isNull("value")){
            array.put(configuration.getStatusVersionColumn());
        }

        JSONObject status = seg.getEntry(configuration.getStatusColumn());
        if(status != null && status.has("value") && !status.isNull("value")){
            array.put(configuration.getStatusColumn());
        }

        try{
            List<String> columns = getDataColumnNamesOfStatus(status != null ? status.getString("value") : null, configuration.getWorkflowAsJson());
            if(columns != null && columns.size() > 0){
                columns.forEach(columnName -> {
                    array.put(columnName);
                });
            }
        }catch (JSONException e){
            ProconLogger.logError(e, getClass().getName());
        }

        try{
            additionalInfo.put("changed_columns", array);
            additionalInfo.put("isUndo", true);
            additionalInfo.put("backupId", backUp.getId());
        }catch (JSONException e){
            ProconLogger.logError(e, getClass().getName());
        }


        return additionalInfo;
    }

    /**
     * Returns null when the workflow or status is null or empty, and an empty list when there is
     * no processes array or no process has that name. Example: processes [{name Done, data_input
     * [{sqlColumn c1}, {label x}]}] with status Done give [c1], since inputs without sqlColumn are
     * skipped; only the first process with a matching name is used.
     */
    private List<String> getDataColumnNamesOfStatus(String statusName, String workflowJsonString) throws JSONException{
        if(workflowJsonString == null || workflowJsonString.length() == 0 || statusName == null || statusName.length() == 0)
            return null;

        List<String> toReturn = new ArrayList<>();
        JSONObject workflow = new JSONObject(workflowJsonString);
        if(!workflow.has("processes") || workflow.isNull("processes"))
            return toReturn;

        JSONObject processToUse = null;
        JSONArray processes = workflow.getJSONArray("processes");
        for(int i = 0; i < processes.length(); i++){
            JSONObject process = processes.getJSONObject(i);
            if(process != null && process.has("name") && !process.isNull("name") &&
                    statusName.equals(process.getString("name"))){
                processToUse = process;
                break;
            }
        }

        if(processToUse != null && processToUse.has("data_input") && !processToUse.isNull("data_input")){
            JSONArray data_inputs = processToUse.getJSONArray("data_input");
            for(int i = 0; i < data_inputs.length(); i++){
                JSONObject input = data_inputs.getJSONObject(i);
                if(input != null && input.has("sqlColumn") && !input.isNull("sqlColumn")){
                    toReturn.add(input.getString("sqlColumn"));
                }
            }
        }

        return toReturn;
    }

    /**
     * A missing entry, a missing or null value, or a value that JSON can't turn into an int all
     * give -1.
     */
    private int identifySegmentVersion(Segment seg, SegmentTrackingConfiguration config){
        JSONObject version = seg.getEntry(config.getStatusVersionColumn());
        if(version == null || !version.has("value") || version.isNull("value")){
            return -1;
        }
        try{
            return version.getInt("value");

        }catch (JSONException e){
            ProconLogger.logError(e, getClass().getName());
        }
        return -1;
    }

    /**
     * Each segment is handled on its own: a rejected one adds "Segment <id>: <reason>" to the
     * message, and the upload starts if at least one segment was restored. Example: with three
     * segments where the first and third fail, the message has two lines and the second segment is
     * still uploaded.
     */
    public void undoSegmentStackStatusChange(List<Segment> segList) {
        SegmentTrackingConfiguration[] segmentTrackingConfiguration = new SegmentTrackingConfiguration[1];
        Thread thread = new Thread(() -> {
            segmentTrackingConfiguration[0] = database.getSegmentTrackingConfigurationDAO()
                    .getSegmentTrackingConfigurationForProject(MainActivity.activeProject.getProject().getId());
        });
        thread.start();

        try{
            thread.join();
        }catch (Exception e){
            ProconLogger.logError(e, getClass().getName());
        }

        if(segmentTrackingConfiguration[0] == null){
            this.success = false;
            this.errorMessage = context.getResources().getString(R.string.st_undo_error_config_missing);
            finishedUndo();
        }
        else{
            // This local flag shadows the field; the field is set false here when some segment
            // failed, and a later data upload result then overwrites it.
            boolean success = true;
            StringBuilder messageBuilder = new StringBuilder();
            boolean uploadData = false;
            for (Segment seg : segList){
                boolean successForThisSegment = handleSegmentForUndo(seg, segmentTrackingConfiguration[0]);
                uploadData = uploadData | successForThisSegment;
                if(!successForThisSegment){
                    // The newline goes before each message after the first one.
                    if(success == false && errorMessage != null){
                        messageBuilder.append("\n");
                    }

                    success = false;
                    if(errorMessage != null){
                        messageBuilder.append("Segment " + seg.getSegmentId() + ": ");
                        messageBuilder.append(errorMessage);
                        // Clearing it after copying means the next rejection's check sees only
                        // that segment's reason, not the previous one.
                        errorMessage = null;
                    }

                }
            }

            if(!success){
                this.success = false;
                this.errorMessage = messageBuilder.toString();
            }

            if(uploadData){
                uploadDataIfConnectionAvailable();
            }else
                finishedUndo();
        }
    }

    /**
     * Called when an undo ends, on success and on failure; isSuccess and getErrorMessage then hold
     * the outcome.
     */
    public abstract void finishedUndo();
}
