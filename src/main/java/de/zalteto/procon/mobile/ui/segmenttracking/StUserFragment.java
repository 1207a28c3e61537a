/*
 * Lists the users of the active project's segment tracking configuration. Tapping one opens the
 * action selection screen for that user, after a password check when the user has a password.
 * Without an active project, it sends the app to the configuration screen instead. Before the list
 * is built, a worker thread loads the project and tracking configuration and prunes the last day's
 * segment backups. The UI thread waits for that worker because the list and the image check read
 * the fields it sets. A second thread, which nothing waits for, runs a daily image cleanup when
 * the common configuration enables autoDeleteImages.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.io.SegmentTrackingConfigurationImageHandler;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.dao.SegmentDAO;
import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.Segment;
import de.zalteto.procon.mobile.room.entity.SegmentTrackingConfiguration;
import de.zalteto.procon.mobile.room.entity.SimpleUser;
import de.zalteto.procon.mobile.room.entity.SynchronizationItem;
import de.zalteto.procon.mobile.ui.components.button.MtcFloatingActionButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment to display all available users in a list
 */
public class StUserFragment extends Fragment {

    private RecyclerView userRecyclerView;
    private StUserAdapter userAdapter;
    /**
     * Starts empty and is replaced on the worker thread; the adapter receives whatever list this
     * holds after the join.
     */
    private List<SimpleUser> userList = new ArrayList<>();
    private ProconMobileDatabase database;
    private SegmentTrackingConfiguration trackingConfig;
    private ProjectConfiguration projectConfiguration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_st_users, container, false);

        if(MainActivity.activeProject == null){
            ProconLogger.logDebug("Active project is null. Forwarding to configuration fragment",this.getClass().getName());

            /*
            If not active project is set and the segment tracking menu item was selected, then the
            configuration fragment gets loaded, so the user can define the active project.
             */
            ( (MainActivity)getActivity()).changeFragment(R.id.nav_config, null);

            ( (MainActivity)getActivity()).setAppBarTitle(getResources().getString(R.string.menu_config), false);
        }
        else{
            /*
            Project data is loaded ans users list is displayed.
             */
            final MtcFloatingActionButton floatingButton = ((MainActivity) getActivity()).getFloatingButton();

            // The activity may return no floating button, so it is hidden only when present.
            if(floatingButton != null)
                floatingButton.hide();

            ( (MainActivity)getActivity()).setAppBarTitle(getResources().getString(R.string.menu_segment_tracking), false);

            // The database work runs off the UI thread, but the join below makes onCreateView wait
            // for it, which also makes the fields written inside visible to the code after the
            // join.
            Thread t = new Thread(){
                @Override
                public void run() {
                    /*
                    Load project data database
                     */
                    database = ProconMobileDatabase.getInstance(getContext());
                    projectConfiguration = database.getProjectDAO().getProject(MainActivity.activeProject.getProject().getId());
                    trackingConfig = database.getSegmentTrackingConfigurationDAO().getSegmentTrackingConfigurationForProject(MainActivity.activeProject.getProject().getId());

                    Log.d("DEBUG","Segment tracking config is null: "+String.valueOf(trackingConfig == null));
                    Log.d("DEBUG","Segment tracking config count: "+database.getSegmentTrackingConfigurationDAO().getSegmentTrackingConfigurationsCount());
                    Log.d("DEBUG","Segment tracking user list: "+(trackingConfig != null ? trackingConfig.getUsersAsJson() : "Config is null"));

                    // Falls back to an empty list when there is no tracking config or it has no
                    // users, so userList is not null when the adapter is created.
                    if(trackingConfig != null && trackingConfig.getUserList() != null)
                        userList = trackingConfig.getUserList();
                    else
                        userList = new ArrayList<>();

                    // Collects the backup ids named by this project's segment tracking DATA sync
                    // items, keeping only those whose backup still exists, so the deletion below
                    // spares them.
                    List<SynchronizationItem> dataSyncItems = database.getSynchronizationItemDAO().getSynchronizationItems(MainActivity.activeProject.getProject().getId(), SynchronizationItem.SyncItemDataSource.SEGMENT_TRACKING.toString(), SynchronizationItem.SyncItemDataType.DATA.toString());

                    List<Long> synchronizedBackupIds = new ArrayList<>();

                    if(dataSyncItems != null){
                        dataSyncItems.forEach((synchronizationItem -> {
                            Long currentBackupId = null;

                            // An item is skipped when its additional information is empty, lacks a
                            // non-null backupId, or is not valid JSON; a parse error is logged.
                            if(synchronizationItem.getAdditionalInformation() != null && synchronizationItem.getAdditionalInformation().length() > 0){
                                try {
                                    JSONObject addInformation = new JSONObject(synchronizationItem.getAdditionalInformation());

                                    if(addInformation.has("backupId") && !addInformation.isNull("backupId"))
                                        currentBackupId = addInformation.getLong("backupId");
                                } catch (JSONException e) {
                                    ProconLogger.logError(e, getClass().getName());
                                }
                            }

                            // This return ends only the current lambda call, so it acts as
                            // continue for the forEach.
                            if(currentBackupId == null)
                                return;

                            if(database.getSegmentBackupDAO().getSegmentBackup(currentBackupId) != null){
                                synchronizedBackupIds.add(currentBackupId);
                            }

                        }));
                    }

                    // With no ids to spare, the plain variant deletes the project's last-day
                    // backups; otherwise the ids are passed as exceptions. Example: sync items
                    // naming backups 7 and 9, where only 7 still exists, give the exception list
                    // [7].
                    if(synchronizedBackupIds.size() > 0)
                        database.getSegmentBackupDAO().deleteSegmentBackupsOfLastDayWithExceptions(MainActivity.activeProject.getProject().getId(), synchronizedBackupIds);
                    else
                        database.getSegmentBackupDAO().deleteSegmentBackupsOfLastDay(MainActivity.activeProject.getProject().getId());
                }
            };
            t.start();

            try {
                // If the wait is interrupted, the interruption is logged and the method carries on
                // without waiting further.
                t.join();
            } catch (InterruptedException e) {
                ProconLogger.logError(e, StUserFragment.class.getName());
            }

            // The image check needs both configurations and a last check that is missing or older
            // than DAY_IN_MILLIS (86,400,000 ms). Example: a check 30 hours ago is 108,000,000 ms
            // back and triggers the check; one 2 hours ago is skipped.
            if(trackingConfig != null && projectConfiguration != null && (trackingConfig.getLastImageFileCheck() == null || (System.currentTimeMillis()-trackingConfig.getLastImageFileCheck().getTime()) > DateUtils.DAY_IN_MILLIS)){
                // The new timestamp is set before the thread starts, and the thread stores it as
                // its first step; that stored value is what makes a later screen open within a day
                // skip the check.
                trackingConfig.setLastImageFileCheck(new Date());

                // Nothing waits for this thread, so the list is shown without waiting for the
                // image cleanup.
                Thread checkForImages = new Thread(() -> {

                    database.getSegmentTrackingConfigurationDAO().updateSegmentTrackingConfiguration(trackingConfig);

                    List<SynchronizationItem> existingImageItems = database.getSynchronizationItemDAO().getSynchronizationItems(projectConfiguration.getProject().getId(), SynchronizationItem.SyncItemDataSource.SEGMENT_TRACKING.toString(), SynchronizationItem.SyncItemDataType.IMAGE.toString());

                    // Stays null when the project has no image sync items, and is passed on as
                    // null in that case.
                    Map<String, List<String>> segmentImages = null;

                    if(existingImageItems != null && existingImageItems.size() > 0){
                        segmentImages = new HashMap<>();

                        SegmentDAO segmentDAO = database.getSegmentDAO();

                        for(SynchronizationItem item : existingImageItems){

                            String imageFileName = null;
                            try {
                                // An item without a readable filename entry throws JSONException,
                                // which is logged; the null check below then skips that item.
                                JSONObject objectContent = new JSONObject(item.getAdditionalInformation());
                                imageFileName = objectContent.getString("filename");
                            } catch (JSONException e) {
                                ProconLogger.logError(e,getClass().getName());
                            }

                            if(imageFileName == null)
                                continue;

                            Segment relatedSegment = segmentDAO.getSegment(item.getObjectId());

                            if(relatedSegment != null){
                                // Groups file names by the segment's own segmentId, creating each
                                // list on first sight; items whose object id matches no stored
                                // segment are dropped. Example: two images of segment S1 and one
                                // of S2 give {S1=[a,b], S2=[c]}.
                                if(segmentImages.containsKey(relatedSegment.getSegmentId()) == false){
                                    segmentImages.put(relatedSegment.getSegmentId(), new ArrayList<>());
                                }

                                segmentImages.get(relatedSegment.getSegmentId()).add(imageFileName);
                            }
                        }
                    }

                    // Stays false, so nothing is deleted, when the COMMON configuration is
                    // missing, has no autoDeleteImages key, or holds a value getBoolean cannot
                    // read.
                    boolean deleteSyncedImages = false;

                    Configuration globalAppConfig = database.getConfigurationDAO().getConfiguration("COMMON");

                    if(globalAppConfig != null){
                        JSONObject configContent = globalAppConfig.getConfigAsJson();

                        if(configContent.has("autoDeleteImages")){
                            try {
                                deleteSyncedImages = configContent.getBoolean("autoDeleteImages");
                            } catch (JSONException e) {
                                ProconLogger.logError(e,getClass().getName());
                            }
                        }
                    }

                    if(deleteSyncedImages){
                        // The empty braces create an anonymous subclass with no overrides.
                        SegmentTrackingConfigurationImageHandler imageHandler = new SegmentTrackingConfigurationImageHandler(getContext(), getActivity()){};

                        imageHandler.deleteImagesOlderThanDay(projectConfiguration.getConfiguration(), projectConfiguration.getProject(), database,1.0F, segmentImages);
                    }
                });

                checkForImages.start();
            }

            ProconLogger.logDebug("Loaded project and "+userList.size()+" users",getClass().getName());

            //region Instantiate list

            userRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView_st_users);
            // Lays the rows out in a vertical list; StUserAdapter supplies the rows.
            userRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            Log.d("DEBUG","User list size: "+userList.size());

            // Anonymous adapter whose selectUser decides between a password prompt and direct
            // navigation.
            userAdapter = new StUserAdapter(userList, getContext()) {
                @Override
                public void selectUser(SimpleUser _selectedUser) {

                    // A password prompt is shown only when the user has a non-empty password;
                    // otherwise the else branch navigates at once.
                    if(_selectedUser.getPassword() != null && _selectedUser.getPassword().length() > 0){
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                        LayoutInflater inflater = LayoutInflater.from(getContext());
                        // The fragment's view is passed only for layout parameters; attachToRoot
                        // false keeps the dialog view out of the fragment's hierarchy.
                        View dialogView = inflater.inflate(R.layout.enter_password_dialog_layout, (ViewGroup) getView(), false);

                        TextView passwordTitle = dialogView.findViewById(R.id.text_popup_password_title);
                        passwordTitle.setText(getContext().getString(R.string.global_enter_password)+" ("+_selectedUser.getFirstName()+" "+_selectedUser.getLastName()+")");

                        final TextView textError = (TextView) dialogView.findViewById(R.id.text_popup_password_wrong);
                        // Stays hidden until a confirm attempt fails.
                        textError.setVisibility(View.GONE);

                        final EditText editTextPassword = (EditText) dialogView.findViewById(R.id.editText_popup_password);
                        Button popupConfirmButton = (Button) dialogView.findViewById(R.id.button_popup_password_confirm);

                        builder.setView(dialogView);

                        AlertDialog passwordAlert = builder.create();

                        passwordAlert.show();

                        // The listener is set on the layout's own confirm button after show(). The
                        // dialog stays open on a wrong or empty entry and closes only when the
                        // entry matches.
                        popupConfirmButton.setOnClickListener((v) -> {

                            //region Check password

                            String enteredPassword = editTextPassword.getText().toString();

                            // An empty entry shows the same error as a wrong one.
                            if(enteredPassword != null && enteredPassword.length() !=0){
                                if(!enteredPassword.equals(_selectedUser.getPassword())){
                                    textError.setVisibility(View.VISIBLE);
                                }
                                else{

                                    // Both navigation paths reset the static segment stack to
                                    // null, then open the action screen with the user, a null
                                    // second argument and false.
                                    StActionSelectionFragment.setSegmentStack(null);

                                    ( (MainActivity)getActivity()).changeFragment(R.id.nav_st_action, StActionSelectionFragment.getConstructorArguments(_selectedUser, null, false));

                                    passwordAlert.dismiss();
                                }
                            }
                            else{
                                textError.setVisibility(View.VISIBLE);
                            }

                            //endregion

                        });
                    }
                    else{
                        //Navigate to new fragment
                        StActionSelectionFragment.setSegmentStack(null);

                        ( (MainActivity)getActivity()).changeFragment(R.id.nav_st_action, StActionSelectionFragment.getConstructorArguments(_selectedUser, null, false));
                    }
                }
            };

            userRecyclerView.setAdapter(userAdapter);

            //endregion

        }

        // Returned in both branches; an adapter is attached only when an active project exists.
        return root;
    }
}
