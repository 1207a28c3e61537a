/*
 * Shows the segment-tracking action menu for one user and the active project, and routes each
 * button to another screen or a background job. Its inputs are a user and an optional segment
 * stack, read from the fragment arguments and then from saved state. The stack lives in a static
 * map keyed by the active project's id, so it outlives this fragment and other code can read or
 * replace it through the static helpers. Button visibility depends on the project's edit right and
 * on the stack's size. Every access to the map reads MainActivity.activeProject, so that must be
 * set before any method here runs.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.model.IBackButtonListener;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.Segment;
import de.zalteto.procon.mobile.room.entity.SimpleUser;
import de.zalteto.procon.mobile.service.SegmentStatusUndoService;
import de.zalteto.procon.mobile.task.BaseTask;
import de.zalteto.procon.mobile.task.ConfigurationSyncTask;
import de.zalteto.procon.mobile.task.TaskRunner;
import de.zalteto.procon.mobile.ui.components.button.MtcFloatingActionButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StActionSelectionFragment extends Fragment implements IBackButtonListener {
    /**
     * Filled from the "user" entry of the arguments or of the saved state, and passed on to every
     * screen this menu opens.
     */
    private SimpleUser user;
    /**
     * Written by the loader thread in onCreateView and handed to the stack undo service. It stays
     * unset if that thread has not finished, for example after an interrupted join.
     */
    private ProjectConfiguration projectConfiguration;
    private Bundle savedInstanceState;
    // Segment stacks keyed by project id
    private static Map<Long, List<Segment>> segmentStackMap;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the stack only when the active project has a non-null entry, and marks it with
        // isAddStack so onCreateView puts it back. The cast needs the stored list to be
        // Serializable, and onCreateView restores it only if it is an ArrayList.
        if(segmentStackMap != null && segmentStackMap.containsKey(MainActivity.activeProject.getProject().getId())
                && segmentStackMap.get(MainActivity.activeProject.getProject().getId()) != null) {
            outState.putSerializable("segmentStack", (Serializable) segmentStackMap.get(MainActivity.activeProject.getProject().getId()));
            outState.putBoolean("isAddStack", true);
        }
        if(user != null) {
            outState.putSerializable("user", user);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the bundle that handleInput reads. It returns null when both user and stack are null,
     * which drops isAddStack too. For example, (null, null, true) gives null, while (user, null,
     * true) gives a bundle that later writes a null stack for the project.
     */
    public static Bundle getConstructorArguments(final SimpleUser user, final List<Segment> segmentStack, final boolean isAddStack){
        if(user == null && segmentStack == null) {
            return null;
        }
        Bundle result = new Bundle();
        if(user != null) {
            result.putSerializable("user", user);
        }
        if(segmentStack != null) {
            result.putSerializable("segmentStack", (Serializable) segmentStack);
        }
        // Always stored when a bundle is built, so a caller passing isAddStack true with no stack
        // clears the project's stack in handleInput.
        result.putBoolean("isAddStack", isAddStack);
        return result;
    }

    /**
     * Copies the user into the field and, when isAddStack is set, the stack into the shared map. A
     * null or empty bundle changes nothing.
     */
    private void handleInput(final Bundle arguments) {
        if(arguments != null && !arguments.isEmpty()) {
            ArrayList<Segment> segmentStack = null;
            if(arguments.containsKey("user")) {
                Serializable serializable = arguments.getSerializable("user");
                if(serializable != null) {
                    user = (SimpleUser) serializable;
                }
            }
            if(arguments.containsKey("segmentStack")) {
                Serializable serializable = arguments.getSerializable("segmentStack");
                // Only an ArrayList is accepted here; a stack of any other List type is treated as
                // missing and stored as null.
                if(serializable != null && serializable instanceof ArrayList) {
                    segmentStack = (ArrayList<Segment>) serializable;
                }
            }
            // When this flag is set, the map entry is overwritten even if no stack was read. The
            // null entry then makes getStack return null and isStackAvailable return false.
            if(arguments.getBoolean("isAddStack")) {
                if(segmentStackMap == null) {
                    segmentStackMap = new HashMap<>();
                }
                segmentStackMap.put(MainActivity.activeProject.getProject().getId(), segmentStack);
            }
        }
    }

    /**
     * Replaces the active project's stack with the given list, null included. The map is created
     * on first use.
     */
    public static void setSegmentStack(final List<Segment> segmentList) {
        if(segmentStackMap == null) {
            segmentStackMap = new HashMap<>();
        }
        segmentStackMap.put(MainActivity.activeProject.getProject().getId(), segmentList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Arguments are applied first and saved state second, so a stack from saved state replaces
        // one from the arguments.
        this.handleInput(this.getArguments());
        // An empty bundle lets the reads below fall back to defaults, such as false for isAddStack
        // and no user.
        if(savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        if(savedInstanceState.getBoolean("isAddStack") && savedInstanceState.getSerializable("segmentStack") instanceof ArrayList) {
            setSegmentStack((ArrayList<Segment>) savedInstanceState.getSerializable("segmentStack"));
        }
        // A user from the arguments wins and is copied into the bundle. Otherwise the user saved
        // by onSaveInstanceState is taken back.
        if(this.user != null) {
            savedInstanceState.putSerializable("user", this.user);
        }
        else if(savedInstanceState.containsKey("user")) {
            this.user = (SimpleUser) savedInstanceState.getSerializable("user");
        }
        // Kept for the lifetime of the view.
        this.savedInstanceState = savedInstanceState;
        final View viewSelActionsFragment = inflater.inflate(R.layout.fragment_st_action_selection, container, false);

        // Load the project configuration off the UI thread and wait for it
        Thread thread = new Thread(){
            @Override
            public void run() {
                projectConfiguration = ProconMobileDatabase.getInstance(getContext()).getProjectDAO().getProject(MainActivity.activeProject.getProject().getId());
            }
        };
        thread.start();
        try {
            // join blocks the calling thread until the configuration is read. On interruption the
            // error is only logged, and the thread may still be writing projectConfiguration.
            thread.join();
        } catch (InterruptedException e) {
            ProconLogger.logError(e, this.getClass().getName());
        }
        // Assumes the host activity is MainActivity, as every click handler below does too. The
        // floating button is hidden while this menu is shown.
        final MtcFloatingActionButton fab = ((MainActivity) getActivity()).getFloatingButton();
        if (fab != null) {
            fab.hide();
        }

        ImageButton backButton = (ImageButton) viewSelActionsFragment.findViewById(R.id.button_sel_action_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonPressed();
            }
        });

        final Button statusChangeButton = (Button) viewSelActionsFragment.findViewById(R.id.button_st_action_status);
        // Buttons that change data are shown only when the active project grants the segment
        // tracking edit right.
        statusChangeButton.setVisibility(MainActivity.activeProject.getProject().isHasSegmentTrackingEditRight() ? View.VISIBLE : View.GONE);
        statusChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProconLogger.logDebug("Changing Status", this.getClass().getName());
                ((MainActivity) getActivity()).changeFragment(R.id.nav_st_scan,
                        StScanSelectionFragment.getConstructorArguments(
                                user,
                                StScanActionType.STATUS));
            }
        });

        final Button statusChangeStackButton = (Button) viewSelActionsFragment.findViewById(R.id.button_st_action_status_stack);
        // Needs at least two segments in the stack. A one-segment stack hides this button while
        // the view and remove buttons, which need one, stay visible.
        statusChangeStackButton.setVisibility(isStackAvailable(2) && MainActivity.activeProject.getProject().isHasSegmentTrackingEditRight() ? View.VISIBLE : View.GONE);
        statusChangeStackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProconLogger.logDebug("Changing Status Stack", this.getClass().getName());
                ((MainActivity) getActivity()).changeFragment(R.id.nav_st_change,
                        StChangeStatusFragment.getConstructorArguments(
                                user,
                                getStack(),
                                null,
                                false));
            }
        });

        // Opens the stack screen with no stack. The view-stack button below opens the same screen
        // and differs only in the third argument.
        Button stackButton = (Button) viewSelActionsFragment.findViewById(R.id.button_st_action_stack);
        stackButton.setVisibility(MainActivity.activeProject.getProject().isHasSegmentTrackingEditRight() ? View.VISIBLE : View.GONE);
        stackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProconLogger.logDebug("Create Stack", this.getClass().getName());
                ((MainActivity) getActivity()).changeFragment(R.id.nav_st_stack,
                        StSegmentStackFragment.getConstructorArguments(
                                user,
                                null,
                                false,
                                false));
            }
        });

        // This and the status-change info button set no visibility, so they appear whatever the
        // edit right is.
        Button segmentInfoButton = (Button) viewSelActionsFragment.findViewById(R.id.button_st_action_seg_info);
        segmentInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProconLogger.logDebug("View Segment Data", this.getClass().getName());
                ((MainActivity) getActivity()).changeFragment(R.id.nav_st_scan,
                        StScanSelectionFragment.getConstructorArguments(
                                user,
                                StScanActionType.VIEW_SEGMENT));
            }
        });

        Button segmentInfoStatusButton = (Button) viewSelActionsFragment.findViewById(R.id.button_st_action_seg_status_change_info);
        segmentInfoStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProconLogger.logDebug("View Segment Status Change Data", this.getClass().getName());
                ((MainActivity) getActivity()).changeFragment(R.id.nav_st_scan,
                        StScanSelectionFragment.getConstructorArguments(
                                user,
                                StScanActionType.VIEW_STATUS_CHANGES));
            }
        });

        final Button viewSegmentStackButton = (Button) viewSelActionsFragment.findViewById(R.id.button_st_action_view_stack);
        viewSegmentStackButton.setVisibility(isStackAvailable(1) && MainActivity.activeProject.getProject().isHasSegmentTrackingEditRight() ? View.VISIBLE : View.GONE);
        viewSegmentStackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProconLogger.logDebug("View Segment Stack", this.getClass().getName());
                ((MainActivity) getActivity()).changeFragment(R.id.nav_st_stack,
                        StSegmentStackFragment.getConstructorArguments(
                                user,
                                null,
                                true,
                                false));
            }
        });

        final Button removeSegmentStackButton = (Button) viewSelActionsFragment.findViewById(R.id.button_st_action_remove_stack);
        removeSegmentStackButton.setVisibility(isStackAvailable(1) && MainActivity.activeProject.getProject().isHasSegmentTrackingEditRight() ? View.VISIBLE : View.GONE);

        // The sync button also has no visibility rule and is always offered.
        final Button syncSegmentButton = (Button) viewSelActionsFragment.findViewById(R.id.button_st_action_sync);

        final ProgressBar syncProgressBar = (ProgressBar) viewSelActionsFragment.findViewById(R.id.syncStProgressBar);
        // Hidden at start; the stack undo and the sync both show it while they run and hide it
        // when they finish.
        syncProgressBar.setVisibility(View.GONE);

        // One runner serves every sync click on this view, while each stack undo creates its own
        // runner.
        final TaskRunner taskRunner = new TaskRunner();

        final Button statusUndoButton = (Button) viewSelActionsFragment.findViewById(R.id.button_st_action_status_undo);
        statusUndoButton.setVisibility(MainActivity.activeProject.getProject().isHasSegmentTrackingEditRight() ? View.VISIBLE : View.GONE);
        statusUndoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProconLogger.logDebug("Undo segment status", this.getClass().getName());
                ((MainActivity) getActivity()).changeFragment(R.id.nav_st_scan,
                        StScanSelectionFragment.getConstructorArguments(
                                user,
                                StScanActionType.UNDO_STATUS));
            }
        });

        final Button statusChangeStackUndoButton = (Button) viewSelActionsFragment.findViewById(R.id.button_st_action_status_stack_undo);
        // The same rule as the stack status button (at least two segments and the edit right),
        // written in negated form.
        statusChangeStackUndoButton.setVisibility(!isStackAvailable(2) || !MainActivity.activeProject.getProject().isHasSegmentTrackingEditRight() ? View.GONE : View.VISIBLE);
        statusChangeStackUndoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProconLogger.logDebug("Undo status change fo stack", this.getClass().getName());
                // An anonymous subclass supplies finishedUndo, the callback that reports the
                // result of undoing the status change for the whole stack.
                SegmentStatusUndoService segmentStatusUndoService = new SegmentStatusUndoService(
                        getActivity(),
                        getContext(),
                        projectConfiguration,
                        new TaskRunner()
                ) {
                    @Override
                    public void finishedUndo() {
                        // On success a toast is shown; otherwise an error dialog shows the
                        // service's own message.
                        if(this.isSuccess()) {
                            Toast.makeText(
                                    StActionSelectionFragment.this.getContext(),
                                    R.string.st_undo_segment_status_success,
                                    Toast.LENGTH_LONG
                            ).show();
                        }
                        else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(StActionSelectionFragment.this.getActivity());
                            builder.setCancelable(true);
                            builder.setIcon(R.drawable.ic_confirm_warning);
                            builder.setTitle(R.string.global_error);
                            builder.setMessage(this.getErrorMessage());
                            builder.setNeutralButton(R.string.global_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                        // Whether the undo succeeded or failed, the stack is dropped and the four
                        // stack buttons are hidden, so the same stack cannot be undone twice from
                        // this view.
                        syncProgressBar.setVisibility(View.GONE);
                        StActionSelectionFragment.removeStack();
                        viewSegmentStackButton.setVisibility(View.GONE);
                        statusChangeStackButton.setVisibility(View.GONE);
                        removeSegmentStackButton.setVisibility(View.GONE);
                        statusChangeStackUndoButton.setVisibility(View.GONE);
                    }
                };
                // Shown before the undo starts; finishedUndo hides it again.
                syncProgressBar.setVisibility(View.VISIBLE);
                segmentStatusUndoService.undoSegmentStackStatusChange(getStack());
            }
        });

        // Drops only the in-memory stack for the active project and hides the buttons that need
        // it. Nothing in the database is touched.
        removeSegmentStackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProconLogger.logDebug("Remove Segment Stack", this.getClass().getName());
                removeStack();
                viewSegmentStackButton.setVisibility(View.GONE);
                statusChangeStackButton.setVisibility(View.GONE);
                removeSegmentStackButton.setVisibility(View.GONE);
                statusChangeStackUndoButton.setVisibility(View.GONE);
            }
        });

        syncSegmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProconLogger.logDebug("Synchronize Segment Data", this.getClass().getName());
                synchronizeSegmentData(syncProgressBar, taskRunner);
            }
        });

        return viewSelActionsFragment;
    }

    /**
     * Returns false when the map, the project's entry or the stored list is missing. Otherwise it
     * compares the size, so a three-segment stack passes for minimum 1 and minimum 2 alike.
     */
    private static boolean isStackAvailable(final int minimumSize) {
        if(segmentStackMap != null) {
            if(segmentStackMap.containsKey(MainActivity.activeProject.getProject().getId())) {
                if(segmentStackMap.get(MainActivity.activeProject.getProject().getId()) != null) {
                    return segmentStackMap.get(MainActivity.activeProject.getProject().getId()).size() >= minimumSize;
                }
            }
        }
        return false;
    }

    /**
     * Returns the list held in the map for the active project, or null when there is no entry or
     * the entry itself is null.
     */
    public static List<Segment> getStack() {
        if(segmentStackMap != null) {
            if(segmentStackMap.containsKey(MainActivity.activeProject.getProject().getId())) {
                return segmentStackMap.get(MainActivity.activeProject.getProject().getId());
            }
        }
        return null;
    }

    /**
     * Removes only the active project's entry; stacks kept for other projects stay in the map.
     */
    public static void removeStack() {
        if(segmentStackMap == null) {
            return;
        }
        if(segmentStackMap.containsKey(MainActivity.activeProject.getProject().getId())) {
            segmentStackMap.remove(MainActivity.activeProject.getProject().getId());
        }
    }

    /**
     * Context, activity and database are taken once when the sync starts, and the background task
     * and its callbacks use these references.
     */
    private void synchronizeSegmentData(final ProgressBar syncProgressBar, TaskRunner taskRunner) {
        final Context mContext = this.getContext();
        final Activity mActivity = this.getActivity();
        final ProconMobileDatabase database = ProconMobileDatabase.getInstance(mContext);
        // The task's String result follows one rule: null means success, and any other value is an
        // error message to show.
        taskRunner.executeAsync(new BaseTask<String>() {
            @Override
            public void onBeforeTaskExecution() {
                syncProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfterTaskExecution(String result) {
                Log.d("Segment Data Sync", "Result: is null: " + (result == null) + "\tmeessage: " + result);
                // A non-null result, from either failed upload or from loadSegmentData, is shown
                // as it is. Null is reported with the success text.
                if(result != null) {
                    Toast.makeText(
                            mContext,
                            result,
                            Toast.LENGTH_LONG
                    ).show();
                }
                else {
                    Toast.makeText(
                            mContext,
                            mContext.getResources().getString(R.string.st_sel_action_sync_success),
                            Toast.LENGTH_LONG
                    ).show();
                }
                // Hidden after either outcome, so the bar never stays visible once the task has
                // reported.
                syncProgressBar.setVisibility(View.GONE);
            }

            @Override
            public String call() throws Exception {
                // Reads a fresh configuration in the background instead of using the field. The
                // order is: upload status changes, upload tracking data, clear local segment data,
                // then load it again.
                ProjectConfiguration projectConfiguration = database.getProjectDAO().getProject(MainActivity.activeProject.getProject().getId());
                ConfigurationSyncTask configurationSyncTask = new ConfigurationSyncTask(mActivity, mContext, projectConfiguration.getConfiguration(), null);
                // A failed status-change upload returns its message at once, before the tracking
                // upload and before any deletion.
                if(!configurationSyncTask.uploadSegmentStatusChangeData(projectConfiguration.getProject())) {
                    return mContext.getResources().getString(R.string.st_sel_action_sync_error_upload_segment);
                }
                // A failed tracking data upload is logged and the task returns before anything is
                // deleted, so unsent tracking data is kept locally.
                if(!configurationSyncTask.uploadSegmentTrackingData(projectConfiguration.getProject())) {
                    ProconLogger.logError("Error while trying to synchronize segment status changes which were not synchronized yet.", this.getClass().getName());
                    return mContext.getResources().getString(R.string.error_st_segment_upload_sync) + projectConfiguration.getProject().getName();
                }
                // Local backups and segments of this project are deleted only after both uploads
                // have succeeded.
                database.getSegmentBackupDAO().deleteSegmentBackupsByProject(projectConfiguration.getProject().getId());
                database.getSegmentDAO().deleteSegmentsByProject(projectConfiguration.getProject().getId());
                // The load's return value becomes the task result, so a null from it is reported
                // as a successful sync.
                return configurationSyncTask.loadSegmentData(projectConfiguration);
            }
        });
    }

    /**
     * Asks for confirmation before leaving this menu; the in-screen back button calls this as
     * well. Confirming opens the user screen with no arguments, while cancelling or tapping
     * outside the cancelable dialog keeps the menu open.
     */
    @Override
    public void backButtonPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setIcon(R.drawable.ic_confirm_warning);
        builder.setTitle(R.string.confirm_go_back_st_action_title);
        builder.setMessage(R.string.confirm_go_back_st_action_message);
        builder.setPositiveButton(R.string.global_go_back, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ProconLogger.logDebug("Back button pressed. Returning to ring damage fragment", this.getClass().getName());
                ((MainActivity) getActivity()).changeFragment(R.id.nav_st_user, null);
            }
        });
        builder.setNegativeButton(R.string.global_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ProconLogger.logDebug("Canceled back button", this.getClass().getName());
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
