package de.zalteto.procon.mobile.ui.ringdamage;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.model.IBackButtonListener;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.entity.RingDamageConfiguration;
import de.zalteto.procon.mobile.room.entity.RingKeyStonePosition;
import de.zalteto.procon.mobile.task.BaseTask;
import de.zalteto.procon.mobile.task.TaskRunner;
import de.zalteto.procon.mobile.ui.components.button.MtcFloatingActionButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Fragment for adding a new ring. To create a new damage, the ring must not
 * exist at another damage.
 */
public class RingDamageAddRingFragment extends Fragment implements IBackButtonListener {

    /** List of ring types as string (see class <tt>RingDamageConfiguration</tt>) */
    private List<String> ringTypes;

    /** Spinner that holds the ring types as selectable drop-down list value */
    private Spinner ringTypeSpinner;
    /** ArrayAdapter for list binding for the drop-down */
    private ArrayAdapter<String> ringTypeAdapter;

    /** EditText field for ring number on which basis the ring type is identified */
    private EditText ringInput;

    /** Database instance for db access */
    private ProconMobileDatabase database;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_add_ring, container, false);
        this.ringTypes = new ArrayList<>();

        this.database = ProconMobileDatabase.getInstance(root.getContext());
        // The query runs on a separate thread, and the join below blocks until it finishes. This
        // way ringTypes is fully loaded before the adapter is built from it. The adapter takes
        // this same list instance, so the list must not be replaced later, only changed.
        Thread getRingTypeAsyncTask = new Thread() {
            @Override
            public void run() {
                List<String>  ringTypesForActiveProject = database
                        .getRingDamageConfigurationDAO()
                        .getRingTypesForProject(MainActivity.activeProject.getProject().getId());

                // A null result leaves the list empty rather than failing.
                if(ringTypesForActiveProject != null)
                    ringTypes.addAll(ringTypesForActiveProject);
            }
        };
        getRingTypeAsyncTask.start();
        try {
            getRingTypeAsyncTask.join();
        } catch (InterruptedException e) {
            // If interrupted, the list may be empty or partial. The spinner then shows only what
            // was loaded, and saving reports a missing type.
            ProconLogger.logError(e, RingDamageAddRingFragment.class.getName());
        }

        final TaskRunner runner = new TaskRunner();

        // The float button is not necessary on this page.
        MainActivity callingActivity = (MainActivity) this.getActivity();
        MtcFloatingActionButton floatingButton = callingActivity.getFloatingButton();
        if (floatingButton != null) {
            floatingButton.hide();
        }

        // Back button redirect to ring damage view
        ImageButton backButton = root.findViewById(R.id.button_add_ring_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProconLogger.logDebug("Back button clicked. Returning to ring damage fragment", this.getClass().getName());
                MainActivity callingActivity = (MainActivity) getActivity();
                callingActivity.changeFragment(R.id.nav_rd_view, null);
            }
        });

        // The spinner holds the selectable ring types
        this.ringTypeSpinner = root.findViewById(R.id.spinner_add_ring_ring_type);
        this.ringTypeAdapter = new ArrayAdapter<>(root.getContext(), android.R.layout.simple_spinner_dropdown_item, this.ringTypes);
        this.ringTypeSpinner.setAdapter(this.ringTypeAdapter);

        // If an ring number between is enter, the corresponding ring identifier is search in a background thread.
        this.ringInput = root.findViewById(R.id.editText_add_ring_ring);
        this.ringInput.addTextChangedListener(new TextWatcher() {

            Runnable runnable;
            // The handler is created on the thread that builds the view, so the posted runnable
            // runs there. executeAsync then moves the lookup to the background.
            final Handler handler = new Handler();

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each edit cancels the pending lookup, and afterTextChanged posts a new one.
                // Typing "1", "2", "3" quickly therefore starts only one identification, 800 ms
                // after the last keystroke, for "123".
                this.handler.removeCallbacks(runnable);
            }

            /* ignore */
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        ProconLogger.logDebug("Start ring type identification for ring number " + ringInput.getText(), getClass().getName());
                        runner.executeAsync(new RingTypeIdentifier());
                    }
                };
                handler.postDelayed(runnable, 800);
            }
        });

        // Save button processing ring number and select damage type
        Button buttonSave = root.findViewById(R.id.button_add_ring_save);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProconLogger.logDebug("Saving ring", this.getClass().getName());
                // Only a null Editable is caught here. An empty field passes this check and fails
                // the integer parse below, which shows the read error message.
                if(ringInput.getText() == null) {
                    Toast.makeText(root.getContext(),
                            root.getResources().getString(R.string.add_ring_missing_ring),
                            Toast.LENGTH_LONG
                    ).show();
                    ProconLogger.logDebug("Error: empty ring input field", this.getClass().getName());
                }
                else {

                    final String selectedItem = (ringTypeSpinner.getSelectedItem() == null) ? null : ringTypeSpinner.getSelectedItem().toString();
                    if(selectedItem == null) {
                        // If not selected item in spinner is selected, a toast with a message which describes the error is displayed
                        Toast.makeText(root.getContext(),
                                root.getResources().getString(R.string.add_ring_missing_type),
                                Toast.LENGTH_LONG
                        ).show();
                        ProconLogger.logDebug("Error: missing ring type field", this.getClass().getName());
                    } else {
                        // Convert the given ring input as string to integer value
                        final Integer[] ringValue = {null};

                        if(ringInput.getText() != null && !ringInput.getText().toString().isEmpty()) {
                            try {
                                ringValue[0] = Integer.parseInt(ringInput.getText().toString());
                            } catch (NumberFormatException e) {
                                ProconLogger.logError(e, this.getClass().getName());
                            }
                        }

                        // If the value is null, then it is not possible to convert the given string into
                        // an integer value. --> issues a message for error handling.
                        if(ringValue[0] == null) {
                            Toast.makeText(root.getContext(),
                                    root.getResources().getString(R.string.add_ring_error_read_ring),
                                    Toast.LENGTH_LONG
                            ).show();
                            ProconLogger.logDebug("Error while converting ring input to integer", this.getClass().getName());
                        }
                        else {
                            // Execute processing as back ground task. If it is OK to move to ring damage
                            // detail view (on-after task execution, then the detail view is opened)
                            runner.executeAsync(new BaseTask() {
                                // Returns null on success, or a localized message that is shown as
                                // a toast. The checks run in order and the first failure wins:
                                // range, then an existing damage for the ring, then a missing key
                                // stone position.
                                @Override
                                public Object call() throws Exception {

                                    // Get ring damage configurations
                                    RingDamageConfiguration rdConfig = database
                                            .getRingDamageConfigurationDAO()
                                            .getRingDamageConfiguration(
                                                MainActivity.activeProject.getProject().getId(),
                                                selectedItem
                                            );

                                    // A null minimum or maximum means no bound on that side. Both
                                    // bounds are inclusive: with min 10 and max 20, ring 9 is
                                    // rejected and rings 10 and 20 are accepted.
                                    if(rdConfig.getMinRing() != null && ringValue[0] < rdConfig.getMinRing()) {
                                        ProconLogger.logDebug("Error: the entered ring is smaller than the allowed ring number", getClass().getName());
                                        return root.getResources().getString(R.string.add_ring_ring_smaller_min);
                                    }

                                    if(rdConfig.getMaxRing() != null && ringValue[0] > rdConfig.getMaxRing()) {
                                        ProconLogger.logDebug("Error: the entered ring number is larger than the allowed ring number.", getClass().getName());
                                        return root.getResources().getString(R.string.add_ring_ring_larger_max);
                                    }

                                    if (database.getRingDamageDAO().damageWithRingExists(MainActivity.activeProject.getProject().getId(), ringValue[0])) {
                                        ProconLogger.logDebug("Error: a damage already exists for the entered ring " + String.valueOf(ringValue[0]), getClass().getName());
                                        return root.getResources().getString(R.string.add_ring_ring_already_exists);
                                    }

                                    // Get ring keystone position from data base. An key stone position must exist
                                    // for each valid ring.
                                    RingKeyStonePosition keyStonePosition = database.getRingKeyStonePositionDAO()
                                            .getRingKeyStonePosition(
                                                    MainActivity.activeProject.getProject().getId(),
                                                    ringValue[0]
                                            );

                                    if(keyStonePosition == null) {
                                        ProconLogger.logDebug("Error: No key stone position exists for the select ring " + String.valueOf(ringValue[0]), getClass().getName());
                                        return root.getResources().getString(R.string.add_ring_missing_keystone_pos);
                                    }

                                    // Update database entity. The ring type depends on the selected
                                    // ring drop-down list
                                    keyStonePosition.setRingType(selectedItem);
                                    // The selected type is stored on the key stone position before
                                    // navigating. A later identification for this ring then
                                    // returns it directly from the stored type, without searching
                                    // the configurations.
                                    database.getRingKeyStonePositionDAO().updateRingKeyStonePosition(keyStonePosition);

                                    return null;
                                }

                                @Override
                                public void onAfterTaskExecution(Object result) {
                                    if(result == null) {
                                        ProconLogger.logDebug("Input ok. Forward to ring damage details page", this.getClass().getName());
                                        MainActivity callingActivity = (MainActivity) getActivity();
                                        // Navigation happens only when every check passed. By then
                                        // the key stone position is already updated.
                                        callingActivity.changeFragment(R.id.nav_rd_view_details, RingDamageDetailsFragment.getConstructorArguments(ringValue[0], selectedItem, null));
                                    }
                                    else {
                                        Toast.makeText(root.getContext(), result.toString(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
        return root;
    }

    @Override
    public void backButtonPressed() {
        ProconLogger.logDebug("Back button pressed. Returning to ring damage fragment", this.getClass().getName());
        // The hardware back button leads to the same view as the on-screen back button.
        MainActivity callingActivity = (MainActivity) getActivity();
        callingActivity.changeFragment(R.id.nav_rd_view, null);
    }

    /**
     * Guesses the ring type for the entered ring number and preselects it in the spinner. An empty
     * or non-numeric input leaves ringValue null, so call() returns null and the first spinner
     * item is selected.
     */
    private class RingTypeIdentifier extends BaseTask {

        private Integer ringValue;

        @Override
        public void onBeforeTaskExecution() {
            // The field is read and parsed here so that call() works only on the parsed value and
            // never touches the view.
            String inputValue = ringInput.getText().toString();
            if(inputValue != null && !inputValue.isEmpty()) {
                try {
                    this.ringValue = Integer.parseInt(inputValue);
                } catch (NumberFormatException e) {
                    ProconLogger.logError(e, getClass().getName());
                    this.ringValue = null;
                }
            }
        }

        @Override
        public Object call() throws Exception {

            if(ringValue != null) {

                // Get the key stone position for the entered ring. If none is found, that ring type cannot
                // be identified.
                RingKeyStonePosition keyStonePosition = database
                        .getRingKeyStonePositionDAO()
                        .getRingKeyStonePosition(
                                MainActivity.activeProject.getProject().getId(),
                                ringValue
                        );

                if(keyStonePosition != null)
                {
                    // If already an ring type is stored for the entered ring, this ring type is
                    // returned
                    if(keyStonePosition.getRingType() != null && !keyStonePosition.getRingType().isEmpty()) {
                        return keyStonePosition.getRingType();
                    }
                    else {

                        // Otherwise all ring damage configurations of the project are checked one by one.

                        List<RingDamageConfiguration> damageConfigurations = database.getRingDamageConfigurationDAO()
                                .getRingDamageConfigurationsForProject(MainActivity.activeProject.getProject().getId());

                        if(damageConfigurations == null || damageConfigurations.size() == 0) {
                            ProconLogger.logDebug("Ring type identifier: damage configurations are empty", getClass().getName());
                            return null;
                        } else {

                            // Precedence among configurations: any key stone match returns at
                            // once, even from a later config. Otherwise the last config whose ring
                            // list contains the ring wins. Otherwise the first standard-ring
                            // config is used.
                            String standardRingValue = null;

                            for(RingDamageConfiguration config : damageConfigurations) {

                                // A config without a key stone image mapper is skipped entirely.
                                // Its standard-ring flag and ring list are never checked either.
                                if(config.getKeyStonePosImageMapper() == null)
                                    continue;

                                // Check key stone position list from ring damage config
                                Iterator<String> key = config.getKeyStonePosImageMapperAsJson().keys();
                                // Only the JSON keys are compared, and the comparison is exact and
                                // case-sensitive against the key stone position of the ring.
                                while(key.hasNext()) {

                                    String storedKeyStonePosition = key.next();
                                    if(keyStonePosition.getKeyStonePosition() != null &&
                                       storedKeyStonePosition != null &&
                                       storedKeyStonePosition.equals(keyStonePosition.getKeyStonePosition())) {

                                        // The config contains the key stone position as part of key.
                                        return config.getRingType();
                                    }
                                }

                                // Check standard ring definition of ring damage config
                                if(config.getStandardRing() && standardRingValue == null) {
                                    // Only the first standard config is kept. A ring-list match
                                    // found earlier also blocks it, because the value is no longer
                                    // null.
                                    standardRingValue = config.getRingType();
                                }

                                // Check ringlist
                                // If a ring list is available, check if the selected ring is included.
                                if(config.getRingList() != null) {
                                    JSONArray ringArray = config.getRingListAsJson();
                                    for(int i = 0; i < ringArray.length(); i++) {
                                        int r = ringArray.getInt(i);
                                        // Unboxes ringValue, which call() has already checked for
                                        // null. A match overwrites any standard default and ends
                                        // only this config's list scan.
                                        if(ringValue == r) {
                                            standardRingValue = config.getRingType();
                                            break;
                                        }
                                    }
                                }
                            }

                            return standardRingValue;
                        }
                    }
                }
                else {
                    ProconLogger.logDebug("Ring type identifier: key stone position is null", getClass().getName());
                }
            }
            else {
                ProconLogger.logDebug("Ring type identifier: Ring value is null", getClass().getName());
            }

            return null;
        }

        @Override
        public void onAfterTaskExecution(Object result) {

            if(result != null) {
                // In case a valid ring number is entered, the ring type is searched in the ring type
                // list. As soon as it is found, the spinner for ring selection is set to that
                String returnValue = result.toString();
                // The match ignores case. If no spinner entry matches, the current selection is
                // left unchanged.
                for(int i = 0; i < ringTypes.size(); i++) {
                    if(returnValue.equalsIgnoreCase(ringTypes.get(i))) {
                        ringTypeSpinner.setSelection(i);
                        break;
                    }
                }
            }
            else {
                // In case the ringType identification delivers nothing, the first item is
                // set as selection. This spinner cannot be empty if at least one ring type
                // is defined.
                // This makes sure a default value is set if only one ring type is available.
                ProconLogger.logDebug("Ring type identifier return empty result: Use first selection", this.getClass().getName());
                ringTypeSpinner.setSelection(0);
            }
        }
    }
}
