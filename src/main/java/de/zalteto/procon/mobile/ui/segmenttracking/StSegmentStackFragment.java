/*
 * Lets the user build a stack of segments for segment tracking by scanning or typing barcodes,
 * then hands that stack back to the action selection screen. Each barcode goes through
 * handleNewBarcodeAdded. That method rejects empty codes and codes already in the stack, checks
 * connectivity, and optionally runs a download task. In every branch it finishes in
 * readSegmentFromDatabase, which looks the segment up locally and adds it only when its status and
 * approved status equal those of the first segment in the stack. The stack list is shared by the
 * fragment, its adapter and the saved-state bundle, and onCreateView rebuilds it from the
 * arguments first and the saved state second. The scan helper is unregistered before each fragment
 * change and follows the fragment's resume, pause and destroy calls.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.io.SegmentTrackingBarcodeScanHelper;
import de.zalteto.procon.mobile.model.IBackButtonListener;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.Segment;
import de.zalteto.procon.mobile.room.entity.SegmentTrackingConfiguration;
import de.zalteto.procon.mobile.room.entity.SimpleUser;
import de.zalteto.procon.mobile.task.BaseTask;
import de.zalteto.procon.mobile.task.InternetConnectionAvailableTask;
import de.zalteto.procon.mobile.task.SegmentDataDownloadTask;
import de.zalteto.procon.mobile.task.TaskRunner;

import java.io.Serializable;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StSegmentStackFragment extends Fragment implements IBackButtonListener {

    /**
     * Passed along on every navigation so the next fragment keeps the current user; read from the
     * "user" key of the arguments or the saved state.
     */
    private SimpleUser user;
    private ProjectConfiguration projectConfiguration;
    /**
     * These configuration fields are filled by the database thread in onCreateView. trackingConfig
     * decides which columns hold the segment code, status and approved status.
     * projectConfiguration supplies the project id for lookups and is given to the connectivity
     * and download tasks.
     */
    private ProconMobileDatabase database;
    private Configuration commonConfiguration;
    private SegmentTrackingConfiguration trackingConfig;

    /**
     * These views share one area, used either as a loading indicator (showLoading) or as a warning
     * with text (writeMessage).
     */
    private ImageView warnImage;
    private TextView messageView;
    private LinearLayout loadingLayout;
    private ProgressBar loadingProgress;

    /**
     * Segments collected so far. The same list is handed to the adapter, so appending to it and
     * then calling notifyDataSetChanged updates the visible list. It is not null after handleInput
     * has run.
     */
    private List<Segment> segmentStackNew;
    private SegmentStackEntryAdapter segmentStackAdapter;
    private RecyclerView segmentRecycleView;
    private SegmentTrackingBarcodeScanHelper scanHelper;

    private TaskRunner runner;
    /**
     * Bundle built in onCreateView and extended in onSaveInstanceState; its entries are copied
     * into the framework's outState.
     */
    private Bundle savedInstanceState;

    private Instant barcodeManualInputTime;


    /**
     * Reads the user and the stack from a bundle. When the bundle is marked isEdit and not
     * isStackNew, the stack currently held by StActionSelectionFragment is appended. Example:
     * arguments with isEdit true, isStackNew false and no stack, while the current stack holds 3
     * segments, yield a new list of those 3. A later call with a bundle that holds segmentStackNew
     * replaces the list rather than merging.
     */
    private void handleInput(Bundle bundle) {
        if(bundle != null && !bundle.isEmpty()) {
            if(bundle.containsKey("user")) {
                Serializable val = bundle.getSerializable("user");
                if(val != null) {
                    this.user = (SimpleUser) val;
                }
            }
            if(bundle.containsKey("segmentStackNew")) {
                Serializable val = bundle.getSerializable("segmentStackNew");
                if(val != null && val instanceof ArrayList) {
                    this.segmentStackNew = (ArrayList) val;
                }
            }
            // Saved state always carries isStackNew true, so a restore does not append the current
            // stack a second time.
            if(!(bundle.containsKey("isStackNew") && bundle.getBoolean("isStackNew"))) {
                List<Segment> curStack = StActionSelectionFragment.getStack();
                //determine if segments must be added after changing fragment
                if(bundle.containsKey("isEdit") && bundle.getBoolean("isEdit") && curStack != null) {
                    if(this.segmentStackNew == null) {
                        this.segmentStackNew = new ArrayList<>();
                    }
                    this.segmentStackNew.addAll(curStack);
                }
            }
        }

        //init as empty if not set
        if(this.segmentStackNew == null) {
            this.segmentStackNew = new ArrayList<>();
        }
    }

    /**
     * Builds the arguments read by handleInput. Returns null when both user and stack are null;
     * the isEdit and isStackNew flags are then not passed, and the fragment starts with an empty
     * stack.
     */
    public static Bundle getConstructorArguments(SimpleUser user, List<Segment> segmentStackNew, boolean isEdit, boolean isStackNew) {
        if(user == null && segmentStackNew == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        if(user != null) {
            bundle.putSerializable("user", user);
        }
        if(segmentStackNew != null) {
            // The cast needs a Serializable list implementation, and handleInput only takes the
            // value back if it is an ArrayList.
            bundle.putSerializable("segmentStackNew", (Serializable) segmentStackNew);
        }

        bundle.putBoolean("isEdit", isEdit);
        bundle.putBoolean("isStackNew", isStackNew);

        return bundle;
    }

    /**
     * Stores the current stack with isStackNew true. On re-creation, handleInput then takes the
     * list as it is instead of adding the segments of StActionSelectionFragment to it again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(this.savedInstanceState == null) {
            this.savedInstanceState = new Bundle();
        }

        if(this.segmentStackNew != null) {
            this.savedInstanceState.putSerializable("segmentStackNew", (Serializable) this.segmentStackNew);
        }
        this.savedInstanceState.putBoolean("isStackNew", true);
        outState.putAll(this.savedInstanceState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read first and the saved state second, so a restored stack replaces the
        // one from the arguments.
        handleInput(this.getArguments());
        if(savedInstanceState == null) {
            savedInstanceState = new Bundle();
        } else {
            handleInput(savedInstanceState);
        }

        // The current user and stack are added only where missing, so values already present in a
        // restored bundle are kept.
        if(this.user != null && !savedInstanceState.containsKey("user")) {
            savedInstanceState.putSerializable("user", this.user);
        }

        if(this.segmentStackNew != null && !savedInstanceState.containsKey("segmentStackNew")) {
            savedInstanceState.putSerializable("segmentStackNew", (Serializable) this.segmentStackNew);
        }
        this.savedInstanceState = savedInstanceState;

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_st_segment_stack, container, false);

        FloatingActionButton fab = ((MainActivity) getActivity()).getFloatingButton();
        if(fab != null) {
            //hide fab
            fab.hide();
        }

        // Loads the common configuration, the tracking configuration and the active project's
        // configuration on a separate thread. join blocks until the thread finishes, so the
        // listeners created below can read these fields. If the join is interrupted, the fields
        // may still be unset.
        Thread databaseThread = new Thread() {
            public void run() {
                // use database
                StSegmentStackFragment.this.database = ProconMobileDatabase.getInstance(getContext());
                StSegmentStackFragment.this.commonConfiguration = StSegmentStackFragment.this.database.getConfigurationDAO().getConfiguration("COMMON");
                StSegmentStackFragment.this.trackingConfig = StSegmentStackFragment.this.database.getSegmentTrackingConfigurationDAO().getSegmentTrackingConfigurationForProject(MainActivity.activeProject.getProject().getId());
                StSegmentStackFragment.this.projectConfiguration = StSegmentStackFragment.this.database.getProjectDAO().getProject(MainActivity.activeProject.getProject().getId());
            }
        };
        databaseThread.start();
        try {
            databaseThread.join();
        } catch (InterruptedException e) {
            ProconLogger.logError(e, this.getClass().getName());
        }

        // Language defaults to "en" and is overridden by a non-null "language" entry of the COMMON
        // configuration JSON; a JSON read error keeps the default. The value is passed along every
        // barcode path.
        String language = "en";
        if(this.commonConfiguration != null && this.commonConfiguration.getConfigAsJson() != null) {
            JSONObject confJson =  this.commonConfiguration.getConfigAsJson();
            if(confJson.has("language") && !confJson.isNull("language")) {
                try {
                    language = confJson.getString("language");
                } catch (JSONException e) {
                    ProconLogger.logError(e, this.getClass().getName());
                }
            }
        }

        // One runner executes the connectivity check, the download and the database lookup.
        this.runner = new TaskRunner();

        //init loading and message UI elements
        this.loadingLayout = view.findViewById(R.id.layout_st_segment_stack_loading);
        // Hidden until a barcode is processed or a message must be shown.
        this.loadingLayout.setVisibility(View.GONE);
        this.loadingProgress = this.loadingLayout.findViewById(R.id.progressBar_segment_stack);
        this.warnImage = this.loadingLayout.findViewById(R.id.imageView_st_segment_stack_warn);
        this.messageView = this.loadingLayout.findViewById(R.id.text_st_segment_stack_load);

        ImageButton backButton = view.findViewById(R.id.button_seg_stack_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ProconLogger.logDebug("Back button clicked. Returning to segment tracking action fragment", this.getClass().getName());
                // Receivers are unregistered before leaving, as on each navigation path from this
                // screen. No stack is passed on, and isEdit is false.
                scanHelper.unregisterReceivers();
                ((MainActivity) getActivity()).changeFragment(R.id.nav_st_action, StActionSelectionFragment.getConstructorArguments(user, null, false));
            }
        });

        // scan button
        Button buttonScan = view.findViewById(R.id.button_st_seg_stack_scan_barcode);

        buttonScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProconLogger.logDebug("Scanning Barcode", this.getClass().getName());
                StSegmentStackFragment.this.scanHelper.initiateScan();
            }
        });

        EditText barcodeManualInput = view.findViewById(R.id.editText_seg_stack_manual);

        // Focus stays on this field so that scanner input arriving as typed text with a trailing
        // new line lands here and is picked up by onTextChanged.
        barcodeManualInput.requestFocus();

        // Effectively final copy so the anonymous listeners below can capture the language.
        String finalLanguage = language;
        barcodeManualInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input;
                //null checks due to warning just for sure
                if(s == null) {
                    input = null;
                } else {
                    input = s.toString();
                }

                //if last input character equals \n, the barcode was scanned and a new line was appended
                if (input != null && input.length() > 0 && input.endsWith("\n")) {
                    ProconLogger.logDebug("Adding Barcode in on text changed after new line entered", this.getClass().getName());
                    String barcode = input.substring(0, input.length()-1);
                    handleNewBarcodeAdded(barcode, StSegmentStackFragment.this.trackingConfig.getSegmentCodeColumn() == null || StSegmentStackFragment.this.trackingConfig.getSegmentCodeColumn().isEmpty(), finalLanguage);
                    barcodeManualInput.setText("");
                    barcodeManualInput.requestFocus();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Button buttonAddBarcode = view.findViewById(R.id.button_st_seg_stack_add_barcode);

        // A manually typed value is always looked up as a segment id, whatever the segment code
        // column is.
        buttonAddBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProconLogger.logDebug("Adding Barcode manually", this.getClass().getName());
                String barcode = barcodeManualInput.getText().toString();
                if(barcode != null && barcode.length() > 0) {
                    handleNewBarcodeAdded(barcode, true, finalLanguage);
                    barcodeManualInput.setText("");
                } else {
                    Toast.makeText(StSegmentStackFragment.this.getContext(), R.string.st_seg_stack_empty_barcode, Toast.LENGTH_LONG).show();
                }
                barcodeManualInput.requestFocus();
            }
        });

        //initialize scanner (register broadcast receivers)
        this.scanHelper = new SegmentTrackingBarcodeScanHelper(this.getActivity(), this.trackingConfig) {
            @Override
            public void onCodeScanned(Activity activity, String barcode, StScanSourceType type) {
                handleNewBarcodeAdded(barcode, StSegmentStackFragment.this.trackingConfig.getSegmentCodeColumn() == null || StSegmentStackFragment.this.trackingConfig.getSegmentCodeColumn().isEmpty(), finalLanguage);
            }

            @Override
            public void onReceiverAvailable(StScanSourceType type) {

            }

            @Override
            public void onErrorWhileScanning(String errorMessage, StScanSourceType type) {
                Toast.makeText(StSegmentStackFragment.this.getContext(), errorMessage, Toast.LENGTH_LONG).show();
            }

        };
        // Registers the helper's receivers; the lifecycle methods further down forward resume,
        // pause and destroy to it.
        this.scanHelper.init();

        this.segmentRecycleView = (RecyclerView) view.findViewById(R.id.recyclerView_st_seg_stack);
        this.segmentRecycleView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // Tapping an entry unregisters the scan receivers, then opens the segment data screen with
        // that segment and the whole stack.
        this.segmentStackAdapter = new SegmentStackEntryAdapter(this.segmentStackNew, (MainActivity) this.getActivity()) {
            @Override
            public void viewSegment(Segment segment) {
                StSegmentStackFragment.this.scanHelper.unregisterReceivers();
                ((MainActivity) StSegmentStackFragment.this.getActivity()).changeFragment(R.id.nav_st_data, StSegmentDataFragment.getConstructorArguments(StSegmentStackFragment.this.user, segment, StSegmentStackFragment.this.segmentStackNew, null, null, false));
            }
        };
        segmentRecycleView.setAdapter(this.segmentStackAdapter);

        Button buttonSave = (Button) view.findViewById(R.id.button_st_segment_stack_save);

        buttonSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ProconLogger.logDebug("Saving segment stack", this.getClass().getName());
                // A stack needs at least two segments. With fewer, a toast is shown and the action
                // screen is opened with a null stack, so the zero or one collected segments are
                // not handed on. isEdit is true in both branches.
                if(segmentStackNew != null && segmentStackNew.size() >= 2) {
                    //go to action selection with filled segment stack
                    StSegmentStackFragment.this.scanHelper.unregisterReceivers();
                    ((MainActivity) StSegmentStackFragment.this.getActivity()).changeFragment(R.id.nav_st_action, StActionSelectionFragment.getConstructorArguments(StSegmentStackFragment.this.user, segmentStackNew, true));
                } else {
                    Toast.makeText(StSegmentStackFragment.this.getContext(), R.string.st_seg_stack_save_less_2_seg_sel, Toast.LENGTH_LONG).show();
                    StSegmentStackFragment.this.scanHelper.unregisterReceivers();
                    //go to action selection with the previous segment stack with less than 2 elements
                    ((MainActivity) StSegmentStackFragment.this.getActivity()).changeFragment(R.id.nav_st_action, StActionSelectionFragment.getConstructorArguments(StSegmentStackFragment.this.user, null, true));
                }
            }
        });

        return view;
    }

    /**
     * Shows the shared area as a warning: icon and text visible, progress hidden. Each rejection
     * of a barcode uses it, replacing a loading state shown before.
     */
    private void writeMessage(int messageStringId) {
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.loadingProgress.setVisibility(View.GONE);
        this.warnImage.setVisibility(View.VISIBLE);

        this.messageView.setText(this.getContext().getResources().getString(messageStringId));
        this.messageView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the progress bar in the shared area while a barcode is being resolved.
     */
    private void showLoading() {
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.loadingProgress.setVisibility(View.VISIBLE);
        this.warnImage.setVisibility(View.GONE);
        this.messageView.setVisibility(View.GONE);
    }

    /**
     * Shared entry point for the text field, the add button and the scan helper. Empty codes and
     * codes already in the stack are rejected first. The comparison uses the segment id when
     * isIdValue is true; otherwise it uses the segment code, and only when a code column is
     * configured. Example: if the stack holds a segment with id "S1", scanning "S1" as an id stops
     * here with the exists message. Otherwise loading is shown and connectivity is checked. Each
     * later branch ends in readSegmentFromDatabase, so a segment is only ever added from the local
     * database.
     */
    private void handleNewBarcodeAdded(final String barcode, final boolean isIdValue, final String language) {

        if(barcode == null || barcode.isEmpty()) {
            writeMessage(R.string.st_scanned_barcode_empty);
            return;
        } else if(this.segmentStackNew != null && !this.segmentStackNew.isEmpty() && this.segmentStackNew.stream().anyMatch(seg ->
                (isIdValue && barcode.equals(seg.getSegmentId())) || (!isIdValue && this.trackingConfig.getSegmentCodeColumn() != null && !this.trackingConfig.getSegmentCodeColumn().isEmpty() && barcode.equals(seg.getSegmentCode()))
        )) {
            //there is already a segment in the segment stack with the same segment id/code
            writeMessage(R.string.st_segment_stack_code_exists);
            return;
        }

        showLoading();

        this.runner.executeAsync(new InternetConnectionAvailableTask(this.getContext(), this.projectConfiguration) {
            @Override
            public void onResultAvailable(boolean internetAvailable) {
                // When online, the download task runs first for this barcode. Its onFinish, like
                // both failure callbacks, then searches the database as the offline path does.
                if(internetAvailable) {
                    //get segment data from server for scanned segment
                    StSegmentStackFragment.this.runner.executeAsync(new SegmentDataDownloadTask(StSegmentStackFragment.this.getContext(), StSegmentStackFragment.this.getActivity(), StSegmentStackFragment.this.projectConfiguration,  barcode, isIdValue, StSegmentStackFragment.this.trackingConfig){
                        @Override
                        public void onPrepare() {

                        }
                        @Override
                        public void onDialogInputFailed() {
                            //dialog input failed, try to read from database
                            Toast.makeText(StSegmentStackFragment.this.getContext(), R.string.st_status_error_dialog, Toast.LENGTH_LONG).show();
                            readSegmentFromDatabase(StSegmentStackFragment.this.runner, barcode, isIdValue, language);
                        }

                        @Override
                        public void onInternetConnectionMissing() {
                            //no internet connection to download, try to read from database
                            Toast.makeText(StSegmentStackFragment.this.getContext(), R.string.st_status_error_internet, Toast.LENGTH_LONG).show();
                            readSegmentFromDatabase(StSegmentStackFragment.this.runner, barcode, isIdValue, language);
                        }

                        @Override
                        public void onFinish() {
                            //search segment in database
                            readSegmentFromDatabase(StSegmentStackFragment.this.runner, barcode, isIdValue, language);
                        }

                    });
                } else {
                    //no internet connection at all, try to read from database
                    readSegmentFromDatabase(StSegmentStackFragment.this.runner, barcode, isIdValue, language);
                }
            }
        });
    }

    /**
     * call runs the lookup by id or code, limited to the project of projectConfiguration.
     * onAfterTaskExecution then decides in this order: status mismatch, approved status mismatch,
     * already in stack, add. The duplicate test here compares segment ids, so it also rejects a
     * segment found by its code whose id is already in the stack.
     */
    private void readSegmentFromDatabase(TaskRunner runner, final String identifier, final boolean isIdValue, final String language) {
        ProconLogger.logDebug("Reading segment from database for identifier " + identifier + " which is segment id=" + isIdValue, this.getClass().getName());
        //Task to search for scanned segment in database
        runner.executeAsync(new BaseTask<Segment>() {
            @Override
            public void onAfterTaskExecution(Segment segment) {
                if(segment != null) {
                    //Segment with scanned code was found
                    boolean matchesStatus = doesStatusMatch(segment);
                    boolean matchesApprovedStatus = doesApprovedStatusMatch(segment);

                    // When both statuses differ, only the status message is shown.
                    if(!matchesStatus || !matchesApprovedStatus) {
                        //status or approved status doesnt match with status in segment stack
                        if(!matchesStatus) {
                            writeMessage(R.string.st_seg_stack_error_status_not_match);
                        } else {
                            writeMessage(R.string.st_seg_stack_error_approved_status_not_match);
                        }
                    } else if(StSegmentStackFragment.this.segmentStackNew.stream().anyMatch(seg -> seg.getSegmentId() != null && seg.getSegmentId().equals(segment.getSegmentId()))) {
                        //segment was added meanwhile by an earlier scan of the same barcode
                        writeMessage(R.string.st_segment_stack_code_exists);
                    } else {
                        //add segment to stack and update UI
                        StSegmentStackFragment.this.segmentStackNew.add(segment);
                        // The adapter displays this same list, so it must be notified after the
                        // add. Hiding the loading area ends the busy state started in
                        // handleNewBarcodeAdded.
                        StSegmentStackFragment.this.segmentStackAdapter.notifyDataSetChanged();
                        StSegmentStackFragment.this.loadingLayout.setVisibility(View.GONE);
                    }

                } else {
                    //no segment was found -> warning message
                    writeMessage(R.string.st_status_error_segment);
                }
            }

            @Override
            public Segment call() throws Exception {
                //search in database by segment id or segment code (chosen by parameter)
                Segment returnVal;
                if(isIdValue) {
                    returnVal = database.getSegmentDAO().getSegmentBySegmentId(identifier, StSegmentStackFragment.this.projectConfiguration.getProject().getId());
                } else {
                    returnVal = database.getSegmentDAO().getSegmentBySegmentCode(identifier, StSegmentStackFragment.this.projectConfiguration.getProject().getId());
                }
                return returnVal;
            }
        });
    }

    /**
     * The first segment in the stack is the only reference, and an empty stack accepts any
     * segment. The method compares the "value" fields of the status column entries. Both missing
     * counts as a match; one missing, or a JSON read error, counts as a mismatch. Example:
     * reference "done" with new "done" gives true, while a new segment without a value gives
     * false.
     */
    private boolean doesStatusMatch(Segment segmentToAdd) {
        /*
        check if segment status of scanned segment is equals with segment status of other segments in segment stack
         */
        if(this.segmentStackNew.size() < 1) {
            return true;
        }

        JSONObject statusInStack = this.segmentStackNew.get(0).getEntry(this.trackingConfig.getStatusColumn());
        JSONObject statusInAdd = segmentToAdd.getEntry(this.trackingConfig.getStatusColumn());

        String valueStatusInStack = null;
        String valueStatusInAdd = null;
        try {
            if(statusInStack != null && statusInStack.has("value") && !statusInStack.isNull("value")) {
                valueStatusInStack = statusInStack.getString("value");
            }

            if(statusInAdd != null && statusInAdd.has("value") && !statusInAdd.isNull("value")) {
                valueStatusInAdd = statusInAdd.getString("value");
            }
        } catch (JSONException e) {
            ProconLogger.logError(e, this.getClass().getName());
            return false;
        }


        if(valueStatusInStack == null && valueStatusInAdd == null) {
            return true;
        } else if(valueStatusInStack == null || valueStatusInAdd == null){
            return false;
        } else {
            return valueStatusInStack.equals(valueStatusInAdd);
        }
    }

    /**
     * Same comparison as doesStatusMatch, but on the approved status column. It always returns
     * true when the stack is empty or the tracking configuration has no approved status, null or
     * empty.
     */
    private boolean doesApprovedStatusMatch(Segment segmentToAdd) {
        /*
        check if approved entry of scanned segment is equals with approved entry of other segments in segment stack
         */
        if(this.segmentStackNew.size() < 1 || this.trackingConfig.getApprovedStatus() == null || this.trackingConfig.getApprovedStatus().length() == 0) {
            return true;
        }

        JSONObject apprStatusInStack = this.segmentStackNew.get(0).getEntry(this.trackingConfig.getApprovedStatusColumn());
        JSONObject apprStatusInAdd = segmentToAdd.getEntry(this.trackingConfig.getApprovedStatusColumn());

        String valueApprStatusInStack = null;
        String valueApprStatusInAdd = null;
        try {
            if(apprStatusInStack != null && apprStatusInStack.has("value") && !apprStatusInStack.isNull("value")) {
                valueApprStatusInStack = apprStatusInStack.getString("value");
            }

            if(apprStatusInAdd != null && apprStatusInAdd.has("value") && !apprStatusInAdd.isNull("value")) {
                valueApprStatusInAdd = apprStatusInAdd.getString("value");
            }
        } catch (JSONException e) {
            ProconLogger.logError(e, this.getClass().getName());
            return false;
        }


        if(valueApprStatusInStack == null && valueApprStatusInAdd == null) {
            return true;
        } else if(valueApprStatusInStack == null || valueApprStatusInAdd == null){
            return false;
        } else {
            return valueApprStatusInStack.equals(valueApprStatusInAdd);
        }
    }

    /**
     * Handles the device back action with the same navigation as the on-screen back button, but
     * also works when the helper was never created.
     */
    @Override
    public void backButtonPressed() {
        ProconLogger.logDebug("Back button clicked. Returning to segment tracking action fragment", this.getClass().getName());
        if(this.scanHelper != null) {
            this.scanHelper.unregisterReceivers();
        }
        ((MainActivity) this.getActivity()).changeFragment(R.id.nav_st_action, StActionSelectionFragment.getConstructorArguments(this.user, null, false));
    }

    /**
     * The helper exists only after onCreateView, which is why these lifecycle forwards check for
     * null.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(this.scanHelper != null) {
            this.scanHelper.handleOnResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(this.scanHelper != null) {
            this.scanHelper.handleOnPause();
        }
    }

    /**
     * The helper is released before the fragment's own destroy runs.
     */
    @Override
    public void onDestroy() {
        if(this.scanHelper != null) {
            this.scanHelper.handleOnDestroy();
        }
        super.onDestroy();
    }

    /**
     * Start and stop add nothing; the scan helper is tied to resume and pause instead.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
