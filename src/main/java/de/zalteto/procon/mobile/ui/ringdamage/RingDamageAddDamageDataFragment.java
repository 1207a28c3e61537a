/*
 * Builds the form for creating or editing one ring damage and writes the result to the local Room
 * database. onCreateView settles the damage, ring number and ring type from the arguments, the
 * saved state or the damage itself. It then loads language, project, segments and damage types on
 * a worker thread it joins before filling the widgets. Saving validates the input, moves images if
 * the segment changed, and finds or creates a matching damage code. It then inserts or updates the
 * damage plus a DATA synchronization item, hands the result to the grandparent fragment and starts
 * an upload whose success triggers a reload and deletes that item.
 */
package de.zalteto.procon.mobile.ui.ringdamage;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.io.RingDamageConfigurationImageHandler;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.RingDamageQueryHelper;
import de.zalteto.procon.mobile.room.dao.RingDamageCodeDAO;
import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.RingDamage;
import de.zalteto.procon.mobile.room.entity.RingDamageCode;
import de.zalteto.procon.mobile.room.entity.RingDamageCodeAndType;
import de.zalteto.procon.mobile.room.entity.RingDamageConfiguration;
import de.zalteto.procon.mobile.room.entity.RingDamageProcessType;
import de.zalteto.procon.mobile.room.entity.RingDamageType;
import de.zalteto.procon.mobile.room.entity.RingDamageWithCode;
import de.zalteto.procon.mobile.room.entity.SynchronizationItem;
import de.zalteto.procon.mobile.task.BaseTask;
import de.zalteto.procon.mobile.task.RingDamageDataUploadTask;
import de.zalteto.procon.mobile.task.TaskRunner;
import de.zalteto.procon.mobile.ui.components.button.MtcFloatingActionButton;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment responsible for adding or editing ring damage data and an associated ring damage code.
 */
public class RingDamageAddDamageDataFragment extends Fragment {

    /**
     * Ring of the damage, shown in the app bar title and stored on a newly inserted damage.
     * onCreateView takes it from the arguments first, then from the saved state, then from the
     * loaded damage.
     */
    private Integer ringNumber;
    /**
     * Ring type used to look up the segment configuration and damage codes; resolved in the same
     * order as the ring number, with the code's ring name as the last fallback.
     */
    private String ringType;

    /**
     * Argument bundle kept so that, after a first insert, the new damage can be stored back under
     * "currentRingDamage" and a recreated fragment opens on the stored damage.
     */
    private Bundle instanceArguments;

    /**
     * Null while a new damage is being entered; set for an edit, after the first successful insert
     * and again after a successful upload reload. The save task picks the insert or update branch
     * from it.
     */
    private RingDamageWithCode currentRingDamage;
    /**
     * Segment names read in array order from the ring system JSON of the project's configuration
     * for the ring type; backs the segment spinner and stays empty when no configuration exists.
     */
    private List<String> segmentTypeList;
    /**
     * Damage types of the active project; replaced by an empty list when the query returns null,
     * so adapters and loops never see null.
     */
    private List<RingDamageType> damageTypeList;
    /**
     * All process type enum values in declaration order, so a spinner position equals the enum's
     * index.
     */
    private RingDamageProcessType[] damageProcessTypeArray;
    /**
     * Key into the JSON description objects of damage types; "en" when the COMMON configuration is
     * missing or has no "language" entry.
     */
    private String language;

    /**
     * Project row reloaded by the active project's id; supplies the configuration for image moves
     * and the project id for synchronization queries and items.
     */
    private ProjectConfiguration project;

    /**
     * State bundle owned by this fragment, holding "damage_id", "ring" and "ringType"; filled in
     * onCreateView, updated after an insert and copied out in onSaveInstanceState. The
     * onCreateView parameter of the same name shadows it there.
     */
    private Bundle savedInstanceState;

    private ProconMobileDatabase database;

    /**
     * Position of the current damage's segment in segmentTypeList; stays 0, the first entry, for a
     * new damage or when no segment matches.
     */
    private int segmentSelectionIndex = 0;

    /**
     * Handles the input passed to the fragment.
     * The input may contain the ring number, ring type and a current ring damage.
     *
     * @param arg the arguments passed to the fragment upon creation
     */
    private void handleInput(Bundle arg) {
        // Each key is read only when present, so a missing key leaves the field unchanged and
        // onCreateView falls back to saved state or the damage.
        if (arg.containsKey("ring")) {
            ringNumber = arg.getInt("ring");
        }
        if (arg.containsKey("ringType")) {
            ringType = arg.getString("ringType");
        }
        if (arg.containsKey("currentRingDamage")) {
            // The stored object must be a RingDamageWithCode; a null value leaves
            // currentRingDamage untouched.
            Serializable s = arg.getSerializable("currentRingDamage");
            if (s != null) {
                currentRingDamage = (RingDamageWithCode) s;
            }
        }
    }

    /**
     * Returns the arguments which should be passed to the fragment upon creation.
     *
     * @param currentRingDamage the ring damage object
     * @param ring    the ring number
     * @param ringType the type of the ring
     * @return the bundle
     */
    public static Bundle getConstructorArguments(RingDamageWithCode currentRingDamage, Integer ring, String ringType) {
        // With nothing to pass, no bundle is returned; onCreateView treats a null and an empty
        // argument bundle alike and skips handleInput.
        if (currentRingDamage == null && ring == null && ringType == null) {
            return null;
        }
        Bundle b = new Bundle();
        // Keys match those read by handleInput and the ones onCreateView mirrors into its state
        // bundle.
        if (currentRingDamage != null) {
            b.putSerializable("currentRingDamage", currentRingDamage);
        }
        if (ring != null) {
            b.putInt("ring", ring);
        }
        if (ringType != null) {
            b.putString("ringType", ringType);
        }
        return b;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Copies the values collected in onCreateView; if onCreateView has not run yet, the field
        // is null and nothing is added.
        if (savedInstanceState != null) {
            outState.putAll(savedInstanceState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Values from the arguments win over saved state: anything set here is written into the
        // state bundle below, and only missing values are read back from it.
        instanceArguments = this.getArguments();
        if (instanceArguments != null && !instanceArguments.isEmpty()) {
            handleInput(instanceArguments);
        }

        // On recreation the system's bundle is reused, so values saved by the previous instance
        // are still present; otherwise a fresh bundle starts empty.
        Bundle state;
        if (savedInstanceState == null) {
            state = new Bundle();
        } else {
            state = savedInstanceState;
        }

        database = ProconMobileDatabase.getInstance(this.getContext());

        // Example: after a new damage was inserted with id 42, the state holds damage_id 42; if
        // the fragment is recreated without a damage argument, the record is reloaded by id 42 so
        // the form stays in edit mode.
        if (currentRingDamage != null) {
            state.putLong("damage_id", currentRingDamage.getDamage().getId());
        } else if (state.containsKey("damage_id")) {
            Long damageId = state.getLong("damage_id");
            ProconLogger.logDebug("Read damage id from saved instance: " + damageId, this.getClass().getName());

            // join() blocks the calling thread until the query returns, so currentRingDamage is
            // set before the ring number and type below fall back to it.
            Thread t = new Thread() {
                @Override
                public void run() {
                    currentRingDamage = RingDamageQueryHelper.getRingDamage(database.getRingDamageDAO(), database,
                            damageId);
                }
            };

            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                ProconLogger.logError(e, this.getClass().getName());
            }
        }

        // Example: opened with ring 12, the value 12 is stored as "ring"; recreated without
        // arguments, 12 is read back; opened only with a damage, its ring is used and nothing is
        // stored.
        if (ringNumber != null) {
            state.putInt("ring", ringNumber);
        } else if (state.containsKey("ring")) {
            ringNumber = state.getInt("ring");
            ProconLogger.logDebug("Read ring number from saved instance: " + ringNumber, this.getClass().getName());
        } else if (currentRingDamage != null) {
            ringNumber = currentRingDamage.getDamage().getRing();
        }

        if (ringType != null) {
            state.putString("ringType", ringType);
        } else if (state.containsKey("ringType")) {
            ringType = state.getString("ringType");
            ProconLogger.logDebug("Read ring type from saved instance " + ringType, this.getClass().getName());
        } else if (currentRingDamage != null) {
            // Last fallback for the ring type is the ring name stored on the damage's code.
            ringType = currentRingDamage.getCode().getCode().getRingName();
            ProconLogger.logDebug("Read ring type from current ring damage: " + ringType, this.getClass().getName());
        }

        // From here on the field holds the merged state that onSaveInstanceState copies and the
        // save task extends with the new damage id.
        this.savedInstanceState = state;

        View view = inflater.inflate(R.layout.fragment_rd_damage_data, container, false);

        ((MainActivity) getActivity()).setAppBarTitle(getResources().getString(R.string.general_ring) + ": " + ringNumber, false);

        // Created before the loader thread fills it; the adapter is attached only after join(), so
        // the spinner receives the complete list.
        segmentTypeList = new ArrayList<>();

        // Second worker thread loading everything the widgets need; it is joined before any view
        // is populated, so language, project, segments and damage types are all set by then.
        Thread t = new Thread() {
            public void run() {
                Configuration c = database.getConfigurationDAO().getConfiguration("COMMON");
                if (c != null && c.getConfigAsJson() != null) {
                    JSONObject json = c.getConfigAsJson();
                    try {
                        // If reading the entry throws, language keeps its previous value, which is
                        // null in a fresh instance.
                        language = json.has("language") ? json.getString("language") : "en";
                    } catch (JSONException e) {
                        ProconLogger.logError(e, getClass().getName());
                    }
                } else {
                    language = "en";
                }

                project = database.getProjectDAO().getProject(MainActivity.activeProject.getProject().getId());

                // Configuration is looked up per active project and ring type; a missing
                // configuration or ring system leaves the segment list empty, and saving then
                // stops with the missing segment message because the spinner has no selection.
                RingDamageConfiguration configuration = database.getRingDamageConfigurationDAO().getRingDamageConfiguration(
                        MainActivity.activeProject.getProject().getId(), ringType);

                JSONArray segmentsJson = null;

                if (configuration != null) {
                    segmentsJson = configuration.getRingSystemAsJson();
                }

                if (segmentsJson != null) {
                    for (int i = 0; i < segmentsJson.length(); i++) {
                        String segmentName = null;
                        try {
                            // An entry that cannot be read as a string is logged and left out of
                            // the list.
                            segmentName = segmentsJson.getString(i);
                        } catch (JSONException e) {
                            ProconLogger.logError(e, getClass().getName());
                        }
                        if (segmentName != null) {
                            segmentTypeList.add(segmentName);
                            if (currentRingDamage != null && currentRingDamage.getCode().getCode().getSegment() != null) {
                                // Case-insensitive match; if several entries match, the last one
                                // wins. Example: ring system ["A","B","C"] and damage segment "b"
                                // give index 1.
                                segmentSelectionIndex = (segmentName.equalsIgnoreCase(currentRingDamage.getCode().getCode().getSegment())) ? i : segmentSelectionIndex;
                            }
                        }
                    }
                }

                // Types are loaded for the active project only; the null check keeps the field
                // usable by the adapter and the id loop.
                damageTypeList = database.getRingDamageTypeDAO().getAllDamageTypes(MainActivity.activeProject.getProject().getId());
                damageTypeList = damageTypeList == null ? new ArrayList<>() : damageTypeList;

            }
        };
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            ProconLogger.logError(e, this.getClass().getName());
        }

        MtcFloatingActionButton floatingButton = ((MainActivity) getActivity()).getFloatingButton();
        // The activity's floating button is hidden while this form is shown; a missing button is
        // tolerated.
        if (floatingButton != null) {
            floatingButton.hide();
        }

        String title = "";

        if (currentRingDamage != null) {
            ProconLogger.logDebug("Extracting text for exisiting ring damage "
                            + currentRingDamage.getDamage().getRing() + " " +
                            currentRingDamage.getCode().getCode().getCode(),
                    this.getClass().getName());
            String damageTypeInLanguage = null;
            // The damage type's description is a JSON object keyed by language code; a parse
            // failure or a missing key throws JSONException and leaves damageTypeInLanguage null.
            try {
                JSONObject description = new JSONObject(currentRingDamage.getCode().getDamageType().getDescription());
                damageTypeInLanguage = description.getString(language);
            } catch (JSONException e) {
                ProconLogger.logError(e, this.getClass().getName());
            }
            // Title is the localized type text, or the code name when none was found, followed by
            // the segment. Example: description {"en":"Crack"}, language "en", segment "B" give
            // "Crack (B)".
            title = (damageTypeInLanguage == null) ? currentRingDamage.getCode().getCode().getName() :
                    damageTypeInLanguage;
            title += " (" + currentRingDamage.getCode().getCode().getSegment() + ")";
        } else {
            title = getResources().getString(R.string.rd_add_damage_title);
            ProconLogger.logDebug("Current ring damage is null.", this.getClass().getName());
        }

        TextView text = view.findViewById(R.id.text_rd_damage_data_title);
        text.setText(title);

        ImageButton back_button = view.findViewById(R.id.button_rd_damage_data_back);
        back_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ProconLogger.logDebug("Pressed back button with current ring damage empty: "
                        + (currentRingDamage == null), this.getClass().getName());
                // Returns to the details view: for an edit the damage's own ring is passed with no
                // ring type, for a new damage the ring number and ring type resolved above.
                if (currentRingDamage != null) {
                    ((MainActivity) getActivity()).changeFragment(R.id.nav_rd_view_details, RingDamageDetailsFragment.getConstructorArguments(
                            currentRingDamage.getDamage().getRing(),
                            null, null));
                } else {
                    ((MainActivity) getActivity()).changeFragment(R.id.nav_rd_view_details, RingDamageDetailsFragment.getConstructorArguments(
                            ringNumber,
                            ringType,
                            null));
                }

            }
        });

        Spinner segmentSpinner = view.findViewById(R.id.spinner_rd_damage_data_segment);
        // Every input of the form is enabled only when the active project grants the ring damage
        // edit right; without it the save button is hidden further down.
        segmentSpinner.setEnabled(MainActivity.activeProject.getProject().isHasRingDamageEditRight());


        ArrayAdapter<String> segmentAdapter = new ArrayAdapter<>(this.getContext(), android.R.layout.simple_spinner_dropdown_item, segmentTypeList);
        segmentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        segmentSpinner.setAdapter(segmentAdapter);
        // Selects the segment found by the loader thread, or the first one.
        segmentSpinner.setSelection(segmentSelectionIndex);


        Spinner typeSpinner = view.findViewById(R.id.spinner_rd_damage_data_damage_type);
        typeSpinner.setEnabled(MainActivity.activeProject.getProject().isHasRingDamageEditRight());

        // The adapter receives the resolved language together with the project's damage types.
        RingDamageTypeAdapter damageTypeAdapter = new RingDamageTypeAdapter(this.getContext(), android.R.layout.simple_spinner_dropdown_item, damageTypeList, language);
        damageTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(damageTypeAdapter);

        int selectedType = 0;
        if (currentRingDamage != null) {
            for (int i = 0; i < damageTypeList.size(); i++) {
                // Ids are compared as primitive long values, which tests numeric equality rather
                // than Long object identity. Without a match, or for a new damage, the first type
                // stays selected.
                if (damageTypeList.get(i).getId().longValue() == currentRingDamage.getCode().getDamageType().getId().longValue()) {
                    selectedType = i;
                    ProconLogger.logDebug("Identified damage type " + currentRingDamage.getCode().getDamageType().getTtype(),
                            this.getClass().getName()
                    );
                    break;
                }
            }
        }
        typeSpinner.setSelection(selectedType);


        damageProcessTypeArray = RingDamageProcessType.values();
        Spinner processTypeSpinner = view.findViewById(R.id.spinner_rd_damage_data_damaged_while);
        processTypeSpinner.setEnabled(MainActivity.activeProject.getProject().isHasRingDamageEditRight());

        RingDamageProcessTypeAdapter processTypesAdapter = new RingDamageProcessTypeAdapter(this.getContext(),
                android.R.layout.simple_spinner_dropdown_item, damageProcessTypeArray);
        processTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        processTypeSpinner.setAdapter(processTypesAdapter);

        selectedType = 0;
        if (currentRingDamage != null) {
            for (int i = 0; i < damageProcessTypeArray.length; i++) {
                // A damage whose damagedDuring is null matches nothing, so the first enum value
                // stays selected and is written back on save unless changed.
                if (currentRingDamage.getDamage().getDamagedDuring() != null &&
                        damageProcessTypeArray[i] == currentRingDamage.getDamage().getDamagedDuring()) {
                    selectedType = i;
                    ProconLogger.logDebug("Identified damaged during value for " + currentRingDamage.getDamage().getDamagedDuring(),
                            this.getClass().getName()
                    );
                    break;
                }
            }
        }
        processTypeSpinner.setSelection(selectedType);

        // One formatter, pattern from resources and the project's time zone, both shows stored
        // dates and parses typed ones, so text and Date values round-trip in the project zone.
        SimpleDateFormat sdf = new SimpleDateFormat(this.getResources().getString(R.string.global_date_time_format_minute));
        sdf.setTimeZone(TimeZone.getTimeZone(MainActivity.activeProject.getProject().getProjectTimeZone()));

        EditText damageSizeText = view.findViewById(R.id.editText_rd_damage_data_size);
        damageSizeText.setEnabled(MainActivity.activeProject.getProject().isHasRingDamageEditRight());

        EditText damageDescriptionText = view.findViewById(R.id.editText_rd_damage_data_description);
        damageDescriptionText.setEnabled(MainActivity.activeProject.getProject().isHasRingDamageEditRight());

        EditText reportedByText = view.findViewById(R.id.editText_rd_damage_data_reported_by);
        reportedByText.setEnabled(MainActivity.activeProject.getProject().isHasRingDamageEditRight());

        final LinearLayout allFieldsLayout = view.findViewById(R.id.layout_rd_damage_data_all);
        Switch showAllFieldsSwitch = view.findViewById(R.id.switch_rd_damage_data_show_all);
        // Toggles the layout with the extended fields between visible and gone.
        showAllFieldsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ProconLogger.logDebug("All fields button pressed: " + isChecked, this.getClass().getName());
                allFieldsLayout.setVisibility((isChecked) ? View.VISIBLE : View.GONE);
            }
        });

        Switch isRepairedSwitch = view.findViewById(R.id.switch_rd_damage_data_is_repaired);
        isRepairedSwitch.setEnabled(MainActivity.activeProject.getProject().isHasRingDamageEditRight());

        EditText repairedAtText = view.findViewById(R.id.editText_rd_damage_data_repaired_at);
        repairedAtText.setEnabled(MainActivity.activeProject.getProject().isHasRingDamageEditRight());

        ImageButton repairedAtShowButton = view.findViewById(R.id.button_rd_damage_data_repaired_at_show);
        repairedAtShowButton.setEnabled(MainActivity.activeProject.getProject().isHasRingDamageEditRight());
        repairedAtShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProconLogger.logDebug("Open Date picker for repaired", this.getClass().getName());

                // The calendar starts at the current time in the project's zone and is replaced by
                // the field's date when the text parses.
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(MainActivity.activeProject.getProject().getProjectTimeZone()));

                if (repairedAtText.getText() != null) {
                    Date d = parseDate(repairedAtText.getText().toString(), sdf);
                    if (d != null) {
                        ProconLogger.logDebug("Parsed date from textfield " + repairedAtText.getText(),
                                this.getClass().getName());
                        cal.setTime(d);
                    }
                }

                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
                        // Only year, month and day are replaced, so the hour and minute parsed
                        // from the field survive. Example: text ending in 14:30 keeps 14:30 after
                        // a new day is picked. Month is zero-based as in Calendar, so January logs
                        // as 0.
                        cal.set(year, month, dayOfMonth);
                        ProconLogger.logDebug("Setting date for repaired " + year + "-" + month + "-" + dayOfMonth, this.getClass().getName());

                        repairedAtText.setText(sdf.format(cal.getTime()));
                    }
                };

                // The dialog opens on the calendar's date, i.e. the field's date or today in the
                // project zone.
                DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), listener, cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));

                dpDialog.show();
            }
        });

        EditText repairedByText = view.findViewById(R.id.editText_rd_damage_data_repaired_by);
        repairedByText.setEnabled(MainActivity.activeProject.getProject().isHasRingDamageEditRight());

        EditText repairDescriptionText = view.findViewById(R.id.editText_rd_damage_data_repair_description);
        repairDescriptionText.setEnabled(MainActivity.activeProject.getProject().isHasRingDamageEditRight());

        Switch isApprovedSwitch = view.findViewById(R.id.switch_rd_damage_data_is_approved);
        isApprovedSwitch.setEnabled(MainActivity.activeProject.getProject().isHasRingDamageEditRight());

        EditText approvedAtText = view.findViewById(R.id.editText_rd_damage_data_approved_at);
        approvedAtText.setEnabled(MainActivity.activeProject.getProject().isHasRingDamageEditRight());

        ImageButton approvedAtShowButton = view.findViewById(R.id.button_rd_damage_data_approved_at_show);
        approvedAtShowButton.setEnabled(MainActivity.activeProject.getProject().isHasRingDamageEditRight());
        // Same flow as the repaired picker, bound to the approved date field.
        approvedAtShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProconLogger.logDebug("Open Date picker for approved", this.getClass().getName());

                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(MainActivity.activeProject.getProject().getProjectTimeZone()));

                if (approvedAtText.getText() != null) {
                    Date d = parseDate(approvedAtText.getText().toString(), sdf);
                    if (d != null) {
                        ProconLogger.logDebug("Parsed date from approved textfield " + approvedAtText.getText(),
                                this.getClass().getName());
                        cal.setTime(d);
                    }
                }

                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
                        // Keeps the time of day parsed from the approved field and replaces only
                        // the date parts.
                        cal.set(year, month, dayOfMonth);
                        ProconLogger.logDebug("Setting date for approved " + year + "-" + month + "-" + dayOfMonth, this.getClass().getName());

                        approvedAtText.setText(sdf.format(cal.getTime()));
                    }
                };

                DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), listener, cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));

                dpDialog.show();
            }
        });

        EditText approvedByText = view.findViewById(R.id.editText_rd_damage_data_approved_by);
        approvedByText.setEnabled(MainActivity.activeProject.getProject().isHasRingDamageEditRight());


        EditText approvedNoteText = view.findViewById(R.id.editText_rd_damage_data_approve_note);
        approvedNoteText.setEnabled(MainActivity.activeProject.getProject().isHasRingDamageEditRight());

        // Segment of the damage before editing; compared at save time to decide whether its images
        // must move to another segment folder.
        String oldSegmentType = null;

        // Fields are prefilled only for an existing damage; null values leave inputs empty and
        // switches at their layout default.
        if (currentRingDamage != null) {
            oldSegmentType = currentRingDamage.getCode().getCode().getSegment();

            ProconLogger.logDebug("Setting text field values for existing current ring damage", this.getClass().getName());

            if (currentRingDamage.getDamage().getDamageSize() != null) {
                damageSizeText.setText(String.valueOf(currentRingDamage.getDamage().getDamageSize()));
            }

            if (currentRingDamage.getDamage().getDescription() != null) {
                damageDescriptionText.setText(String.valueOf(currentRingDamage.getDamage().getDescription()));
            }

            if (currentRingDamage.getDamage().getReportedBy() != null) {
                reportedByText.setText(String.valueOf(currentRingDamage.getDamage().getReportedBy()));
            }

            // isRepaired returns a Boolean, so the null check avoids unboxing a null into
            // setChecked.
            if (currentRingDamage.getDamage().isRepaired() != null) {
                isRepairedSwitch.setChecked(currentRingDamage.getDamage().isRepaired());
            }

            if (currentRingDamage.getDamage().getRepairedAt() != null) {
                repairedAtText.setText(sdf.format(currentRingDamage.getDamage().getRepairedAt()));
            }

            if (currentRingDamage.getDamage().getRepairedBy() != null) {
                repairedByText.setText(currentRingDamage.getDamage().getRepairedBy());
            }

            if (currentRingDamage.getDamage().getRepairDescription() != null) {
                repairDescriptionText.setText(currentRingDamage.getDamage().getRepairDescription());
            }

            if (currentRingDamage.getDamage().isApproved() != null) {
                isApprovedSwitch.setChecked(currentRingDamage.getDamage().isApproved());
            }

            if (currentRingDamage.getDamage().getApprovedAt() != null) {
                approvedAtText.setText(sdf.format(currentRingDamage.getDamage().getApprovedAt()));
            }

            if (currentRingDamage.getDamage().getApprovedBy() != null) {
                approvedByText.setText(currentRingDamage.getDamage().getApprovedBy());
            }


            if (currentRingDamage.getDamage().getApproveNote() != null) {
                approvedNoteText.setText(currentRingDamage.getDamage().getApproveNote());
            }

        }

        // One runner executes the save task, the upload task and the reload task that follows a
        // successful upload.
        final TaskRunner taskRunner = new TaskRunner();

        // Final copy so the anonymous save task can read the pre-edit segment.
        final String oldSegmentTypeCopy = oldSegmentType;

        Button saveButton = view.findViewById(R.id.button_rd_damage_data_save);
        if (!MainActivity.activeProject.getProject().isHasRingDamageEditRight()) {
            saveButton.setVisibility(View.GONE);
            ProconLogger.logDebug("Hiding Save button because user has no write rights", this.getClass().getName());
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProconLogger.logDebug("Clicked save button", this.getClass().getName());

                // Inputs are read at click time and held in final locals, so the task methods see
                // the values present when save was pressed.
                final String segmentType = segmentSpinner.getSelectedItem() == null ? null : segmentSpinner.getSelectedItem().toString();
                final RingDamageType damageType = typeSpinner.getSelectedItem() == null ? null : (RingDamageType) typeSpinner.getSelectedItem();
                final RingDamageProcessType processType = processTypeSpinner.getSelectedItem() == null ? null : (RingDamageProcessType) processTypeSpinner.getSelectedItem();

                // Empty or non-integer text yields null. Example: "12" gives 12, "12.5" or ""
                // gives null.
                Integer damageSize = null;
                if (damageSizeText.getText() != null) {
                    try {
                        damageSize = Integer.parseInt(damageSizeText.getText().toString());
                    } catch (NumberFormatException nfe) {
                        damageSize = null;
                    }
                }
                final Integer damageSizeValue = damageSize;

                // Text inputs are trimmed; date texts are parsed with the shared formatter, and a
                // blank date becomes null.
                final String description = (damageDescriptionText.getText() == null) ? null : damageDescriptionText.getText().toString().trim();
                final String reportedBy = (reportedByText.getText() == null) ? null : reportedByText.getText().toString().trim();
                final String repairedAtAsString = (repairedAtText.getText() == null) ? null : repairedAtText.getText().toString();
                final Date repairedAt = parseDate(repairedAtAsString.trim(), sdf);
                final String approvedAtAsString = (approvedAtText.getText() == null) ? null : approvedAtText.getText().toString();
                final Date approvedAt = parseDate(approvedAtAsString.trim(), sdf);
                final String repairedBy = (repairedByText.getText() == null) ? null : repairedByText.getText().toString().trim();
                final String approvedBy = (approvedByText.getText() == null) ? null : approvedByText.getText().toString().trim();
                String repairDescription = (repairDescriptionText.getText() == null) ? null : repairDescriptionText.getText().toString().trim();
                String approveNote = (approvedNoteText.getText() == null) ? null : approvedNoteText.getText().toString().trim();

                // Checks run in order and the first failure shows a toast and writes nothing. A
                // date is rejected only when its switch is on and the text is non-empty but
                // unparsable; with the switch off such a date is saved as null.
                if (segmentType == null) {
                    Toast.makeText(getContext(), getResources().getString(R.string.rd_damage_data_error_missing_segment), Toast.LENGTH_LONG).show();
                    ProconLogger.logDebug("Error: missing segment type", this.getClass().getName());
                } else if (damageType == null) {
                    Toast.makeText(getContext(), getResources().getString(R.string.rd_damage_data_error_missing_damage_type), Toast.LENGTH_LONG).show();
                    ProconLogger.logDebug("Error: missing damage type", this.getClass().getName());
                } else if (isRepairedSwitch.isChecked() && repairedAtAsString != null && !repairedAtAsString.isEmpty() && repairedAt == null) {
                    Toast.makeText(getContext(), getResources().getString(R.string.rd_damage_data_error_wrong_repaired_date) + sdf.toPattern(), Toast.LENGTH_LONG).show();
                    ProconLogger.logDebug("Error: wrong date format for repaired", this.getClass().getName());
                } else if (isApprovedSwitch.isChecked() && approvedAtAsString != null && !approvedAtAsString.isEmpty() && approvedAt == null) {
                    Toast.makeText(getContext(), getResources().getString(R.string.rd_damage_data_error_wrong_approved_date) + sdf.toPattern(), Toast.LENGTH_LONG).show();
                    ProconLogger.logDebug("Error: wrong date format for approved", this.getClass().getName());
                } else if (repairDescription != null && repairDescription.length() > 2047) {
                    Toast.makeText(getContext(), "Error: the value for repair description cannot exceed 2000 characters.", Toast.LENGTH_LONG).show();
                    ProconLogger.logDebug("Error: repair description is too long: " + repairDescription.length(), this.getClass().getName());
                } else if (approveNote != null && approveNote.length() > 2047) {
                    Toast.makeText(getContext(), "Error: the value for approve note cannot exceed 2000 characters.", Toast.LENGTH_LONG).show();
                    ProconLogger.logDebug("Error: approve note is too long: " + approveNote.length(), this.getClass().getName());
                } else {
                    ProconLogger.logDebug("Executing writing task", this.getClass().getName());
                    // The task's three hooks chain the work: onBeforeTaskExecution moves images,
                    // call writes the database and returns the damage with its sync item,
                    // onAfterTaskExecution notifies the parent and starts the upload.
                    taskRunner.executeAsync(new BaseTask<Object[]>() {
                        @Override
                        public void onBeforeTaskExecution() {
                            // Check if segment was changed and if images were assigned to the damage
                            if (currentRingDamage != null &&
                                    currentRingDamage.getDamage().getImagePaths() != null &&
                                    !currentRingDamage.getDamage().getImagePaths().isEmpty() &&
                                    oldSegmentTypeCopy != null &&
                                    segmentType != null &&
                                    !segmentType.equals(oldSegmentTypeCopy)) {

                                // Move images to the right folder
                                ProconLogger.logDebug("Segment of damage was changed. Moving images ...", this.getClass().getName());

                                // The handler receives the project configuration, the ring and the
                                // old and new segment together with the image paths; it returns an
                                // error message or null.
                                List<String> imagePathList = currentRingDamage.getDamage().getImagePathsAsList();

                                RingDamageConfigurationImageHandler helper = new RingDamageConfigurationImageHandler(
                                        getContext(), getActivity()) {};

                                String moveError = helper.moveDamageImagesBetweenSegments(
                                        project.getConfiguration(), project.getProject(), currentRingDamage.getDamage().getRing(), oldSegmentTypeCopy, segmentType, imagePathList
                                );

                                // A move error is only reported here; this method does not stop
                                // the save that follows.
                                if (moveError != null) {
                                    // Show error
                                    ProconLogger.logDebug("Error while moving images: " + moveError, this.getClass().getName());
                                    Toast.makeText(getContext(), moveError, Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        @Override
                        public Object[] call() throws Exception {
                            // Both branches end with currentRingDamage pointing at the stored
                            // damage and an operation type for the sync item written after them.
                            RingDamageCodeDAO codeDAO = database.getRingDamageCodeDAO();

                            SynchronizationItem.SyncItemOperationType operationType;

                            if (currentRingDamage == null) {
                                ProconLogger.logDebug("Write new ring damage", this.getClass().getName());
                                // Codes are matched by ring type, segment, the damage type's
                                // default code and project id.
                                RingDamageCodeAndType dmgCode = RingDamageQueryHelper.findRingDamageCode(
                                        codeDAO, database, ringType, segmentType, damageType.getDefaultCode(),
                                        MainActivity.activeProject.getProject().getId());
                                if (dmgCode == null) {
                                    ProconLogger.logDebug("Creating new damage code " + damageType.getTtype(), this.getClass().getName());

                                    // A new code is built from the damage type's default code and
                                    // Ttype, the ring type and segment, and the text from
                                    // getDamageTypeText, and marked unsynchronized.
                                    RingDamageCode code = new RingDamageCode(
                                            MainActivity.activeProject.getProject().getId(),
                                            null,
                                            getDamageTypeText(damageType),
                                            null,
                                            damageType.getDefaultCode(),
                                            damageType.getTtype(),
                                            ringType,
                                            segmentType,
                                            damageType.getId().intValue(),
                                            null, null, null);
                                    code.setSynchronized(false);
                                    codeDAO.addRingDamageCode(code);

                                    // Queried again after the insert so dmgCode carries the id the
                                    // database assigned to the new code.
                                    dmgCode = RingDamageQueryHelper.findRingDamageCode(codeDAO, database, ringType, segmentType, damageType.getDefaultCode(),
                                            MainActivity.activeProject.getProject().getId());
                                }
                                operationType = SynchronizationItem.SyncItemOperationType.CREATE;
                                // The insert returns the new row id, used next to reload the
                                // damage joined with its code and type.
                                long damageId = database.getRingDamageDAO().addRingDamage(new RingDamage(
                                        MainActivity.activeProject.getProject().getId(),
                                        null,
                                        ringNumber,
                                        dmgCode.getCode().getId(),
                                        processType,
                                        damageSizeValue,
                                        description,
                                        reportedBy,
                                        null,
                                        isRepairedSwitch.isChecked(),
                                        repairedAt,
                                        repairedBy,
                                        repairDescription,
                                        isApprovedSwitch.isChecked(),
                                        approvedAt,
                                        approvedBy,
                                        approveNote,
                                        null, null, null
                                ));

                                ProconLogger.logDebug("Id of newly created ring damage: " + damageId, this.getClass().getName());

                                currentRingDamage = RingDamageQueryHelper.getRingDamage(database.getRingDamageDAO(), database,
                                        damageId);

                                // Storing the new id in the state and the new damage in the
                                // arguments makes a recreated fragment, and a second save, treat
                                // the record as existing, so a second press updates instead of
                                // inserting a duplicate.
                                if (currentRingDamage != null) {
                                    RingDamageAddDamageDataFragment.this.savedInstanceState.putLong("damage_id", currentRingDamage.getDamage().getId());
                                    if (instanceArguments != null) {
                                        instanceArguments.putSerializable("currentRingDamage", currentRingDamage);
                                    }

                                    // The grandparent, a RingDamageAddDamageFragment, is told
                                    // about the new damage so its own saved state includes it.
                                    Fragment parent = getParentFragment().getParentFragment();

                                    if (parent != null) {
                                        ((RingDamageAddDamageFragment) parent).updateSavedStates(currentRingDamage);
                                    }
                                }
                            } else {
                                ProconLogger.logDebug("Updating existing ring damage", this.getClass().getName());
                                // A code is looked up again only when the damage type id changed
                                // or the segment changed ignoring case. Example: segment "A" to
                                // "a" keeps the old code.
                                if (damageType.getId().longValue() != currentRingDamage.getCode().getDamageType().getId() ||
                                        !segmentType.equalsIgnoreCase(currentRingDamage.getCode().getCode().getSegment())) {
                                    // Code has changed -> either damage type or segment
                                    RingDamageCodeAndType dmgCode = RingDamageQueryHelper.findRingDamageCode(
                                            codeDAO, database, ringType, segmentType, damageType.getDefaultCode(),
                                            MainActivity.activeProject.getProject().getId());
                                    if (dmgCode == null) {
                                        ProconLogger.logDebug("Creating new damage code " + damageType.getTtype(), this.getClass().getName());
                                        RingDamageCode code = new RingDamageCode(
                                                MainActivity.activeProject.getProject().getId(),
                                                null,
                                                getDamageTypeText(damageType),
                                                null,
                                                damageType.getDefaultCode(),
                                                damageType.getTtype(),
                                                ringType,
                                                segmentType,
                                                damageType.getId().intValue(),
                                                null, null, null);
                                        code.setSynchronized(false);
                                        codeDAO.addRingDamageCode(code);

                                        dmgCode = RingDamageQueryHelper.findRingDamageCode(codeDAO, database, ringType, segmentType, damageType.getDefaultCode(), MainActivity.activeProject.getProject().getId());
                                    }
                                    // Both the joined code and the damage's code id are updated
                                    // before the row is written below, so the stored damage
                                    // references the new code.
                                    currentRingDamage.setCode(dmgCode);
                                    currentRingDamage.getDamage().setCodeId(dmgCode.getCode().getId());

                                    // Pending image synchronization items of this damage carry the
                                    // segment in their additional information JSON; it is
                                    // rewritten to the new code's segment. A failing item is
                                    // logged and the loop continues with the next.
                                    List<SynchronizationItem> items = database.getSynchronizationItemDAO().getSynchronizationItems(project.getProject().getId(),
                                            SynchronizationItem.SyncItemDataSource.RING_DAMAGE.toString(),
                                            SynchronizationItem.SyncItemDataType.IMAGE.toString(),
                                            currentRingDamage.getDamage().getId());

                                    if (items != null && items.size() > 0) {
                                        // Update the items
                                        for (SynchronizationItem item : items) {
                                            try {
                                                ProconLogger.logDebug("Updating segment of image synchronization items to " + dmgCode.getCode().getSegment(),
                                                        this.getClass().getName());

                                                JSONObject additionalInfo = new JSONObject(item.getAdditionalInformation());
                                                additionalInfo.put("segment", dmgCode.getCode().getSegment());
                                                item.setAdditionalInformation(additionalInfo.toString());
                                                database.getSynchronizationItemDAO().updateSynchronizationItem(item);
                                            } catch (Exception e) {
                                                ProconLogger.logError(e, this.getClass().getName());
                                            }

                                        }
                                    }

                                }
                                // Every form value overwrites the stored one, so a cleared field
                                // stores null; the damage is flagged unsynchronized before the
                                // update.
                                currentRingDamage.getDamage().setDamagedDuring(processType);
                                currentRingDamage.getDamage().setDamageSize(damageSizeValue);
                                currentRingDamage.getDamage().setDescription(description);
                                currentRingDamage.getDamage().setReportedBy(reportedBy);
                                currentRingDamage.getDamage().setRepaired(isRepairedSwitch.isChecked());
                                currentRingDamage.getDamage().setRepairedAt(repairedAt);
                                currentRingDamage.getDamage().setRepairedBy(repairedBy);
                                currentRingDamage.getDamage().setRepairDescription(repairDescription);
                                currentRingDamage.getDamage().setApproved(isApprovedSwitch.isChecked());
                                currentRingDamage.getDamage().setApprovedAt(approvedAt);
                                currentRingDamage.getDamage().setApprovedBy(approvedBy);
                                currentRingDamage.getDamage().setApproveNote(approveNote);
                                currentRingDamage.getDamage().setSynchronized(false);

                                operationType = SynchronizationItem.SyncItemOperationType.UPDATE;

                                ProconLogger.logDebug("Writing ring damage with id: " + currentRingDamage.getDamage().getId(), this.getClass().getName());

                                database.getRingDamageDAO().updateRingDamage(currentRingDamage.getDamage());
                            }

                            // Write synchronization item to the database
                            SynchronizationItem syncItem = new SynchronizationItem(project.getProject().getId(),
                                    SynchronizationItem.SyncItemDataSource.RING_DAMAGE,
                                    currentRingDamage.getDamage().getId(),
                                    SynchronizationItem.SyncItemDataType.DATA,
                                    operationType,
                                    null);
                            // Each save, insert or update, adds one DATA sync item with CREATE or
                            // UPDATE; the returned row id is set on the object so the same item
                            // can be deleted after a successful upload.
                            long syncItemId = database.getSynchronizationItemDAO().addSynchronizationItem(syncItem);

                            syncItem.setId(syncItemId);
                            // Position 0 holds the damage and position 1 the sync item;
                            // onAfterTaskExecution casts by these positions.
                            return new Object[]{currentRingDamage, syncItem};
                        }

                        @Override
                        public void onAfterTaskExecution(Object[] result) {
                            RingDamageWithCode damage = (RingDamageWithCode) result[0];

                            // The grandparent receives the saved damage before the success toast
                            // and upload.
                            RingDamageAddDamageFragment parentFragment = (RingDamageAddDamageFragment) getParentFragment().getParentFragment();
                            if (parentFragment != null) {
                                parentFragment.setCurrentRingDamage(damage);
                            }

                            ProconLogger.logDebug("Damage has been saved sucessfully", this.getClass().getName());
                            Toast.makeText(getContext(), getResources().getString(R.string.rd_damage_data_success_saved), Toast.LENGTH_LONG).show();

                            SynchronizationItem item = (SynchronizationItem) result[1];

                            // The upload task takes a list; here it holds only the damage just
                            // saved.
                            List<RingDamageWithCode> damages = new ArrayList<>();
                            damages.add(damage);

                            taskRunner.executeAsync(new RingDamageDataUploadTask(getContext(), getActivity(), project, damages,
                                    null, null) {
                                @Override
                                public void onPrepare() {
                                    // Nothing to do here
                                }

                                // Without a connection the user is told so; the DATA sync item
                                // written by the save stays in the database.
                                @Override
                                public void onInternetConnectionMissing() {
                                    // Display a Toast which says no internet connection is available
                                    Toast.makeText(RingDamageAddDamageDataFragment.this.getContext(), RingDamageAddDamageDataFragment.this.getResources().getString(R.string.error_missing_internet_connection_rd), Toast.LENGTH_LONG).show();
                                    ProconLogger.logDebug("Ring damage upload task: missing internet connection", this.getClass().getName());
                                }

                                @Override
                                public void onFinish() {
                                    ProconLogger.logDebug("Ring damage upload task: was success: " + isSuccess, this.getClass().getName());

                                    // Only after a successful upload is the damage reloaded from
                                    // the database for the form and the parent and its DATA sync
                                    // item removed.
                                    if (isSuccess()) {
                                        // Reload the saved ring damage and remove its synchronization item
                                        taskRunner.executeAsync(new BaseTask() {
                                            @Override
                                            public Object call() throws Exception {
                                                // The damage is reloaded by id so the form and the
                                                // parent go on with the stored row and its server ids.
                                                RingDamageWithCode ringDamage = RingDamageQueryHelper.getRingDamage(RingDamageAddDamageDataFragment.this.database.getRingDamageDAO(), RingDamageAddDamageDataFragment.this.database, damage.getDamage().getId());
                                                // The reloaded record replaces the form's damage, so
                                                // later saves work on the stored row.
                                                currentRingDamage = ringDamage;

                                                RingDamageAddDamageFragment parentFragment = (RingDamageAddDamageFragment) getParentFragment().getParentFragment();
                                                if (parentFragment != null) {
                                                    parentFragment.setCurrentRingDamage(ringDamage);
                                                }
                                                // Deletes the item written in call, identified by
                                                // the id set on it there.
                                                RingDamageAddDamageDataFragment.this.database.getSynchronizationItemDAO().deleteSynchronizationItem(item);
                                                return null;
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onDialogInputFailed() {
                                    // A failed dialog input is only logged; the sync item is kept.
                                    ProconLogger.logDebug("Ring damage upload task: dialog input failed", this.getClass().getName());
                                }
                            });
                        }
                    });
                }
            }
        });

        return view;
    }

    /**
     * Parses a date string with the specified SimpleDateFormat.
     * Returns null if the parsing of the date fails or the string is null / empty.
     *
     * @param date String containing the date to parse
     * @param sdf  the SimpleDateFormat needed to parse the date (must correspond to date format)
     * @return the parsed date or null if the parsing failed
     */
    private Date parseDate(String date, SimpleDateFormat sdf) {
        // Null and empty input return null without calling the formatter, so blank fields mean "no
        // date".
        if (date == null || date.isEmpty()) {
            return null;
        }
        Date result = null;
        try {
            // DateFormat.parse(String) needs a match only at the start of the text, so trailing
            // characters after a valid date are ignored; a text that does not match throws and
            // leaves result null.
            result = sdf.parse(date);
        } catch (ParseException e) {
            // Nothing to do here
        }
        return result;
    }

    /**
     * Returns the text representation for a ring damage type in the configured language.
     * If the configured language cannot be found, the English text is used; if that is missing too
     * or the description attribute is empty, the default code will be returned.
     *
     * @param type the damage type to extract the text from
     * @return the damage type text in the configured language
     */
    private String getDamageTypeText(RingDamageType type) {
        // Starts with the default code, which is returned when the description is null, empty,
        // unparsable or has neither the configured language nor "en". Example:
        // {"de":"Riss","en":"Crack"} gives "Riss" for "de", "Crack" for "fr".
        String text = type.getDefaultCode();
        if (type.getDescription() != null && !type.getDescription().isEmpty()) {
            try {
                JSONObject description = new JSONObject(type.getDescription());
                if (description.has(language)) {
                    text = description.getString(language);
                } else if (description.has("en")) {
                    text = description.getString("en");
                }
            } catch (JSONException e) {
                ProconLogger.logError(e, this.getClass().getName());
            }
        }
        return text;
    }
}
