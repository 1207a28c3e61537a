/*
 * Reads a user and an action type from the fragment arguments, falling back to the saved state,
 * and loads the active project's segment tracking and project configuration on a worker thread
 * that onCreateView waits for. It then wires a barcode scan helper, a text field and three buttons
 * so that every entered or scanned segment code reaches onSegmentScanned. That method switches on
 * the action type: three cases unregister the scan receivers and switch MainActivity to another
 * fragment, passing the code and an isIdValue flag, while the undo case starts an undo service
 * whose callback returns to action selection. A static field exposes the fragment whose view was
 * created last, and lifecycle callbacks forward resume, pause and destroy to the scan helper.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.io.SegmentTrackingBarcodeScanHelper;
import de.zalteto.procon.mobile.model.IBackButtonListener;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.Segment;
import de.zalteto.procon.mobile.room.entity.SegmentTrackingConfiguration;
import de.zalteto.procon.mobile.room.entity.SimpleUser;
import de.zalteto.procon.mobile.service.SegmentStatusUndoService;
import de.zalteto.procon.mobile.task.TaskRunner;
import de.zalteto.procon.mobile.ui.components.button.MtcFloatingActionButton;

import java.io.Serializable;
import java.util.List;

/**
 * Fragment to scan or enter a segment code and pass it on to the selected action type.
 */
public class StScanSelectionFragment extends Fragment implements IBackButtonListener {
    /**
     * Saved instance for serialization.
     */
    private Bundle savedInstanceState;
    /**
     * Container view for the UI.
     */
    private View root;

    /**
     * Taken from the arguments or the saved state, and passed on in the arguments of every
     * fragment this one navigates to.
     */
    private SimpleUser user;
    /**
     * Chooses the branch in onSegmentScanned, which needs it non-null because switching on a null
     * enum throws NullPointerException.
     */
    private StScanActionType actionType;
    /**
     * Set in onCreateView and cleared in onDestroy only while it still points at the fragment
     * being destroyed, so a newer fragment's reference is not wiped.
     */
    public static StScanSelectionFragment instance;

    /**
     * Filled by the worker thread in onCreateView. Its segment code column decides the isIdValue
     * flag for scanned and typed codes, and it is handed to the scan helper.
     */
    private SegmentTrackingConfiguration trackingConfig;
    /**
     * Filled by the same worker thread and handed to the undo service.
     */
    private ProjectConfiguration projectConfiguration;

    /**
     * Created in onCreateView, so the lifecycle callbacks null-check it in case they run before a
     * view exists.
     */
    private SegmentTrackingBarcodeScanHelper scanHelper;

    /**
     * Default constructor without input arguments.
     */
    public StScanSelectionFragment() {}

    /**
     * Returns the fragment most recently set in onCreateView, or null once that fragment has been
     * destroyed. It stays null until a view has been created once.
     */
    public static StScanSelectionFragment get() {
        return instance;
    }

    /**
     * Copies "user" and "type" only when the key is present and its value non-null, so values
     * already set are kept otherwise; a null or empty bundle changes nothing. A value of the wrong
     * class makes the cast throw ClassCastException.
     */
    private void handleInput(Bundle input) {
        if (input != null && !input.isEmpty()) {
            if (input.containsKey("user")) {
                Serializable temp = input.getSerializable("user");
                if (temp != null) {
                    this.user = (SimpleUser) temp;
                }
            }

            if (input.containsKey("type")) {
                Serializable temp = input.getSerializable("type");
                if (temp != null) {
                    this.actionType = (StScanActionType) temp;
                }
            }
        }
    }

    /**
     * Uses the same keys handleInput reads. It returns null when both inputs are null and
     * otherwise puts only the non-null ones, so (user, null) gives a bundle holding just "user".
     */
    public static Bundle getConstructorArguments(SimpleUser user, StScanActionType actionType) {
        if (user == null && actionType == null) {
            return  null;
        }
        Bundle result = new Bundle();
        if (user != null) {
            result.putSerializable("user", user);
        }
        if (actionType != null) {
            result.putSerializable("type", actionType);
        }
        return result;
    }

    /**
     * Adds the bundle built in onCreateView, so user and type survive recreation and are read back
     * by the fallback branches there.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.savedInstanceState != null) {
            outState.putAll(this.savedInstanceState);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Arguments are applied first; the saved state below is only a fallback for values the
        // arguments did not provide.
        this.handleInput(this.getArguments());

        // A fresh bundle lets the puts below run without null checks when there is no saved state.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }

        // A known user is recorded for later saving; otherwise it is restored from the saved state
        // if present.
        if (this.user != null) {
            savedInstanceState.putSerializable("user", this.user);
        } else if (savedInstanceState.containsKey("user")) {
            this.user = (SimpleUser) savedInstanceState.getSerializable("user");
        }

        if (this.actionType != null) {
            savedInstanceState.putSerializable("type", this.actionType);
        } else if (savedInstanceState.containsKey("type")){
            Serializable temp = savedInstanceState.getSerializable("type");
            if (temp != null) {
                this.actionType = (StScanActionType) temp;
            }
        }

        // Kept so that onSaveInstanceState can copy it into the outgoing state.
        this.savedInstanceState = savedInstanceState;
        this.root = inflater.inflate(R.layout.fragment_st_scan_selection, container, false);
        StScanSelectionFragment.instance = this;

        // The cast requires the host to be MainActivity. Its floating button is hidden while this
        // screen is shown.
        MainActivity activity = (MainActivity) this.getActivity();
        MtcFloatingActionButton fab = activity.getFloatingButton();
        if (fab != null) {
            fab.hide();
        }

        // Both queries use MainActivity.activeProject, which must be set before this view is
        // created.
        Thread thread = new Thread() {
            @Override
            public void run() {
                ProconMobileDatabase mobileDb = ProconMobileDatabase.getInstance(getContext());
                trackingConfig = mobileDb.getSegmentTrackingConfigurationDAO().getSegmentTrackingConfigurationForProject(MainActivity.activeProject.getProject().getId());
                projectConfiguration = mobileDb.getProjectDAO().getProject(MainActivity.activeProject.getProject().getId());
            }
        };

        thread.start();
        try {
            // Joining makes onCreateView block until both configurations are loaded, so
            // trackingConfig is set before the scan helper is built with it.
            thread.join();
        } catch (InterruptedException e) {
            // On interruption the error is only logged and setup continues, possibly with
            // configurations still unset.
            ProconLogger.logError(e,this.getClass().getName());
        }

        // scanHelper is assigned further down, before any click can arrive, so the listener sees
        // it set.
        ImageButton backbutton = this.root.findViewById(R.id.button_sel_scan_back);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProconLogger.logDebug("Back button clicked. Returning to segment tracking action type fragment", this.getClass().getName());
                scanHelper.unregisterReceivers();
                MainActivity activity = (MainActivity) getActivity();
                Bundle args = StActionSelectionFragment.getConstructorArguments(user, null, false);
                activity.changeFragment(R.id.nav_st_action, args);
            }
        });

        // The anonymous subclass writes each callback's result into debug text views and routes
        // scanned codes to onSegmentScanned.
        scanHelper = new SegmentTrackingBarcodeScanHelper(this.getActivity(), this.trackingConfig) {
            @Override
            public void onReceiverAvailable(StScanSourceType sourceType) {
                // Other source types leave the availability text unchanged.
                if (sourceType == StScanSourceType.ZEBRA) {
                    TextView availabilityText = (TextView) root.findViewById(R.id.text_debug_st_scan_datawedge);
                    availabilityText.setText("DataWedge is available!");
                } else if (sourceType == StScanSourceType.CIPHERLAB) {
                    TextView availabilityText = (TextView) root.findViewById(R.id.text_debug_st_scan_datawedge);
                    availabilityText.setText("CipherLab device is connected!");
                }
            }

            @Override
            public void onCodeScanned(Activity context, String scanValue, StScanSourceType sourceType) {
                TextView segmentData = (TextView) root.findViewById(R.id.text_debug_st_scan_text);
                TextView sourceTypeData = (TextView) root.findViewById(R.id.text_debug_st_scan_type);

                segmentData.setText("Scanning code returned data: " + scanValue);
                sourceTypeData.setText("Scanning code returned source type: " + sourceType.toString());
                // A null or empty segment code column passes true for isIdValue.
                onSegmentScanned(context, scanValue, trackingConfig.getSegmentCodeColumn() == null || trackingConfig.getSegmentCodeColumn().length() == 0);
            }

            @Override
            public void onErrorWhileScanning(String scanErrorValue, StScanSourceType sourceType) {
                TextView scanError = (TextView) root.findViewById(R.id.text_debug_st_scan_error);

                scanError.setText("Scanning process resulted in error: " + scanErrorValue);
            }
        };

        // Must run after construction, and before isBarcodeScan is read for the button visibility
        // below.
        this.scanHelper.init();

        Button btnScanBtn = (Button) this.root.findViewById(R.id.button_st_scan_qr);
        // The two scan buttons are mutually exclusive: barcode mode shows the barcode button and
        // hides this one, and vice versa. Both start the same scan.
        btnScanBtn.setVisibility(this.scanHelper.isBarcodeScan() ? View.GONE : View.VISIBLE);
        btnScanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanHelper.initiateScan();
            }
        });

        Button btnBarcodeScanBtn = (Button) this.root.findViewById(R.id.button_st_scan_barcode);
        btnBarcodeScanBtn.setVisibility(this.scanHelper.isBarcodeScan() ? View.VISIBLE : View.GONE);
        btnBarcodeScanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanHelper.initiateScan();
            }
        });

        // Focus is requested so input arrives in this field without tapping it.
        EditText segmentIdText = this.root.findViewById(R.id.editText_st_scan_sgement_id);
        segmentIdText.requestFocus();
        // Treats the field as scanner input: content is submitted when it ends with a newline or
        // grows by more than four characters in one change. Pasting "AB12345" into an empty field
        // gives 7 - 0 = 7 > 4 and submits; typing one character at a time gives a difference of 1
        // and waits for a newline.
        segmentIdText.addTextChangedListener(new TextWatcher() {
            // Length before the current change, recorded in beforeTextChanged and compared in
            // onTextChanged.
            private int lengthBefore = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lengthBefore = s == null ? 0 : s.toString().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s == null ? null : s.toString();
                int length = content == null ? 0 : content.length();
                if (content != null && content.length() > 0 && (content.endsWith("\n") || length - lengthBefore > 4)) {
                    ProconLogger.logDebug("Adding Barcode in on text changed after new line entered or due to length diff " + (length - lengthBefore), getClass().getName());
                    // Drops one trailing newline, so "S-17\n" becomes "S-17".
                    String realScanValue = content.endsWith("\n") ? content.substring(0, content.length() - 1) : content;
                    onSegmentScanned(getActivity(), realScanValue, trackingConfig.getSegmentCodeColumn() == null || trackingConfig.getSegmentCodeColumn().isEmpty());
                    // Clearing fires this watcher again with empty content, which the length check
                    // above ignores.
                    segmentIdText.setText("");
                    segmentIdText.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Submits the current field content without waiting for a newline or length jump; an empty
        // field only shows an error toast.
        Button manualLoadBtn = root.findViewById(R.id.button_st_scan_manual_load);
        manualLoadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = segmentIdText.getText().toString();
                Log.d("DEBUG", "Clicked manual segment load button with segment ID " + input);
                if (input == null || input.equals("")) {
                    Toast.makeText(getContext(), R.string.st_sel_scan_maual_error_empty, Toast.LENGTH_LONG).show();
                } else {
                    // Manually entered values always pass true for isIdValue. Scanned
                    // values depend on the segment code column.
                    onSegmentScanned(requireActivity(), input, true);
                }
            }
        });

        return root;
    }

    /**
     * A null or empty code is ignored. For the navigating cases the receivers are unregistered
     * before the switch; the undo case does so in its completion callback, and STACK only shows a
     * toast and stays on this screen.
     */
    public void onSegmentScanned(Activity context, String realScanValue, boolean isIdValue) {
        if (realScanValue != null && !"".equals(realScanValue)) {
            switch (this.actionType) {
                case STATUS:
                    this.scanHelper.unregisterReceivers();
                    Bundle changeArgs = StChangeStatusFragment.getConstructorArguments(this.user, null, realScanValue, isIdValue);
                    MainActivity activity = (MainActivity) context;
                    activity.changeFragment(R.id.nav_st_change, changeArgs);
                    break;
                case STACK:
                    Toast.makeText(this.getContext(), "Scanned id " + realScanValue + ". Function not implemented yet.", Toast.LENGTH_LONG).show();
                    break;
                case VIEW_SEGMENT:
                    this.scanHelper.unregisterReceivers();
                    Bundle dataArgs = StSegmentDataFragment.getConstructorArguments(this.user, null, null, null, realScanValue, isIdValue);
                    activity = (MainActivity) context;
                    activity.changeFragment(R.id.nav_st_data, dataArgs);
                    break;
                case VIEW_STATUS_CHANGES:
                    this.scanHelper.unregisterReceivers();
                    Bundle statusArgs = StStatusChangeFragment.getConstructorArguments(this.user, realScanValue, isIdValue);
                    activity = (MainActivity) context;
                    activity.changeFragment(R.id.nav_st_view_status, statusArgs);
                    break;
                case UNDO_STATUS:
                    // Overrides finishedUndo to show the outcome, drop the stack, unregister the
                    // receivers and return to action selection.
                    SegmentStatusUndoService undoService = new SegmentStatusUndoService(this.getActivity(), this.getContext(), this.projectConfiguration, new TaskRunner()) {
                        @Override
                        public void finishedUndo() {
                            if (this.isSuccess()) {
                                Toast.makeText(getContext(), R.string.st_undo_segment_status_success, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getContext(), this.getErrorMessage(), Toast.LENGTH_LONG).show();
                            }

                            // The stack is cleared when any of its segments has a segment id equal
                            // to the code, whether or not the code was marked as an id value.
                            List<Segment> stack = StActionSelectionFragment.getStack();
                            if (stack != null) {
                                if (stack.stream().anyMatch((segm) -> segm.getSegmentId().equals(realScanValue))) {
                                    StActionSelectionFragment.removeStack();
                                }
                            }

                            scanHelper.unregisterReceivers();
                            Bundle selectionArgs = StActionSelectionFragment.getConstructorArguments(user, null, false);
                            MainActivity activity = (MainActivity) context;
                            activity.changeFragment(R.id.nav_st_action, selectionArgs);
                        }
                    };
                    // Starts the undo for the code with the same isIdValue flag the navigating
                    // cases pass on.
                    undoService.undoSingleSegmentStatusChange(realScanValue, isIdValue);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Performs the same navigation as the on-screen back button but null-checks scanHelper, since
     * this can be called before a view was created.
     */
    @Override
    public void backButtonPressed() {
        ProconLogger.logDebug("Back button pressed. Returning to ring damage fragment", this.getClass().getName());
        if (this.scanHelper != null) {
            this.scanHelper.unregisterReceivers();
        }
        MainActivity activity = (MainActivity) this.getActivity();
        Bundle args = StActionSelectionFragment.getConstructorArguments(this.user, null, false);
        activity.changeFragment(R.id.nav_st_action, args);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.scanHelper != null) {
            this.scanHelper.handleOnResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.scanHelper != null) {
            this.scanHelper.handleOnPause();
        }
    }

    /**
     * The helper is shut down before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (this.scanHelper != null) {
            this.scanHelper.handleOnDestroy();
        }
        if (StScanSelectionFragment.instance == this) {
            StScanSelectionFragment.instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
