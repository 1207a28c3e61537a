/*
 * Renders one input row per JSON object in a shared list and writes what the user enters back into
 * that same object, under "value" with "changed" set to true. getItemViewType picks the row kind
 * from the object's dataType, its inputType and whether the tracking configuration lists options
 * for its sqlColumn. onCreateViewHolder inflates the matching holder, and onBindViewHolder hands
 * it to one handle method that wires the widgets. Barcode and image rows store their last-bound
 * JSON and views in adapter fields. The outside callbacks onBarcodeScanned and
 * onNewImagesAvailable depend on those fields, so the matching row must be bound before either
 * callback runs.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.io.SegmentTrackingBarcodeScanHelper;
import de.zalteto.procon.mobile.io.SegmentTrackingConfigurationImageHandler;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.RingDamageType;
import de.zalteto.procon.mobile.room.entity.Segment;
import de.zalteto.procon.mobile.room.entity.SegmentTrackingConfiguration;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.IntStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter to handle input created for the segment data input view
 */
public class StSegmentDataInputAdapter extends RecyclerView.Adapter<StSegmentDataInputAdapter.SegmentDataInputViewHolder> {

    /**
     * View type codes for the input rows. They differ from 0, which
     * RecyclerView.Adapter.getItemViewType returns by default, so 0 is left to mean a blank row.
     */
    private static final int DATA_INPUT_VIEW_TYPE_TEXT = 101;
    private static final int DATA_INPUT_VIEW_TYPE_BARCODE = 102;
    private static final int DATA_INPUT_VIEW_TYPE_DATE = 103;
    private static final int DATA_INPUT_VIEW_TYPE_IMAGE = 104;
    private static final int DATA_INPUT_VIEW_TYPE_DROPDOWN = 105;
    private static final int DATA_INPUT_VIEW_TYPE_RING_DAMAGE = 106;

    /**
     * Stored by reference from the constructor. Every handle method mutates these objects in
     * place, so the list's owner reads the entered values straight from it.
     */
    private List<JSONObject> dataInputList;

    private SegmentTrackingConfiguration trackingConfig;
    private String language;
    private SegmentTrackingBarcodeScanHelper scanHelper;
    private SegmentTrackingConfigurationImageHandler imageHandler;
    private ProjectConfiguration projectConfiguration;
    private Segment segment;
    private String statusNew;

    private JSONObject imageInputJson = null;
    /**
     * Recycler view of the most recently bound image row. onNewImagesAvailable casts its adapter
     * and adds image names to it.
     */
    private RecyclerView imageRecycleView;
    private ActivityResultLauncher<Void> galleryLauncher;
    private ActivityResultLauncher<Uri> cameraLauncher;
    private ActivityResultLauncher<String[]> permissionLauncher;
    /**
     * JSON of the most recently bound barcode row. Both barcode fields stay null until
     * handleBarcodeView has run, and onBarcodeScanned writes through them.
     */
    private JSONObject barcodeInputJson = null;
    private EditText barcodeInputView;

    /**
     * Create a new segment data input adapter
     * @param statusList The data list
     * @param trackingConfig The tracking configuration
     * @param projectConfiguration The project configuration
     * @param segment The active segment
     * @param statusNew The selected target status
     * @param scanHelper helper to scan the barcode in a text field
     * @param language The language, eg. "en"
     */
    public StSegmentDataInputAdapter(final List<JSONObject> statusList,
                                     final SegmentTrackingConfiguration trackingConfig,
                                     final ProjectConfiguration projectConfiguration,
                                     final Segment segment,
                                     final String statusNew,
                                     final SegmentTrackingBarcodeScanHelper scanHelper,
                                     final String language,
                                     final SegmentTrackingConfigurationImageHandler imageHandler,
                                     final ActivityResultLauncher<Void> galleryLauncher,
                                     final ActivityResultLauncher<Uri> cameraLauncher,
                                     final ActivityResultLauncher<String[]> permissionLauncher) {
        // No copy is made, so the caller's list and this adapter share the same JSON objects.
        this.dataInputList = statusList;
        this.language = language;
        this.trackingConfig = trackingConfig;
        this.projectConfiguration = projectConfiguration;
        this.segment = segment;
        this.statusNew = statusNew;
        this.scanHelper = scanHelper;
        this.imageHandler = imageHandler;

        //various launchers
        this.galleryLauncher = galleryLauncher;
        this.cameraLauncher  = cameraLauncher;
        this.permissionLauncher = permissionLauncher;
    }

    /**
     * Get the view with the desired viewType, either an text input, dropdown select, date input or a blank view
     * @param parent the parent group
     * @param viewType the type to handle with this adapter
     * @return The new view holder
     */
    @NonNull
    @Override
    public SegmentDataInputViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each known view type gets its own layout and holder subclass. Any other code, including
        // 0 from the base class, gets a plain holder with a blank layout, and onBindViewHolder
        // leaves that holder untouched.
        SegmentDataInputViewHolder holder;
        switch (viewType) {
            case DATA_INPUT_VIEW_TYPE_IMAGE:
                View imageView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.st_seg_data_image_row, parent, false);
                holder = new SegmentDataInputImageViewHolder(imageView, viewType, parent.getContext());
                break;
            case DATA_INPUT_VIEW_TYPE_DATE:
                View dateView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.st_seg_data_date_row, parent, false);
                holder = new SegmentDataInputDateViewHolder(dateView, viewType, parent.getContext());
                break;
            case DATA_INPUT_VIEW_TYPE_TEXT:
                View textView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.st_seg_data_text_row, parent, false);
                holder = new SegmentDataInputTextViewHolder(textView, viewType, parent.getContext());
                break;
            case DATA_INPUT_VIEW_TYPE_BARCODE:
                View barcodeView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.st_seg_data_barcode_row, parent, false);
                holder = new SegmentDataInputBarcodeViewHolder(barcodeView, viewType, parent.getContext());
                break;
            case DATA_INPUT_VIEW_TYPE_DROPDOWN:
                View dropdownView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.st_seg_data_dropdown_row, parent, false);
                holder = new SegmentDataInputDropdownViewHolder(dropdownView, viewType, parent.getContext());
                break;
            case DATA_INPUT_VIEW_TYPE_RING_DAMAGE:
                View ringDamageView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.st_seg_data_damage_type_row, parent, false);
                holder = new SegmentDataInputDamageTypeViewHolder(ringDamageView, viewType, parent.getContext());
                break;
            default:
                View blankView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.st_seg_data_blank_row, parent, false);
                holder = new SegmentDataInputViewHolder(blankView, viewType, parent.getContext());
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final @NonNull SegmentDataInputViewHolder holder, int position) {
        // Binding dispatches on the holder's class rather than on the view type. A blank
        // SegmentDataInputViewHolder matches none of the branches and is not wired.
        JSONObject data = dataInputList.get(position);
        if (holder instanceof SegmentDataInputTextViewHolder) {
            handleTextView((SegmentDataInputTextViewHolder) holder, data);
        } else if (holder instanceof  SegmentDataInputDateViewHolder) {
            handleDateView((SegmentDataInputDateViewHolder) holder, data);
        } else if (holder instanceof SegmentDataInputBarcodeViewHolder) {
            handleBarcodeView((SegmentDataInputBarcodeViewHolder) holder, data);
        } else if (holder instanceof SegmentDataInputImageViewHolder)  {
            handleImageView((SegmentDataInputImageViewHolder) holder, data);
        } else if (holder instanceof SegmentDataInputDropdownViewHolder) {
            handleDropdownView((SegmentDataInputDropdownViewHolder) holder, data);
        } else if (holder instanceof SegmentDataInputDamageTypeViewHolder) {
            handleRingDamageView((SegmentDataInputDamageTypeViewHolder) holder, data);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Works out the row kind for one position. Any lookup that fails is logged, and the row
        // then falls back to the base view type 0, which shows as a blank row.
        JSONObject data = null;
        String columnName = null;
        String dataType = null;
        String inputType = null;
        int viewType;
        boolean hasDropdownOptions = false;
        if (dataInputList != null) {
            data = dataInputList.get(position);
        }
        if (data != null) {
            try {
                // Both reads sit in one try block. If "dataType" is missing, the exception skips
                // the sqlColumn read too, so columnName stays null and the options check is not
                // made.
                dataType = data.getString("dataType");
                columnName = data.getString("sqlColumn");
            } catch (final JSONException ex) {
                ProconLogger.logError(ex, this.getClass().getName());
            }
            if (columnName != null) {
                JSONObject columnData = trackingConfig.getColumn(columnName);
                // A column counts as a dropdown only when its configuration has a non-null,
                // non-empty "options" array. An empty array leaves the row as a plain text or
                // number input.
                if (columnData != null && columnData.has("options") && !columnData.isNull("options")) {
                    try {
                        JSONArray options = columnData.getJSONArray("options");
                        if (options != null && options.length()>0) hasDropdownOptions = true;
                    } catch (final JSONException ex) {
                        ProconLogger.logError(ex, this.getClass().getName());
                    }
                }
            }
            // Without a dataType there is no way to choose a row, so the base value 0, a blank
            // row, is returned.
            if (dataType == null) return super.getItemViewType(position);
            switch (dataType.toUpperCase()) {
                case "RING_DAMAGE_TYPE":
                    viewType = DATA_INPUT_VIEW_TYPE_RING_DAMAGE;
                    break;
                case "IMAGE":
                    viewType = DATA_INPUT_VIEW_TYPE_IMAGE;
                    break;
                case "DATE":
                case "DATETIME":
                case "TIME":
                    viewType = DATA_INPUT_VIEW_TYPE_DATE;
                    break;
                // TEXT deliberately falls through to the number cases unless its inputType is
                // BARCODE. For example, TEXT with inputType "barcode" gives 102, TEXT with options
                // ["A","B"] gives 105, and TEXT with neither gives 101.
                case "TEXT":
                    if (data.has("inputType") && !data.isNull("inputType")) {
                        try {
                            inputType = data.getString("inputType");
                        } catch (final JSONException ex) {
                            ProconLogger.logError(ex, this.getClass().getName());
                        }
                        if (inputType != null && "BARCODE".equalsIgnoreCase(inputType)) {
                            viewType = DATA_INPUT_VIEW_TYPE_BARCODE;
                            break;
                        }
                    }
                case "INTEGER":
                case "DOUBLE":
                    viewType = hasDropdownOptions ? DATA_INPUT_VIEW_TYPE_DROPDOWN : DATA_INPUT_VIEW_TYPE_TEXT;
                    break;
                // Any other dataType name gets the base value 0 and is shown as a blank row.
                default:
                    viewType = super.getItemViewType(position);
                    break;
            }
        } else {
            viewType = super.getItemViewType(position);
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return dataInputList == null ? 0 : dataInputList.size();
    }

    /**
     * Handle the given viewholder as a text input view holder
     * @param viewHolder The text input holder to handle
     * @param data The data to present and handled
     */
    public void handleTextView(final SegmentDataInputTextViewHolder viewHolder, final JSONObject data) {
        // Numbers are typed through the same row as text. Only INTEGER and DOUBLE switch the
        // keyboard: DOUBLE adds the decimal flag, and INTEGER gets the plain number class.
        boolean isNumber;
        final String dataType = getDataType(data);
        isNumber = dataType != null && ("INTEGER".equalsIgnoreCase(dataType) || "DOUBLE".equalsIgnoreCase(dataType));
        final EditText v = viewHolder.valueTextInput;
        if (isNumber) v.setInputType("DOUBLE".equalsIgnoreCase(dataType) ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_NUMBER);

        //make ready to show
        Object value = getValue(data);
        // The old watcher is removed before setText. Otherwise filling in the new value would fire
        // the watcher of this holder's previous row and write this text into that row's JSON.
        // Filling in before the new watcher is attached also keeps "changed" unset until the user
        // actually edits.
        if (viewHolder.valueWatcher != null) v.removeTextChangedListener(viewHolder.valueWatcher);
        v.setText(value == null ? "" : value.toString());

        final JSONObject inputJson = data;

        //add listener to text changed so that we can update the data
        v.addTextChangedListener(viewHolder.valueWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                try {
                    // Number text is parsed on every edit. Text that does not parse, such as "" or
                    // "12a", is logged and stored as JSONObject.NULL, so a half-typed or cleared
                    // field leaves a JSON null rather than text.
                    if (isNumber) {
                        Object value = null;
                        if ("INTEGER".equalsIgnoreCase(dataType)) {
                            try {
                                value = Integer.parseInt(text);
                            } catch (NumberFormatException ex) {
                                ProconLogger.logError(ex, this.getClass().getName());
                            }
                            inputJson.put("value", value == null ? JSONObject.NULL : value);
                        } else if ("DOUBLE".equalsIgnoreCase(dataType)) {
                            try {
                                value = Double.parseDouble(text);
                            } catch (NumberFormatException ex) {
                                ProconLogger.logError(ex, this.getClass().getName());
                            }
                            inputJson.put("value", value == null ? JSONObject.NULL : value);
                        }
                    } else {
                        inputJson.put("value", text);
                    }
                    // Any edit marks the row as changed, even when the resulting value is null.
                    inputJson.put("changed", true);
                } catch(JSONException | NumberFormatException ex) {
                    //try to catch all exceptions we might get so the app will not crash
                    ProconLogger.logError(ex, this.getClass().getName());
                    // If writing to the JSON fails, the field is cleared so that the shown text
                    // does not differ from the stored value.
                    v.setText("");
                }
            }
        });

        //set the label if available
        String titleLabel = getTitleLabel(data);
        viewHolder.titleView.setText(titleLabel == null ? "" : titleLabel);

    }

    /**
     * Shows the ring damage types loaded for the project as a multi-choice dialog. The chosen
     * types are stored as a JSON array of their ttype codes in "value".
     */
    public void handleRingDamageView(final SegmentDataInputDamageTypeViewHolder viewHolder, final JSONObject input) {

        //set the label if available
        String titleLabel = getTitleLabel(input);
        viewHolder.titleView.setText(titleLabel == null ? "" : titleLabel);

        String dataType = getDataType(input);
        dataType = dataType.toUpperCase();

        //initially, no value can be set; a rebound row keeps the damage types already chosen
        final JSONArray chosenTypes = input.optJSONArray("value");
        try {
            // The row is marked changed as soon as it is bound, with value either the kept array
            // or JSON null.
            input.put("changed", true);
            input.put("value", chosenTypes == null ? JSONObject.NULL : chosenTypes);
        } catch(JSONException ex) {
            ProconLogger.logError(ex, this.getClass().getName());
        }

        //load the damage types from the database...
        final List<RingDamageType> damageTypes = new ArrayList<>();
        // The Room query runs on a separate thread because Room rejects main-thread queries by
        // default. join then blocks the binding until the list is filled, so the arrays built
        // below see every loaded type.
        Thread loadThread = new Thread(() -> {
            //load via room
            ProconMobileDatabase db = ProconMobileDatabase.getInstance(viewHolder.context);
            List<RingDamageType> r = db.getRingDamageTypeDAO().getAllDamageTypes(projectConfiguration.getProject().getId());
            // A null or empty result leaves damageTypes empty, which gives a dialog with no
            // entries and the button showing the chooser prompt.
            if (r != null && r.size()>0) damageTypes.addAll(r);
        });
        loadThread.start();
        try {
            loadThread.join();
        } catch (InterruptedException ex) {
            ProconLogger.logError(ex, this.getClass().getName());
        }

        //now transfer the loaded entries into an array and convert them to a proper string list so that it can
        //be presented in a mulltichoice list
        RingDamageType[] rdtArray = new RingDamageType[damageTypes.size()];
        String[] rdtLabels = new String[damageTypes.size()];
        final boolean[] checkedItems = new boolean[damageTypes.size()];
        List<String> chosenLabels = new ArrayList<>();
        // The three arrays are built in step, so the same index refers to the same damage type in
        // each. An entry is checked when any stored code equals its ttype. For example, stored
        // ["A","C"] with types A, B, C gives checked [true,false,true] and the button text
        // "labelA, labelC".
        IntStream.range(0, damageTypes.size()).forEach(i -> {
            rdtArray[i] = damageTypes.get(i);
            rdtLabels[i] = getRingDamageTypeLabel(damageTypes.get(i));
            for (int j = 0; chosenTypes != null && j < chosenTypes.length(); j++) {
                checkedItems[i] |= chosenTypes.optString(j).equals(rdtArray[i].getTtype());
            }
            if (checkedItems[i]) chosenLabels.add(rdtLabels[i]);
        });

        //get the button, it will contain a description of the selected entries
        final Button dropdownButton = viewHolder.dropdownButton;
        dropdownButton.setText(chosenLabels.size() > 0 ? String.join(", ", chosenLabels) : viewHolder.context.getResources().getString(R.string.global_chooser_prompt));

        //if user selects the button, show the multichoice of damage types
        dropdownButton.setOnClickListener(view -> {

            //copy the current checked data in case user cancels
            final boolean[] currChecked = new boolean[checkedItems.length];
            IntStream.range(0, checkedItems.length).forEach(i -> {
                currChecked[i] = checkedItems[i];
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(viewHolder.context));
            builder.setTitle(R.string.rd_choose_ring_damage_types); //"choose ring damage types"
            // Back and outside taps cannot close the dialog, so it always ends through OK, which
            // commits, or Cancel, which restores.
            builder.setCancelable(false);

            //present damags
            builder.setMultiChoiceItems(rdtLabels, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                }
            });

            //if yes, transfer selected strings into a concated form of the label
            builder.setPositiveButton(R.string.global_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // OK rebuilds both the stored array and the button text from checkedItems.
                    // Choosing nothing stores an empty array, not JSON null, and shows the chooser
                    // prompt.
                    JSONArray valueArray = new JSONArray();
                    List<String> labelList = new ArrayList<>();
                    IntStream.range(0, checkedItems.length).forEach(i -> {
                        //prepare ring damage json and for display set new label with selected somponents
                        if (checkedItems[i]) {
                            valueArray.put(rdtArray[i].getTtype());
                            labelList.add(rdtLabels[i]);
                        }
                    });
                    dropdownButton.setText(labelList.size() > 0 ? String.join(", ", labelList) : viewHolder.context.getResources().getString(R.string.global_chooser_prompt));
                    //put it to cached json
                    try {
                        // The same JSON object held by the list is updated, so the list's owner
                        // sees the new selection.
                        input.put("value", valueArray);
                    } catch (JSONException ex) {
                        ProconLogger.logError(ex, this.getClass().getName());
                    }

                    dialog.dismiss();
                }
            });

            //if not, transfer the copied status of the selected items back into the current real selection
            builder.setNegativeButton(R.string.global_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Copies the snapshot back, so the next time the dialog opens it shows the
                    // last committed selection.
                    IntStream.range(0, checkedItems.length).forEach(i -> {
                        checkedItems[i] = currChecked[i];
                    });
                    dialog.dismiss();
                }
            });

            builder.show();
        });

    }

    /**
     * The description is read as a JSON object keyed by language. An empty or null language falls
     * back to "en". For example, {"en":"Crack","de":"Riss"} with language "de" gives "Riss". A
     * non-JSON description or a missing language key is logged and gives "".
     */
    private String getRingDamageTypeLabel(RingDamageType rdt){
        String desc = rdt.getDescription();
        if (desc != null && desc.length()>0){
            try {
                JSONObject descJson = new JSONObject(desc);
                return descJson.getString(this.language == null || this.language.length() == 0 ? "en" : this.language);
            } catch (JSONException ex){
                ProconLogger.logError(ex, this.getClass().getName());
            }
        }
        return "";
    }

    /**
     * Handle the given viewholder as a dropdown input view holder
     * @param viewHolder The dropdown input holder to handle
     * @param data The data to present and included column name to show the value
     */
    public void handleDropdownView(final SegmentDataInputDropdownViewHolder viewHolder, final JSONObject data) {
        final String dataType = getDataType(data);
        final String dType = dataType.toUpperCase();
        // The previous value is read before it is reset below, so that the spinner can select it
        // again.
        final Object previousValue = getValue(data);

        //initially, no value can be set
        try {
            // The value is cleared on every bind. It is filled again by the spinner listener, so
            // the stored value always matches the option the spinner shows.
            data.put("changed", true);
            data.put("value", JSONObject.NULL);
        } catch(JSONException ex) {
            ProconLogger.logError(ex, this.getClass().getName());
        }
        //initial draw, get the options array into a list with integer, double or string
        final Spinner spinner = viewHolder.dropdownInput;
        final String title = getTitleLabel(data);
        viewHolder.titleView.setText(title == null ? "" : title);
        final List<Object> options = new ArrayList<>();
        final boolean useNull = getAllowNull(data);
        // When allowNull is set, an empty string is placed first as the "no value" option. The
        // listener turns that option into JSON null.
        if (useNull) options.add("");
        final JSONObject inputJson = data;
        String sqlColumn = null;
        try {
            sqlColumn = data.getString("sqlColumn");
        } catch (JSONException ex) {
            ProconLogger.logError(ex, this.getClass().getName());
        }
        // The options come from the tracking configuration's column entry, not from the row JSON
        // itself.
        final JSONObject dataDescription = trackingConfig.getColumn(sqlColumn);
        JSONArray dataOptions = null;
        try {
            dataOptions = dataDescription.getJSONArray("options");
            // Each option is read as the row's dataType: TEXT or VARCHAR as strings, INTEGER as
            // ints, DOUBLE as doubles. Other types add nothing. If an entry cannot be read, the
            // loop stops there and the options collected so far are kept.
            for (int i=0; i<dataOptions.length(); i++) {
                if ("TEXT".equalsIgnoreCase(dataType) || "VARCHAR".equalsIgnoreCase(dataType)) {
                    options.add(dataOptions.getString(i));
                } else if ("INTEGER".equalsIgnoreCase(dataType)) {
                    options.add(dataOptions.getInt(i));
                } else if ("DOUBLE".equalsIgnoreCase(dataType)) {
                    options.add(dataOptions.getDouble(i));
                }
            }
        } catch (JSONException ex) {
            ProconLogger.logError(ex, this.getClass().getName());
        }

        //create the special spinner adapter that handles the value change but also does not forget about language;
        final StSegmentDataInputDropdownAdapter dropdownAdapter = new StSegmentDataInputDropdownAdapter(viewHolder.context, android.R.layout.simple_spinner_dropdown_item, options, language);
        dropdownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dropdownAdapter);
        // Matching uses equals, so the stored value must have the same Java type as the option.
        // For example, previous "B" with options ["", "A", "B"] selects index 2, while an Integer
        // 2 would not match a Double 2.0.
        if (options.indexOf(previousValue) >= 0) spinner.setSelection(options.indexOf(previousValue));
        // Spinner reports its initial selection to this listener once it is laid out. The value is
        // therefore filled from the shown option even if the user never touches the spinner.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ProconLogger.logDebug("Changing segment data input value of " + title + " to " + options.get(position).toString(), this.getClass().getName());
                try {
                    Object value = options.get(position);
                    //set to changed flag
                    inputJson.put("changed", true);
                    // Values are stored with their option's type. An empty string, which is the
                    // allowNull entry, is stored as JSON null, not as "".
                    if (value instanceof String) {
                        if (((String) value).length() > 0) {
                            inputJson.put("value", value.toString());
                        } else {
                            inputJson.put("value", JSONObject.NULL);
                        }
                    } else if (value instanceof Integer) {
                        inputJson.put("value", ((Integer) value).intValue());
                    } else if (value instanceof Double) {
                        inputJson.put("value", ((Double) value).doubleValue());
                    }
                } catch(JSONException ex) {
                    ProconLogger.logError(ex, this.getClass().getName());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ProconLogger.logDebug("Nothing selected on segment data input spinner", this.getClass().getName());
                try {
                    // With no selection the value becomes JSON null, and the row is still marked
                    // changed.
                    inputJson.put("value", JSONObject.NULL);
                    inputJson.put("changed", true);
                } catch(JSONException ex) {
                    ProconLogger.logError(ex, this.getClass().getName());
                }
            }
        });

    }

    // ##########   JSON helper Methods

    /**
     * Get a label
     * @param data  the data json
     * @return The title, based on the sql column
     */
    private String getTitleLabel(final JSONObject data) {
        // Returns the label for the row's sqlColumn in the adapter's language. It gives null when
        // sqlColumn is missing, the column is unknown, the label object is missing, or it has no
        // entry for the language. Callers show null as "".
        String v = null;
        try {
            if (data.has("sqlColumn") && !data.isNull("sqlColumn")) {
                String sqlColumn = data.getString("sqlColumn");
                JSONObject dataConfig = trackingConfig.getColumn(sqlColumn);
                if (dataConfig == null) return v;
                JSONObject labelJson = dataConfig.getJSONObject("label");
                if (labelJson != null && labelJson.has(this.language) && !labelJson.isNull(this.language)) {
                    v = labelJson.getString(this.language);
                }
            }
        } catch (final JSONException ex) {
            ProconLogger.logError(ex, this.getClass().getName());
        }
        return v;
    }

    /**
     * Get the data type from the json
     * @param data the data json
     * @return the datatype
     */
    private String getDataType(final JSONObject data) {
        // Returns null and logs when "dataType" is absent. Callers check for null before comparing
        // it.
        String v = null;
        try {
            v = data.getString("dataType");
        } catch (final JSONException ex) {
            ProconLogger.logError(ex, this.getClass().getName());
        }
        return v;
    }

    /**
     * Get the allowNull property.
     * @param data The data json
     * @return the allowNull property.
     */
    private boolean getAllowNull(final JSONObject data) {
        // A missing or null allowNull counts as false, and so does a value that cannot be read as
        // a boolean, which is logged.
        if (data.has("allowNull") && !data.isNull("allowNull")) {
            try {
                return data.getBoolean("allowNull");
            } catch (final JSONException ex) {
                ProconLogger.logError(ex, this.getClass().getName());
            }
        }
        return false;
    }

    /**
     * Get the value entry
     * @param data The data json
     * @return The value or null if cannot be retrieved
     */
    private Object getValue(final JSONObject data) {
        // An absent key and an explicit JSON null both give null, so callers treat them alike as
        // "no value".
        if (data.has("value") && !data.isNull("value")) {
            try {
                return data.get("value");
            } catch (final JSONException ex) {
                ProconLogger.logError(ex, this.getClass().getName());
            }
        }
        return null;
    }

    // ########## Date picker and helper methods

    /**
     * Handle the datepicker view to retrieve a date and write back to the json
     * @param viewHolder the date view holder
     * @param data the json data
     */
    public void handleDateView(final SegmentDataInputDateViewHolder viewHolder, final JSONObject data) {
        // Shows the stored date or time in a display format and writes picks back in a fixed JSON
        // format. DATE shows only the date picker, TIME only the time picker, and DATETIME or a
        // missing dataType shows both, date first.
        final EditText dateTextView = viewHolder.dateTextInput;
        String dataType = getDataType(data);
        final boolean showDate;
        final boolean showTime;
        if (dataType == null) {
            showDate = true;
            showTime = true;
        } else {
            showDate = "DATETIME".equalsIgnoreCase(dataType) || "DATE".equalsIgnoreCase(dataType);
            showTime = "DATETIME".equalsIgnoreCase(dataType) || "TIME".equalsIgnoreCase(dataType);
        }
        // The display format comes from resources, while the stored format is fixed by dataType:
        // "yyyy-MM-dd", "HH:mm:ss" or "yyyy-MM-dd HH:mm:ss". For TIME both formats are "HH:mm:ss",
        // so "08:30:00" is shown unchanged.
        String sdfFormat = viewHolder.context.getString(R.string.global_date_time_format_minute);
        String sdfJsonFormat = sdfFormat;
        if (showDate && !showTime) {
            sdfFormat = viewHolder.context.getString(R.string.global_date_format);
            sdfJsonFormat = "yyyy-MM-dd";
        } else if (!showDate && showTime) {
            sdfFormat = "HH:mm:ss";
            sdfJsonFormat = "HH:mm:ss";
        } else {
            sdfJsonFormat = "yyyy-MM-dd HH:mm:ss";
        }
        final SimpleDateFormat sdf = new SimpleDateFormat(sdfFormat);
        final SimpleDateFormat jsonSdf = new SimpleDateFormat(sdfJsonFormat);
        final JSONObject inputJson = data;
        final Object value = getValue(data);
        // The stored text is parsed with the JSON format and shown in the display format. Text
        // that does not parse is logged nowhere and is shown raw, so odd stored values stay
        // visible.
        try {
            dateTextView.setText(value == null ? "" : sdf.format(jsonSdf.parse(value.toString())));
        } catch (ParseException ex) {
            dateTextView.setText(value.toString());
        }

        viewHolder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProconLogger.logDebug("Open Date picker in " + SegmentDataInputDateViewHolder.class.getSimpleName(), this.getClass().getName());
                // Each tap starts a new calendar at the current moment in the active project's
                // time zone. Both formatters are switched to that zone, so the shown and stored
                // text carry the wall-clock time that was picked.
                final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(MainActivity.activeProject.getProject().getProjectTimeZone()));
                sdf.setTimeZone(cal.getTimeZone());
                jsonSdf.setTimeZone(cal.getTimeZone());
                if (showDate) {
                    new DatePickerDialog(getActivity(viewHolder.context), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                            // DatePicker passes the month counting from 0, and Calendar.set
                            // expects the same, so it is used unchanged. The debug log therefore
                            // shows that month counting from 0.
                            cal.set(year, month, day);
                            ProconLogger.logDebug("Setting date for " + SegmentDataInputDateViewHolder.class.getSimpleName() + " " + year + "-" + month + "-" + day, this.getClass().getName());
                            // For DATETIME the time picker opens only after a date is set.
                            // Cancelling the time picker leaves both the value and the text as
                            // they were.
                            if (showTime) {
                                //show the time picker
                                new TimePickerDialog(getActivity(viewHolder.context), new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker view, int hour, int minute) {
                                        // Only hour and minute are set. The seconds of the moment
                                        // the dialog opened stay in the calendar and appear in the
                                        // stored "HH:mm:ss" text.
                                        cal.set(Calendar.HOUR_OF_DAY, hour);
                                        cal.set(Calendar.MINUTE, minute);
                                        dateTextView.setText(sdf.format(cal.getTime()));
                                        try {
                                            inputJson.put("value", jsonSdf.format((cal.getTime())));
                                            inputJson.put("changed", true);
                                        } catch (JSONException ex) {
                                            ProconLogger.logError(ex, this.getClass().getName());
                                        }
                                    }
                                }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show();
                            } else {
                                //show time immediately
                                dateTextView.setText(sdf.format(cal.getTime()));
                                try {
                                    inputJson.put("value", jsonSdf.format((cal.getTime())));
                                    inputJson.put("changed", true);
                                } catch (JSONException ex) {
                                    ProconLogger.logError(ex, this.getClass().getName());
                                }
                            }
                        }
                    }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
                } else if (showTime) {
                        //show the time picker immediately
                        new TimePickerDialog(getActivity(viewHolder.context), new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hour, int minute) {
                                cal.set(Calendar.HOUR_OF_DAY, hour);
                                cal.set(Calendar.MINUTE, minute);
                                dateTextView.setText(sdf.format(cal.getTime()));
                                try {
                                    inputJson.put("value", jsonSdf.format((cal.getTime())));
                                    inputJson.put("changed", true);
                                } catch (JSONException ex) {
                                    ProconLogger.logError(ex, this.getClass().getName());
                                }
                            }
                        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show();
                }
            }
        });

        final String title = getTitleLabel(data);
        viewHolder.titleView.setText(title == null ? "" : title);
    }

    /**
     * Dialogs need an Activity. This walks down the ContextWrapper chain through getBaseContext
     * until an Activity is found. It returns null for a null context or one that is neither an
     * Activity nor a wrapper.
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

    public void handleBarcodeView(final SegmentDataInputBarcodeViewHolder viewHolder, final JSONObject data) {

        //set title label
        String title = getTitleLabel(data);
        viewHolder.titleView.setText(title == null ? "" : title);

        //text input for manual barcode
        this.barcodeInputJson = data;
        barcodeInputView = viewHolder.manualCodeInput;
        final JSONObject inputJson = data;
        //add listener to text changed so that we can update the data
        if (viewHolder.valueWatcher != null) barcodeInputView.removeTextChangedListener(viewHolder.valueWatcher);
        barcodeInputView.addTextChangedListener(viewHolder.valueWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                try {
                    // Typed text is stored as is, so clearing the field stores "", while
                    // onBarcodeScanned stores JSON null for an empty code.
                    inputJson.put("value", text);
                    inputJson.put("changed", true);
                } catch(JSONException | NumberFormatException ex) {
                    //try to catch all exceptions we might get so the app will not crash
                    ProconLogger.logError(ex, this.getClass().getName());
                    barcodeInputView.setText("");
                }
            }
        });

        //button that triggers activation of barcode scanner
        viewHolder.scanButton.setOnClickListener(view -> {
            // The button only asks the helper to start a scan. onBarcodeScanned is the adapter's
            // entry point for the resulting code.
            if (scanHelper != null ) scanHelper.initiateScan();
        });

    }

    /**
     * Handle barcode scanned value. Will write back to barcodeInputJson (which is set in handleBarcodeView)
     * as well as property for the editbox
     * @param code the scanned code, can be null to remove it
     */
    public void onBarcodeScanned(final String code) {
        // setText fires the barcode watcher, which first stores the raw text. The put that follows
        // runs after it, so a null or empty code ends up as JSON null. The method needs a barcode
        // row to have been bound, because both fields start null.
        barcodeInputView.setText(code);
        try {
            barcodeInputJson.put("value", code == null || code.length() == 0 ? JSONObject.NULL : code);
            barcodeInputJson.put("changed", true);
        } catch(JSONException ex) {
            //try to catch all exceptions we might get so the app will not crash
            ProconLogger.logError(ex, this.getClass().getName());
            barcodeInputView.setText("");
        }
    }

    // ################### Image Handling

    private boolean hasCameraStoragePermission(Context context) {
        // Only the CAMERA permission is checked before a picture is taken.
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasStoragePermission(Context context) {
        // From API level 33 (TIRAMISU) this returns true without checking anything. Below that
        // level it requires READ_EXTERNAL_STORAGE to be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)        {
            ProconLogger.logDebug("Selection of images requires permission (upper SDK Version 32)", this.getClass().getName());
            return true;
        } else {
            ProconLogger.logDebug("Selection of images requires permission (lower or equals SDK Version 32)", this.getClass().getName());
            return ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Creates the target file first and hands its content URI to the camera launcher. If no URI is
     * available, nothing is launched.
     */
    public void handleCameraActivated(Context context) {
        Uri uri = getUriForCameraImage(context);
        if (uri != null) {
            cameraLauncher.launch(uri);
        }
    }

    /**
     * The gallery launcher takes no input, so it is launched with null.
     */
    public void handleGalleryOpened() {
        galleryLauncher.launch(null);
    }

    /**
     * Adds new image file names to the bound image row's list. Gallery URIs are first copied into
     * the segment's folder under generated names. A camera URI already points at the file made by
     * getUriForCameraImage, so only the file name of its first entry is taken.
     */
    public void onNewImagesAvailable(List<String> uris, Context context, Activity activity, boolean fromCamera) {
        List<String> imageList = new ArrayList<>();
        String currFilename;
        if (!fromCamera) {
            // An empty gallery result returns before the image list is touched.
            if (uris == null || uris.size() == 0) return;
            // Names are numbered from 1 in input order, and the number still advances when a copy
            // fails. For example, with three URIs where the second fails, the names for 1 and 3
            // are added.
            int index = 1;
            for (String uri : uris) {
                currFilename = imageHandler.generateFileName(this.statusNew, index);
                if (imageHandler.copySegmentTrackingImageToFolderPath(projectConfiguration.getConfiguration(), projectConfiguration.getProject(), segment.getSegmentId(), currFilename, uri)) {
                    imageList.add(currFilename);
                    ProconLogger.logDebug("Copied segment tracking image file successfully : " + currFilename, this.getClass().getName());
                } else {
                    ProconLogger.logDebug("Error while copying segment tracking image with name " + currFilename, this.getClass().getName());
                }
                index++;
            }
        } else if (uris != null && !uris.isEmpty()) {
            imageList.add(Paths.get(uris.get(0)).getFileName().toString());
        }
        // Relies on an image row having been bound, since imageRecycleView is set only in
        // handleImageView.
        SegmentDataInputImageNameAdapter adapter = (SegmentDataInputImageNameAdapter) imageRecycleView.getAdapter();
        adapter.addImages(imageList);
        adapter.notifyDataSetChanged();
    }

    public Uri getUriForCameraImage(Context context) {
        // The segment's image folder is created or resolved first, so the camera has a place to
        // write its file. A null path becomes "", and a separator is added at the end if it is
        // missing.
        imageHandler.generateSegmentTrackingImageFolderPath(projectConfiguration.getConfiguration(), projectConfiguration.getProject(), segment.getSegmentId());
        String folderPath = imageHandler.getSegmentTrackingImagePath(projectConfiguration.getConfiguration(), projectConfiguration.getProject(), segment.getSegmentId());
        if (folderPath == null) folderPath = "";
        if (!folderPath.endsWith(File.separator)) folderPath = folderPath + File.separator;
        ProconLogger.logDebug("Segment image storage path: " + folderPath, this.getClass().getName());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(MainActivity.activeProject.getProject().getProjectTimeZone()));

        //the filename depends on the target status etc.
        String currFilename;
        // The name always uses index 1, so it depends only on what generateFileName makes of
        // statusNew and 1.
        currFilename = imageHandler.generateFileName(this.statusNew, 1);
        ProconLogger.logDebug("Setting current filename to image fragment: " + currFilename, this.getClass().getName());

        File f = new File(folderPath, currFilename);
        try {
            Log.d("CAMERA_IMAGE", "Create Camera file for path " + f.getAbsolutePath());
            // createNewFile does nothing when the file already exists. Failures are logged, and a
            // URI is still returned for the path.
            f.createNewFile();
        } catch (IOException ex) {
            ProconLogger.logError(ex, this.getClass().getName());
        }
        // The camera receives a FileProvider content URI rather than a file path. The authority
        // must match the provider that the app declares.
        return FileProvider.getUriForFile(context,
                "de.zalteto.procon.mobile.fileprovider", f);
    }

    /**
     * Removes the named image file from this segment's tracking folder through the image handler.
     */
    public void deleteImage(String filename) {
        imageHandler.deleteSegmentTrackingFile(projectConfiguration.getConfiguration(), projectConfiguration.getProject(), segment.getSegmentId(), filename);
    }

    /**
     * Wires the camera and gallery buttons and the list of image names for this row.
     */
    public void handleImageView(final SegmentDataInputImageViewHolder viewHolder, final JSONObject data) {

        //create title
        String title = getTitleLabel(data);
        viewHolder.titleView.setText(title == null ? "" : title);

        //get the elements we need inside the view holder
        final Button cameraButton = viewHolder.cameraButton;
        final Button galleryButton = viewHolder.galleryButton;
        final RecyclerView existingRecycleView = viewHolder.existingRecycleView;

        //remember those for callback processing
        imageRecycleView = existingRecycleView;
        imageInputJson = data;

        final Context context = viewHolder.context;
        final Activity activity = getActivity(context);
        final List<String> imageList = new ArrayList<>();

        cameraButton.setOnClickListener(view -> {
            ProconLogger.logDebug("Initiate taking a picture", this.getClass().getName());
            // Without camera permission the tap requests it instead of opening the camera. Once
            // the permission is granted, a later tap goes straight to handleCameraActivated.
            if (!hasCameraStoragePermission(viewHolder.context)) {
                ProconLogger.logDebug("Taking a picture requires permission", this.getClass().getName());
                permissionLauncher.launch(new String[]{Manifest.permission.CAMERA});
            } else {
                handleCameraActivated(viewHolder.context);
            }
        });

        galleryButton.setOnClickListener(view -> {
            ProconLogger.logDebug("Initiate selecting picture from gallery", this.getClass().getName());
            if (!hasStoragePermission(viewHolder.context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    handleGalleryOpened();
                } else {
                    // Below API level 33 a missing storage permission is requested, and this tap
                    // does not open the gallery.
                    permissionLauncher.launch(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
                    ProconLogger.logDebug("Selection of images requires permission (lower or equals SDK Version 32)", this.getClass().getName());
                }
            } else {
                handleGalleryOpened();
            }
        });

        existingRecycleView.setLayoutManager(new LinearLayoutManager(viewHolder.context));
        // A new image name adapter is built from this row's JSON and this adapter on every bind.
        existingRecycleView.setAdapter(new SegmentDataInputImageNameAdapter(data, this));


    }

    /**
     * Viewholder for the segment data image view
     */
    public class SegmentDataInputImageViewHolder extends SegmentDataInputViewHolder {
        /**
         * Views of an image row, looked up once when the holder is created.
         */
        RecyclerView existingRecycleView;
        TextView titleView;
        Button cameraButton, galleryButton;

        public SegmentDataInputImageViewHolder(View view, int viewType, Context context) {
            super(view, viewType, context);
            existingRecycleView = (RecyclerView) view.findViewById(R.id.recyclerView_st_seg_data_image);
            titleView = (TextView) view.findViewById(R.id.text_seg_data_image);
            cameraButton = (Button) view.findViewById(R.id.button_st_seg_data_image_camera);
            galleryButton = (Button) view.findViewById(R.id.button_st_seg_data_image_gallery);
        }
    }

    /**
     * Base class for a simple viewholder that can be overriden
     */
    public class SegmentDataInputViewHolder extends RecyclerView.ViewHolder {
        /**
         * Base holder, also used for blank rows. The stored context is what the handle methods use
         * for resources, dialogs and the database.
         */
        protected int viewType;
        protected Context context;

        public SegmentDataInputViewHolder (View view, int viewType, Context context) {
            super(view);
            this.viewType = viewType;
            this.context = context;
        }

    }

    /**
     * View holder for a dropdown input
     */
    public class SegmentDataInputDropdownViewHolder extends SegmentDataInputViewHolder {

        /**
         * Views of a dropdown row: its title and the spinner of options.
         */
        TextView titleView;
        Spinner dropdownInput;

        public SegmentDataInputDropdownViewHolder(View view, int viewType, Context context) {
            super(view, viewType, context);
            titleView = (TextView) view.findViewById(R.id.text_seg_data_dropdown);
            dropdownInput = (Spinner) view.findViewById(R.id.spinner_seg_data_dropdown);
        }

    }

    /**
     * View holder for the text input
     */
    public class SegmentDataInputTextViewHolder extends SegmentDataInputViewHolder {

        /**
         * Views of a text or number row. valueWatcher is the currently attached watcher, kept so
         * that the next bind can remove it.
         */
        TextView titleView;
        EditText valueTextInput;
        TextWatcher valueWatcher;

        public SegmentDataInputTextViewHolder(View view, int viewType, Context context) {
            super(view, viewType, context);
            valueTextInput = (EditText) view.findViewById(R.id.editText_seg_data_text);
            titleView = (TextView) view.findViewById(R.id.text_seg_data_text);
        }

    }

    public class SegmentDataInputBarcodeViewHolder extends SegmentDataInputViewHolder {

        /**
         * Views of a barcode row. valueWatcher is the JSON-writing watcher, and it is swapped on
         * every bind.
         */
        TextView titleView;
        EditText manualCodeInput;
        Button scanButton;
        TextWatcher valueWatcher;

        public SegmentDataInputBarcodeViewHolder(View view, int viewType, Context context) {
            super(view, viewType, context);
            manualCodeInput = (EditText) view.findViewById(R.id.editText_seg_data_text);
            // The manual code field takes focus when the holder is created, so typed or
            // scanner-sent input lands there.
            manualCodeInput.requestFocus();
            // This watcher is attached only once and is never removed, so it outlives every
            // rebind. setText re-enters it with the shortened text, so repeated line breaks are
            // stripped one per pass, for example "AB\n\n" becomes "AB\n" and then "AB".
            manualCodeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String currText = s == null ? null : s.toString();
                    if (currText != null && currText.length() > 0) {
                        // strip a trailing line break, e.g. sent by a hardware scanner
                        if (currText.endsWith("\n")) {
                            currText = currText.substring(0, currText.length() -1);
                            manualCodeInput.setText(currText);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            titleView = (TextView) view.findViewById(R.id.text_seg_data_barcode);
            scanButton = (Button) view.findViewById(R.id.button_st_seg_data_scan_barcode);
        }

    }

    public class SegmentDataInputDamageTypeViewHolder extends SegmentDataInputViewHolder {

        /**
         * Views of a ring damage row. The button both opens the choice dialog and shows the chosen
         * labels.
         */
        TextView titleView;
        Button dropdownButton;

        public SegmentDataInputDamageTypeViewHolder(View view, int viewType, Context context) {
            super(view, viewType, context);
            titleView = (TextView) view.findViewById(R.id.text_seg_data_damage_type);
            dropdownButton = (Button) view.findViewById(R.id.button_seg_data_damage_type);
        }

    }

    /**
     * View holder for the date picker
     */
    public class SegmentDataInputDateViewHolder extends SegmentDataInputViewHolder {

        /**
         * Views of a date row: the field that shows the formatted value, its title, and the button
         * that opens the pickers.
         */
        TextView titleView;
        EditText dateTextInput;
        ImageButton selectButton;

        public SegmentDataInputDateViewHolder(View view, int viewType, Context context) {
            super(view, viewType, context);
            dateTextInput = (EditText) view.findViewById(R.id.editText_st_seg_data_date);
            titleView = (TextView) view.findViewById(R.id.text_seg_data_date);
            selectButton = (ImageButton) view.findViewById(R.id.button_st_seg_data_date);
        }

    }


}
