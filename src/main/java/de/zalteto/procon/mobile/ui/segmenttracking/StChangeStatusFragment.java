/*
 * Android fragment that lets the user choose the next workflow status for one segment or a stack
 * of segments. onCreateView restores the user, stack and segment id from arguments or saved state
 * and loads the configurations on a worker thread that it joins. It then fills the shared
 * statusList from the workflow follow-ups of the segment's current status. Picking a status writes
 * it and an incremented version into the segment or segments, builds a SegmentStatusChange and
 * opens the data input fragment. With only an id, the segment is downloaded when online and then
 * read from the local database before the list is built.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.model.IBackButtonListener;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.Segment;
import de.zalteto.procon.mobile.room.entity.SegmentBackup;
import de.zalteto.procon.mobile.room.entity.SegmentStatusChange;
import de.zalteto.procon.mobile.room.entity.SegmentTrackingConfiguration;
import de.zalteto.procon.mobile.room.entity.SimpleUser;
import de.zalteto.procon.mobile.task.BaseTask;
import de.zalteto.procon.mobile.task.InternetConnectionAvailableTask;
import de.zalteto.procon.mobile.task.SegmentDataDownloadTask;
import de.zalteto.procon.mobile.task.TaskRunner;
import de.zalteto.procon.mobile.ui.components.button.MtcFloatingActionButton;
import de.zalteto.procon.mobile.util.SegmentDataInputUtil;

import java.io.Serializable;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IBackButtonListener so that the hardware back key navigates the same way as the
 * on-screen back button.
 */
public class StChangeStatusFragment extends Fragment implements IBackButtonListener {

    /**
     * Defaults to true. checkCurrentUserValidity resets it each time the current status has
     * follow_ups. getFollowUpStates reads it to return nothing for a restricted user, and
     * readSegmentFromDatabase reads it to choose the message for an empty list.
     */
    boolean isCurrentUserValidForFollowUp = true;
    private SimpleUser user;
    /**
     * The first element becomes segment. More than one element means multi-segment mode: the
     * chosen status goes to every segment, the segment info button is hidden and statuses with
     * image input are filtered out.
     */
    private List<Segment> segmentStack;
    /**
     * Used only when no segment object is available. isIdValue true looks the segment up by
     * segment id, false looks it up by segment code.
     */
    private String segmentId;
    private boolean isIdValue;
    private Segment segment;
    /**
     * The bundle built in onCreateView, kept so that onSaveInstanceState can copy it into the
     * outgoing state.
     */
    private Bundle savedInstanceState;

    private TextView currentStatusView;
    private LinearLayout loadingLayout;

    private ProgressBar loadingProgress;
    private ImageView warnImage;
    private TextView messageView;

    private RecyclerView statusRecyclerView;
    private StStatusAdapter statusAdapter;
    /**
     * The adapter holds this same list instance. addFollowUpsToStatusList appends to it, and
     * readSegmentFromDatabase clears and refills it before calling notifyDataSetChanged.
     */
    private List<JSONObject> statusList = new ArrayList<>();

    private ProconMobileDatabase database;
    /**
     * These three are filled on the worker thread in onCreateView and are read only after that
     * thread has been joined.
     */
    private ProjectConfiguration projectConfiguration;
    private Configuration commonConfiguration;
    private SegmentTrackingConfiguration trackingConfig;

    /**
     * Reads whatever keys are present. Absent keys leave the fields unchanged, except isIdValue,
     * which is reset to false. A null or empty bundle changes nothing. segment is set only when
     * the stack has at least one element.
     */
    private void handleInput(Bundle arguments) {
        if (arguments != null && !arguments.isEmpty()) {
            if (arguments.containsKey("user")) {
                Serializable serializable = arguments.getSerializable("user");
                if (serializable != null) {
                    this.user = (SimpleUser) serializable;
                }
            }
            if (arguments.containsKey("segmentStack")) {
                Serializable serializable = arguments.getSerializable("segmentStack");
                // Only an ArrayList is accepted. Its elements are cast unchecked to Segment, and
                // any other type leaves segmentStack as it was.
                if (serializable != null && serializable instanceof ArrayList<?>) {
                    this.segmentStack = (ArrayList<Segment>) serializable;
                }
                if (this.segmentStack != null && this.segmentStack.size() > 0) {
                    this.segment = segmentStack.get(0);
                }
            }
            this.isIdValue = false;
            if (arguments.containsKey("isIdValue")) {
                this.isIdValue = arguments.getBoolean("isIdValue");
            }
            if (arguments.containsKey("segmentId")) {
                this.segmentId = arguments.getString("segmentId");
            }
        }
    }

    /**
     * Returns null when user, stack and id are all null, so isIdValue alone is never passed.
     * Example: (user, null, "A12", true) gives a bundle with user, segmentId "A12" and isIdValue
     * true.
     */
    public static Bundle getConstructorArguments(SimpleUser user, List<Segment> segmentStack, String segmentId, boolean isIdValue) {
        if (user == null && segmentStack == null && segmentId == null) {
            return null;
        }
        Bundle args = new Bundle();
        if (user != null) {
            args.putSerializable("user", user);
        }
        if (segmentStack != null) {
            // The list must be a serializable implementation, and handleInput reads it back only
            // if it is an ArrayList.
            args.putSerializable("segmentStack", (Serializable) segmentStack);
        }
        if (segmentId != null) {
            args.putString("segmentId", segmentId);
        }
        args.putBoolean("isIdValue", isIdValue);
        return args;
    }


    /**
     * Adds the bundle assembled in onCreateView. If onCreateView has not run yet, nothing extra is
     * saved.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.savedInstanceState != null) {
            outState.putAll(this.savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //get arguments
        handleInput(this.getArguments());

        // savedInstanceState is null on first creation, so an empty bundle is used both to restore
        // from and to record into.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }

        // Each value from the arguments takes precedence and is recorded in the bundle. Only when
        // the arguments lack it is the value restored from the bundle.
        if (this.user != null) {
            savedInstanceState.putSerializable("user", user);
        } else if (savedInstanceState.containsKey("user")) {
            this.user = (SimpleUser) savedInstanceState.getSerializable("user");
        }

        // When the stack comes from the arguments, handleInput has already derived segment. When
        // it is restored, segment is derived here from the first element.
        if (this.segmentStack != null) {
            savedInstanceState.putSerializable("segmentStack", (Serializable) segmentStack);
        } else if (savedInstanceState.containsKey("segmentStack")) {
            Serializable serializable = savedInstanceState.getSerializable("segmentStack");
            if (serializable != null && serializable instanceof ArrayList<?>) {
                this.segmentStack = (ArrayList<Segment>) serializable;
            }
            if (segmentStack != null && segmentStack.size() > 0) {
                this.segment = segmentStack.get(0);
            }
        }

        // isIdValue travels with segmentId. Without an id it keeps the value from handleInput,
        // which is false by default.
        if (this.segmentId != null) {
            savedInstanceState.putString("segmentId", segmentId);
            savedInstanceState.putBoolean("isIdValue", isIdValue);
        } else if (savedInstanceState.containsKey("segmentId")) {
            this.segmentId = savedInstanceState.getString("segmentId");
            this.isIdValue = savedInstanceState.getBoolean("isIdValue");
        }

        this.savedInstanceState = savedInstanceState;

        View v = inflater.inflate(R.layout.fragment_st_status_change,
                container, false);

        this.database = ProconMobileDatabase.getInstance(this.getContext());

        // The database queries run on a worker thread, and join() blocks the UI thread until they
        // finish. This guarantees that the three configuration fields are set before the code
        // below reads them. It requires MainActivity.activeProject to be set.
        Thread t = new Thread() {
            @Override
            public void run() {
                commonConfiguration = database.getConfigurationDAO().getConfiguration("COMMON");
                trackingConfig = database.getSegmentTrackingConfigurationDAO().getSegmentTrackingConfigurationForProject(MainActivity.activeProject.getProject().getId());
                projectConfiguration = database.getProjectDAO().getProject(MainActivity.activeProject.getProject().getId());
            }
        };
        t.start();

        try {
            t.join();
        } catch (InterruptedException e) {
            ProconLogger.logError(e, this.getClass().getName());
        }

        MtcFloatingActionButton fabButton = ((MainActivity) getActivity()).getFloatingButton();
        if (fabButton != null) {
            fabButton.hide();
        }

        ImageButton backButton = v.findViewById(R.id.button_sel_status_back);
        // With a segment stack, the button returns to action selection. Without one, it returns to
        // scan selection for the STATUS action, the same as backButtonPressed.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (segmentStack != null) {
                    ProconLogger.logDebug("Back button clicked. Returning to segment tracking action Selection", this.getClass().getName());
                    ((MainActivity) getActivity()).changeFragment(R.id.nav_st_action, StActionSelectionFragment.getConstructorArguments(user, null, false));
                } else {
                    ProconLogger.logDebug("Back button clicked. Returning to segment tracking segment Selection", this.getClass().getName());
                    ((MainActivity) getActivity()).changeFragment(R.id.nav_st_scan, StScanSelectionFragment.getConstructorArguments(user, StScanActionType.STATUS));
                }
            }
        });

        currentStatusView = v.findViewById(R.id.text_st_status_current);
        loadingLayout = v.findViewById(R.id.layout_st_status_loading);
        loadingProgress = loadingLayout.findViewById(R.id.progressBar_status_change);
        warnImage = loadingLayout.findViewById(R.id.imageView_st_status_warn);
        warnImage.setVisibility(View.GONE);
        messageView = loadingLayout.findViewById(R.id.text_st_status_load);
        statusRecyclerView = v.findViewById(R.id.recyclerView_st_status);
        statusRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));

        // Falls back to "en" unless the COMMON configuration JSON holds a non-null "language"
        // value.
        String language = "en";
        if (commonConfiguration != null && commonConfiguration.getConfigAsJson() != null) {
            JSONObject jsonObject = commonConfiguration.getConfigAsJson();
            if (jsonObject.has("language") && !jsonObject.isNull("language")) {
                try {
                    language = jsonObject.getString("language");
                } catch (JSONException e) {
                    ProconLogger.logError(e, this.getClass().getName());
                }
            }
        }

        TaskRunner runner = new TaskRunner();

        // With a known segment, the list is filled synchronously here. Otherwise it is filled
        // later by readSegmentFromDatabase once the segment is loaded.
        if (segment != null) {
            addFollowUpsToStatusList(segment, this.trackingConfig, language);
        }

        // Final copy of the language, so the anonymous task classes below can capture it.
        final String lang = language;
        // selectStatus is the callback for a tapped status. It saves backups, applies the status
        // and version change, records the change and navigates to data input.
        statusAdapter = new StStatusAdapter(statusList, language, getContext()) {
            @Override
            public void selectStatus(final JSONObject status) {
                // If the status JSON has no "name", nextStatus stays null and null is written as
                // the new status.
                String nextStatus = null;
                try {
                    nextStatus = status.getString("name");
                } catch (JSONException e) {
                    ProconLogger.logError(e, this.getClass().getName());
                }

                final List<SegmentBackup> backups = new ArrayList<>();
                boolean isMultiSegment = segmentStack != null && segmentStack.size() > 1;

                //Create Backup for segment data
                if (isMultiSegment) {
                    segmentStack.forEach(s -> {
                        backups.add(new SegmentBackup(s));
                    });
                    // The image-input check uses only the first segment. It shows a message but
                    // does not stop the status change.
                    if (hasStatusImageInput(segment, user, trackingConfig, nextStatus)) {
                        writeMessage(R.string.st_change_status_error_stack_image);
                    }
                } else if (segment != null) {
                    backups.add(new SegmentBackup(segment));
                }

                // sc stays null if reading the status or version JSON throws, and the data input
                // fragment then receives null.
                SegmentStatusChange sc = null;
                try {
                    // The old status must be read before addNewStatusToSegment overwrites the same
                    // entry. Otherwise the change record would hold the new status twice.
                    JSONObject currentStatus = segment.getEntry(trackingConfig.getStatusColumn());
                    String oldStatusName = null;
                    if (currentStatus != null && currentStatus.has("value") && !currentStatus.isNull("value")) {
                        oldStatusName = currentStatus.getString("value");
                    }
                    addNewStatusToSegment(segment, nextStatus);

                    // Read after the increment, so the record carries the new version. For
                    // example, a stored version 3 becomes 4 here.
                    int statusVersion = segment.getEntry(trackingConfig.getStatusVersionColumn()).getInt("value");
                    // The record combines the project id, the current time shifted to the project
                    // time zone, the new version, the user name, the segment id, and the old and
                    // new status names.
                    sc = new SegmentStatusChange(MainActivity.activeProject.getProject().getId(),
                            generateCurrentProjectTime(),
                            statusVersion,
                            user.getUsername(),
                            segment.getSegmentId(),
                            oldStatusName,
                            nextStatus,
                            null,
                            false);
                } catch (JSONException e) {
                    ProconLogger.logError(e, this.getClass().getName());
                }

                //add new status to all remaining segments in the stack
                if (isMultiSegment) {
                    String finalNextStatus = nextStatus;
                    segmentStack.forEach(s -> {
                        if (!s.getSegmentId().equals(segment.getSegmentId())) {
                            addNewStatusToSegment(s, finalNextStatus);
                        }
                    });
                }

                ((MainActivity) getActivity()).changeFragment(R.id.nav_st_data_add, StSegmentDataInputFragment.getConstructorArguments(user, segment, sc, segmentStack, backups));
            }
        };
        statusRecyclerView.setAdapter(statusAdapter);


        Button segInfoButton = v.findViewById(R.id.button_st_status_seg_info);
        // Segment information is offered only for a single segment: no stack, or a stack with at
        // most one element.
        segInfoButton.setVisibility(this.segmentStack == null || segmentStack.size() <= 1 ? View.VISIBLE : View.GONE);
        segInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A loaded segment is passed directly. Otherwise the id and isIdValue are passed,
                // so the target fragment has to look the segment up itself.
                if (segment != null) {
                    ((MainActivity) getActivity()).changeFragment(R.id.nav_st_data, StSegmentDataFragment.getConstructorArguments(user, segment, null, null, null, false));
                } else {
                    ((MainActivity) getActivity()).changeFragment(R.id.nav_st_data, StSegmentDataFragment.getConstructorArguments(user, null, null, null, segmentId, isIdValue));
                }
            }
        });


        // Only an id is known: connectivity is checked first. If online, the segment data is
        // downloaded, and every outcome ends in a local database read. If offline, the database is
        // read directly.
        if (segment == null && segmentId != null) {
            runner.executeAsync(new InternetConnectionAvailableTask(getContext(), this.projectConfiguration) {
                @Override
                public void onResultAvailable(boolean result) {
                    if (result) {
                        // Each callback ends in readSegmentFromDatabase, so the status list is
                        // always built from the local copy. The failure callbacks first show a
                        // warning, which the database read may later hide.
                        runner.executeAsync(new SegmentDataDownloadTask(StChangeStatusFragment.this.getContext(),
                                StChangeStatusFragment.this.getActivity(),
                                StChangeStatusFragment.this.projectConfiguration, StChangeStatusFragment.this.segmentId,
                                StChangeStatusFragment.this.isIdValue, StChangeStatusFragment.this.trackingConfig) {
                            @Override
                            public void onDialogInputFailed() {
                                writeMessage(R.string.st_status_error_dialog);
                                readSegmentFromDatabase(runner, lang);
                            }

                            @Override
                            public void onInternetConnectionMissing() {
                                writeMessage(R.string.st_status_error_internet);
                                readSegmentFromDatabase(runner, lang);
                            }

                            @Override
                            public void onFinish() {
                                readSegmentFromDatabase(runner, lang);
                            }

                            @Override
                            public void onPrepare() {
                            }
                        });
                    } else {
                        readSegmentFromDatabase(runner, lang);
                    }
                }
            });
        } else {
            // The segment is already known, or there is no id. Either way nothing is loading, so
            // the loading area is hidden.
            this.loadingLayout.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Builds the input requirements for the candidate status. Returns true only when there is at
     * least one manual input and an image input JSON is found among them.
     */
    private boolean hasStatusImageInput(Segment segment, SimpleUser user, SegmentTrackingConfiguration trackingConfig, String nextStatus) {
        SegmentDataInputUtil segmentDataInputUtil = new SegmentDataInputUtil(segment, user, trackingConfig, nextStatus);
        List<JSONObject> inputs = segmentDataInputUtil.getManualInputObjects();
        if (inputs != null && inputs.size() > 0) {
            if (segmentDataInputUtil.getImageDataInputJson(inputs) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the status name and a version of previous plus one, or 1 when no non-null version
     * exists. Example: version 2 becomes 3. If the stored version cannot be read as an int, both
     * entries are written back without the new values. Requires trackingConfig.
     */
    private void addNewStatusToSegment(Segment segment, String newStatus) {
        JSONObject currentStatusVersion = segment.getEntry(trackingConfig.getStatusVersionColumn());
        currentStatusVersion = checkSegmentColumnValue(currentStatusVersion, trackingConfig.getStatusVersionColumn());

        JSONObject currentStatus = segment.getEntry(trackingConfig.getStatusColumn());
        currentStatus = checkSegmentColumnValue(currentStatus, trackingConfig.getStatusColumn());

        int currentVersion = 1;

        try {
            if (currentStatusVersion.has("value") && !currentStatusVersion.isNull("value")) {
                currentVersion = currentStatusVersion.getInt("value") + 1;
            }
            currentStatus.put("value", newStatus);
            currentStatusVersion.put("value", currentVersion);
        } catch (JSONException e) {
            ProconLogger.logError(e, this.getClass().getName());
        }
        segment.updateData(trackingConfig.getStatusColumn(), currentStatus);
        segment.updateData(trackingConfig.getStatusVersionColumn(), currentStatusVersion);
    }

    /**
     * Now is truncated to whole seconds in UTC epoch milliseconds, and the project zone offset at
     * that instant is added. Example: 12:00:00.750 UTC with an offset of +7,200,000 ms yields a
     * Date for 14:00:00 UTC, whose UTC fields read as project-local wall time.
     */
    private Date generateCurrentProjectTime() {
        Long offset = ZonedDateTime.now().withZoneSameInstant(ZoneId.of("UTC")).toEpochSecond()*1000;
        int milliSecondsToProjectTimeZone = DateTimeZone.forID(MainActivity.activeProject.getProject().getProjectTimeZone()).getOffset(offset);
        //shift the UTC epoch milliseconds by the offset of the project time zone
        offset+=milliSecondsToProjectTimeZone;

        return new Date(offset);
    }



    /**
     * Falls back in three steps: the segment's own entry, then the column definition from the
     * tracking configuration, then a new object holding only "name". The result is therefore never
     * null.
     */
    private JSONObject checkSegmentColumnValue(JSONObject currentValue, String columnName) {
        if (currentValue == null) { //if column not exists directly, try to retrieve it from segment tracking configuration
            currentValue = this.trackingConfig.getColumn(columnName);
            if (currentValue == null) {
                ProconLogger.logWarn("Could identify " + columnName + " from segment tracking configuration", this.getClass().getName());

                currentValue = new JSONObject();
                try {
                    currentValue.put("name", columnName);
                } catch (JSONException e) {
                    ProconLogger.logError(e, this.getClass().getName());
                }
            }
        }
        return currentValue;
    }

    /**
     * call() looks the segment up in the active project by id or by code and also stores it in the
     * segment field, for later selection and segment info. The callback rebuilds the list or, on
     * failure, shows a warning.
     */
    private void readSegmentFromDatabase(TaskRunner runner, final String lang) {
        runner.executeAsync(new BaseTask<Segment>() {
            @Override
            public void onAfterTaskExecution(Segment result) {
                if (result != null) {
                    statusList.clear();
                    addFollowUpsToStatusList(result, trackingConfig, lang);
                    statusAdapter.notifyDataSetChanged();
                    // A non-empty list hides the loading area. For an empty list, the message
                    // tells a restricted user that they are not allowed, and otherwise reports
                    // that there are no follow-ups.
                    if (statusList.size() > 0) {
                        loadingLayout.setVisibility(View.GONE);
                    } else {
                        if (isCurrentUserValidForFollowUp) {
                            writeMessage(R.string.st_status_error_no_followups);
                        } else {
                            writeMessage(R.string.st_change_status_error_user_not_allowed);
                        }
                    }
                } else {
                    writeMessage(R.string.st_status_error_segment);
                }
            }

            @Override
            public Segment call() throws Exception {
                if (isIdValue) {
                    // Requires projectConfiguration, which was loaded in onCreateView.
                    segment = database.getSegmentDAO().getSegmentBySegmentId(segmentId, projectConfiguration.getProject().getId());
                } else {
                    segment = database.getSegmentDAO().getSegmentBySegmentCode(segmentId, projectConfiguration.getProject().getId());
                }
                return segment;
            }
        });
    }

    /**
     * Turns the loading area into a warning: the spinner is hidden and the icon and text are
     * shown. The area stays visible until a later successful list load hides it.
     */
    private void writeMessage(int messageId) {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        warnImage.setVisibility(View.VISIBLE);
        messageView.setText(getContext().getResources().getString(messageId));
    }


    /**
     * Returns the status entry only when it has a non-null "value". null tells
     * addFollowUpsToStatusList that no status exists yet, so the workflow's initial status is
     * offered.
     */
    private JSONObject readStatusFromSegment(final Segment segment) {
        JSONObject statusValue = null;
        //read current status
        Map<String, JSONObject> dataMap = segment.getDataMap();
        if (dataMap != null && dataMap.containsKey(trackingConfig.getStatusColumn())) {
            statusValue = dataMap.get(trackingConfig.getStatusColumn());
        }
        if (statusValue != null && statusValue.has("value") && !statusValue.isNull("value")) {
            return statusValue;
        } else return null;
    }

    /**
     * Parses the workflow and returns the first process whose isInit is true. Returns null when
     * none exists or when any parsing step throws, for example when "processes" is missing.
     */
    private JSONObject identifyInitialStatusFromWorkflow() {
        try {
            JSONObject workflow = new JSONObject(this.trackingConfig.getWorkflowAsJson());
            JSONArray processArray = workflow.getJSONArray("processes");
            for (int i = 0; i < processArray.length(); i++) {
                JSONObject process = processArray.getJSONObject(i);
                if (process.has("isInit") && process.getBoolean("isInit")) {
                    return process;
                }
            }
        } catch (Exception e) {
            ProconLogger.logError(e, this.getClass().getName());
        }
        return null;
    }


    /**
     * With a current status, the first process of that name supplies its follow-ups, filtered by
     * user restriction, approval state and, for stacks, image input. It also supplies the
     * description shown as the current status. Without a status, only the initial process is
     * offered and "-" is shown. A second pass appends the matching process objects in workflow
     * order. Example: status "B", follow_ups {"approved":["C"],"independent":["D"]}, approved
     * segment: C and D are added. Any exception stops processing and is only logged.
     */
    private void addFollowUpsToStatusList(final Segment segment, final SegmentTrackingConfiguration config, final String language) {
        SegmentApprovedStatus approvalStatus = null;

        JSONObject statusValue = readStatusFromSegment(segment);
        try {
            String currentStatus = statusValue == null ? null : statusValue.getString("value");
            JSONObject workflow = new JSONObject(trackingConfig.getWorkflowAsJson());
            JSONArray processArray = workflow.getJSONArray("processes");
            List<String> followupProcesses = new ArrayList<>();

            if (currentStatus != null) {
                for (int i = 0; i < processArray.length(); i++) {
                    JSONObject process = processArray.getJSONObject(i);

                    // A process without "name" throws here, which ends the whole method through
                    // the outer catch.
                    if (currentStatus.equals(process.getString("name"))) {
                        if (process.has("follow_ups") && !process.isNull("follow_ups")) {
                            JSONObject followUps = process.getJSONObject("follow_ups");
                            // The return value is not used. The method's effect is setting
                            // isCurrentUserValidForFollowUp, which getFollowUpStates reads next.
                            checkCurrentUserValidity(followUps);
                            approvalStatus = getSegmentApprovedStatus(segment, config);
                            List<String> statesToAdd = getFollowUpStates(followUps, approvalStatus);
                            if (statesToAdd != null) {
                                statesToAdd.forEach(sa -> {
                                    boolean isMultiSegment = segmentStack != null && segmentStack.size() > 1;
                                    if (!isMultiSegment || !hasStatusImageInput(segment, user, config, sa)) {
                                        followupProcesses.add(sa);
                                    }
                                });
                            }
                        }
                        if (process.has("description") && !process.isNull("description")) {
                            try {
                                JSONObject descriptions = process.getJSONObject("description");
                                // Uses the requested language if it has a non-null description,
                                // otherwise "en", otherwise an empty text. Example: language "de"
                                // with {"en":"Open"} shows "Open".
                                String lang = "en";
                                if (descriptions.has(language) && !descriptions.isNull(language)) {
                                    lang = language;
                                }
                                currentStatusView.setText(descriptions.has(lang) ? descriptions.getString(lang) : "");
                            } catch (JSONException e) {
                                ProconLogger.logError(e, this.getClass().getName());
                            }
                        }
                        //early interruption
                        break;
                    }
                }
            } else { //no existing status, so initial status has to be retrieved from workflow
                JSONObject init = identifyInitialStatusFromWorkflow();
                if (init != null && init.has("name") && !init.isNull("name")) {
                    followupProcesses.add(init.getString("name"));
                }
                currentStatusView.setText("-");
            }

            // The adapter needs the full process objects, so the workflow is scanned again.
            // contains() adds each process at most once, even if its name was listed twice in the
            // follow-ups.
            if (followupProcesses.size() > 0) {
                for (int i = 0; i < processArray.length(); i++) {
                    JSONObject process = processArray.getJSONObject(i);
                    if (followupProcesses.contains(process.getString("name"))) {
                        statusList.add(process);
                    }
                }
            }
        } catch (Exception e) {
            ProconLogger.logError(e, this.getClass().getName());
        }
    }

    /**
     * Each constant's key names the array in a follow_ups object that lists the statuses allowed
     * for that approval state.
     */
    private enum SegmentApprovedStatus {
        APPROVED("approved"),
        NOT_APPROVED("not_approved"),
        EMPTY("empty");

        String jsonKey;

        SegmentApprovedStatus(String jsonKey) {
            this.jsonKey = jsonKey;
        }

        public String getJsonKey() {
            return jsonKey;
        }
    }

    /**
     * Compares the approval column value with the configured approved and not-approved strings.
     * The approved string is checked first. A missing column, a null value or any other value
     * gives EMPTY.
     */
    private SegmentApprovedStatus getSegmentApprovedStatus(Segment segment, SegmentTrackingConfiguration config) {
        SegmentApprovedStatus status = SegmentApprovedStatus.EMPTY;
        if (segment.getDataMap() != null && segment.getDataMap().containsKey(config.getApprovedStatusColumn())) {
            JSONObject approvedStatus = segment.getDataMap().get(config.getApprovedStatusColumn());
            if (approvedStatus != null && approvedStatus.has("value") && !approvedStatus.isNull("value")) {
                try {
                    String val = approvedStatus.getString("value");
                    if (val != null && val.equals(config.getApprovedStatus())) {
                        status = SegmentApprovedStatus.APPROVED;
                    } else if (val != null && val.equals(config.getNotApprovedStatus())) {
                        status = SegmentApprovedStatus.NOT_APPROVED;
                    }
                } catch (JSONException e) {
                    ProconLogger.logError(e, this.getClass().getName());
                }
            }
        }
        return status;
    }

    /**
     * No user_restriction, or an empty list, leaves the user valid. A non-empty list makes the
     * user valid only if it contains an exact, case-sensitive match for the username. The result
     * is stored in the field as well as returned.
     */
    private boolean checkCurrentUserValidity(JSONObject followUpJson) {
        isCurrentUserValidForFollowUp = true;
        if (followUpJson != null && followUpJson.has("user_restriction") && !followUpJson.isNull("user_restriction")) {
            try {
                JSONArray userList = followUpJson.getJSONArray("user_restriction");
                if (userList != null && userList.length() > 0) {
                    isCurrentUserValidForFollowUp = false;
                    for (int i = 0; i < userList.length(); i++) {
                        String userName = userList.getString(i);
                        if (userName != null) {
                            if (userName.equals(user.getUsername())) {
                                isCurrentUserValidForFollowUp = true;
                                break;
                            }
                        }

                    }
                }
            } catch (JSONException e) {
                ProconLogger.logError(e, this.getClass().getName());
            }
        }
        return isCurrentUserValidForFollowUp;
    }

    /**
     * Returns nothing for a restricted user. Otherwise it returns the approval-specific array
     * followed by the "independent" array. Each lookup is caught on its own, so a missing key only
     * drops that part. Example: NOT_APPROVED with {"not_approved":["R"],"independent":["D"]} gives
     * [R, D].
     */
    private List<String> getFollowUpStates(JSONObject followUps, SegmentApprovedStatus approvedStatus) {
        List<String> states = new ArrayList<>();
        if (isCurrentUserValidForFollowUp) {
            try {
                JSONArray arr = followUps.getJSONArray(approvedStatus.getJsonKey());
                if (arr != null && arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        states.add(arr.getString(i));
                    }
                }
            } catch (JSONException e) {
                ProconLogger.logError(e, this.getClass().getName());
            }
            try {
                JSONArray arr = followUps.getJSONArray("independent");
                if (arr != null && arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        states.add(arr.getString(i));
                    }
                }
            } catch (JSONException e) {
                ProconLogger.logError(e, this.getClass().getName());
            }
        }
        return states;
    }

    /**
     * Navigates the same way as the on-screen back button: to action selection when a stack
     * exists, otherwise to scan selection.
     */
    @Override
    public void backButtonPressed() {
        if (this.segmentStack != null) {
            ProconLogger.logDebug("Back button clicked. Returning to segment tracking action Selection", this.getClass().getName());
            ((MainActivity) getActivity()).changeFragment(R.id.nav_st_action, StActionSelectionFragment.getConstructorArguments(user, null, false));
        } else {
            ProconLogger.logDebug("Back button clicked. Returning to segment tracking segment Selection", this.getClass().getName());
            ((MainActivity) getActivity()).changeFragment(R.id.nav_st_scan, StScanSelectionFragment.getConstructorArguments(user, StScanActionType.STATUS));
        }
    }

}
