package de.zalteto.procon.mobile.ui.segmenttracking;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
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
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.io.SegmentTrackingBarcodeScanHelper;
import de.zalteto.procon.mobile.io.SegmentTrackingConfigurationImageHandler;
import de.zalteto.procon.mobile.model.IBackButtonListener;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.dao.SynchronizationItemDAO;
import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.Segment;
import de.zalteto.procon.mobile.room.entity.SegmentBackup;
import de.zalteto.procon.mobile.room.entity.SegmentStatusChange;
import de.zalteto.procon.mobile.room.entity.SegmentTrackingConfiguration;
import de.zalteto.procon.mobile.room.entity.SimpleUser;
import de.zalteto.procon.mobile.room.entity.SynchronizationItem;
import de.zalteto.procon.mobile.service.SegmentImageUploadService;
import de.zalteto.procon.mobile.task.InternetConnectionAvailableTask;
import de.zalteto.procon.mobile.task.SegmentDataUploadTask;
import de.zalteto.procon.mobile.task.SegmentStatusChangeUploadTask;
import de.zalteto.procon.mobile.task.TaskRunner;
import de.zalteto.procon.mobile.ui.components.activityresults.CameraActivityResultContract;
import de.zalteto.procon.mobile.ui.components.activityresults.GalleryActivityResultContract;
import de.zalteto.procon.mobile.ui.components.button.MtcFloatingActionButton;
import de.zalteto.procon.mobile.util.PrStringUtils;
import de.zalteto.procon.mobile.util.SegmentDataInputUtil;
import de.zalteto.procon.mobile.util.TemporaryStorageUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* Fragment that allows the user to type manual information about segments. */
public class StSegmentDataInputFragment extends Fragment implements IBackButtonListener {

    // Consumed authenticated user
    private SimpleUser user;

    // Consumed segment to insert manual data for
    private Segment segment;

    // Consumed status change object that should be inserted into the database
    // If manual data has been submitted
    private SegmentStatusChange statusChange;

    // Consumed list containing segments archived for the current segment
    // This is used to apply manual data to every other segment that
    // Has been barcode-scanned
    private List<Segment> segmentStack;

    // Consumed segment backup objects
    private List<SegmentBackup> segmentBackups;

    // Saved instance bundle that is returned when the function
    // On save state instance has been called
    private Bundle savedInstanceState;

    // UI elements
    private ImageView warnImage;
    private LinearLayout loadingLayout;
    private ProgressBar loadingProgress;
    private TextView messageView;
    private Button saveButton;

    // Adapter for interaction with the recycler view
    private StSegmentDataInputAdapter segmentDataInputAdapter;

    // Recycler view object for manual data entry
    private RecyclerView segmentDataInputRecyclerView;

    // Database instance
    private ProconMobileDatabase database;

    // Configuration objects
    private Configuration commonConfiguration;
    private ProjectConfiguration projectConfiguration;
    private SegmentTrackingConfiguration trackingConfig;

    // Application language
    private String language;

    // Activity result launchers
    // Activity result launcher for gallery launch
    private final ActivityResultLauncher<Void> galleryLauncher = registerForActivityResult(
            new GalleryActivityResultContract(),
            this::handleGalleryResult
    );

    // Activity result launcher for camera launch
    private final ActivityResultLauncher<Uri> cameraLauncher = registerForActivityResult(
            new CameraActivityResultContract(),
            this::handleCameraResult
    );

    // Activity result launcher for permissions
    private final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            this::handlePermissionResult
    );

    // Segment data input helper, used for evaluation of segment status manual input data
    private SegmentDataInputUtil dataHelper = null;

    // Boolean that indicates whether the status change for which manual data has
    // Been inserted includes barcode scan input at all
    private boolean hasBarcodeInput = false;

    // The scan helper, present when the current status include barcode scan input
    private SegmentTrackingBarcodeScanHelper scanHelper;

    // The image handler for the offline storage of images
    private SegmentTrackingConfigurationImageHandler imageHandler;

    /**
     * Inserts the objects received via the bundle argument object
     * into the class fields
     *
     * @param arg
     *         the bundle that contains the objects that should be
     *         inserted into the class fields
     */
    private void handleInput(Bundle arg) {
        // A null or empty bundle, a missing key or a null value leaves the matching field
        // unchanged.
        if (arg != null && !arg.isEmpty()) {
            if (arg.containsKey("user")) {
                Serializable object = arg.getSerializable("user");

                if (object != null) {
                    this.user = (SimpleUser) object;
                }
            }

            if (arg.containsKey("segment")) {
                Serializable object = arg.getSerializable("segment");

                if (object != null) {
                    this.segment = (Segment) object;
                }
            }

            if (arg.containsKey("statusChange")) {
                Serializable object = arg.getSerializable("statusChange");

                if (object != null) {
                    this.statusChange = (SegmentStatusChange) object;
                }
            }

            if (arg.containsKey("segmentStack")) {
                Serializable object = arg.getSerializable("segmentStack");

                // Only ArrayList values are taken. Any other list type stored under this key
                // leaves segmentStack as it was.
                if (object != null && object instanceof ArrayList) {
                    this.segmentStack = (ArrayList<Segment>) object;
                }
            }

            if (arg.containsKey("segmentBackups")) {
                Serializable object = arg.getSerializable("segmentBackups");

                if (object != null && object instanceof ArrayList) {
                    this.segmentBackups = (ArrayList<SegmentBackup>) object;
                }
            }
        }
    }

    /**
     * Generates and returns a bundle containing all the arguments that
     * are used in the class
     *
     * @param user
     *         the currently logged in user
     * @param segment
     *         the segment the manual data is entered for
     * @param statusChange
     *         the status change object the manual data belongs to
     * @param segmentStack
     *         list of segments that have been status changed
     *         and require manual data
     * @param segmentBackups
     *         list of segment backups that have been created for
     *         the given segment stack
     *
     * @return constructed bundle object containing all non-null objects that
     * are required by the constructor of the fragment
     */
    public static Bundle getConstructorArguments(SimpleUser user,
                                                 Segment segment,
                                                 SegmentStatusChange statusChange,
                                                 List<Segment> segmentStack,
                                                 List<SegmentBackup> segmentBackups) {
        Bundle data = null;

        // Returns null instead of an empty bundle when every input is null. handleInput ignores a
        // null bundle, so all fields then stay unset.
        if (user != null || segmentStack != null || segment != null || statusChange != null || segmentBackups != null) {
            data = new Bundle();
        } else {
            return null;
        }

        if (user != null) {
            data.putSerializable("user", user);
        }

        if (segment != null) {
            data.putSerializable("segment", segment);
        }

        if (statusChange != null) {
            data.putSerializable("statusChange", statusChange);
        }

        if (segmentStack != null) {
            // The list is stored as given, but handleInput restores it only when it is an
            // ArrayList.
            data.putSerializable("segmentStack", (Serializable) segmentStack);
        }

        if (segmentBackups != null) {
            data.putSerializable("segmentBackups", (Serializable) segmentBackups);
        }

        return data;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The bundle assembled in onCreateView is copied into outState.
        super.onSaveInstanceState(outState);

        if (this.savedInstanceState != null) {
            outState.putAll(this.savedInstanceState);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Arguments are applied first and saved state second, so a value present in both comes
        // from the saved state.
        handleInput(getArguments());
        Bundle bundle;

        if (savedInstanceState == null) {
            bundle = new Bundle();
        } else {
            handleInput(savedInstanceState);
            bundle = savedInstanceState;
        }

        // In case arguments were null add arguments to bundle
        if (this.user != null && !bundle.containsKey("user")) {
            bundle.putSerializable("user", this.user);
        }

        if (this.segment != null && !bundle.containsKey("segment")) {
            bundle.putSerializable("segment", this.segment);
        }

        if (this.statusChange != null && !bundle.containsKey("statusChange")) {
            bundle.putSerializable("statusChange", this.statusChange);
        }

        if (this.segmentStack != null && !bundle.containsKey("segmentStack")) {
            bundle.putSerializable("segmentStack", (Serializable) this.segmentStack);
        }

        if (this.segmentBackups != null && !bundle.containsKey("segmentBackups")) {
            bundle.putSerializable("segmentBackups", (Serializable) this.segmentBackups);
        }

        // The kept bundle holds every non-null input. Values already present in saved state are
        // left as they were.
        this.savedInstanceState = bundle;

        View view = inflater.inflate(R.layout.fragment_st_segment_data_input, container, false);

        // Get the database
        this.database = ProconMobileDatabase.getInstance(getContext());

        // The database reads run on a separate thread, and join() below blocks the calling thread
        // until they finish. Every field assigned here is therefore visible to the code after the
        // join.
        Thread getConfigWorker = new Thread() {
            @Override
            public void run() {
                StSegmentDataInputFragment.this.commonConfiguration = database.getConfigurationDAO().getConfiguration("COMMON");
                // MainActivity.activeProject must be set before this view opens, because both
                // project lookups use its id.
                StSegmentDataInputFragment.this.projectConfiguration = database.getProjectDAO().getProject(MainActivity.activeProject.getProject().getId());
                StSegmentDataInputFragment.this.trackingConfig = database.getSegmentTrackingConfigurationDAO().getSegmentTrackingConfigurationForProject(MainActivity.activeProject.getProject().getId());

                // statusChange must already be restored from the arguments or saved state, since
                // getStatusTo() is called on it here.
                dataHelper = new SegmentDataInputUtil(segment, user, trackingConfig, statusChange.getStatusTo());
            }
        };

        getConfigWorker.start();

        try {
            // Everything below assumes the worker completed. dataHelper, trackingConfig and
            // projectConfiguration are used without null checks.
            getConfigWorker.join();
        } catch (InterruptedException ex) {
            ProconLogger.logError(ex, getClass().getName());
        }

        // Hide the floating action button
        MtcFloatingActionButton btn = ((MainActivity) getActivity()).getFloatingButton();

        // getActivity() is cast to MainActivity here and in every navigation call, so this
        // fragment has to be hosted by MainActivity.
        if (btn != null) {
            btn.hide();
        }

        // Add back button listener and leave this view if it's pressed
        ImageButton backButton = view.findViewById(R.id.button_seg_data_input_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProconLogger.logDebug("Back button clicked. Returning to segment tracking change status fragment", getClass().getName());
                // A non-null segmentStack means the flow began with barcode scans, so the change
                // status view gets the whole stack back. Otherwise it is reopened for this single
                // segment by its id. Scan receivers are unregistered before leaving in both
                // branches.
                if (segmentStack != null) {
                    // User started with a selection of barcode scans, return to change status fragment with the
                    // segment stack

                    if (scanHelper != null) {
                        scanHelper.unregisterReceivers();
                    }

                    ((MainActivity) getActivity()).changeFragment(R.id.nav_st_change, StChangeStatusFragment.getConstructorArguments(user, segmentStack, null, false));
                } else {
                    // User started from a single segment, return to change status fragment
                    // with the id of that segment
                    if (scanHelper != null) {
                        scanHelper.unregisterReceivers();
                    }

                    ((MainActivity) getActivity()).changeFragment(R.id.nav_st_change, StChangeStatusFragment.getConstructorArguments(user, null, segment.getSegmentId(), true));
                }
            }
        });

        // Extract UI elements from the given view
        TextView segIdView = view.findViewById(R.id.text_st_seg_data_input_seg_id);

        if (segIdView != null) {
            segIdView.setText(this.segment.getSegmentId());
        }

        TextView statusView = view.findViewById(R.id.text_st_seg_data_input_status);

        if (statusView != null) {
            statusView.setText(this.statusChange.getStatusTo());
        }

        this.loadingLayout = view.findViewById(R.id.layout_st_seg_data_input_loading);
        this.loadingProgress = loadingLayout.findViewById(R.id.progressBar_segment_data_input);
        this.warnImage = this.loadingLayout.findViewById(R.id.imageView_st_seg_data_input_warn);
        this.warnImage.setVisibility(View.GONE);
        this.messageView = this.loadingLayout.findViewById(R.id.text_st_seg_data_input_load);
        this.loadingLayout.setVisibility(View.GONE);

        // Initialize recycler view
        this.segmentDataInputRecyclerView = view.findViewById(R.id.recyclerView_st_seg_data_input);
        this.segmentDataInputRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));

        // Initialize language
        this.language = "en";

        // The language stays "en" when the COMMON configuration is missing or holds no non-null
        // language entry.
        if (this.commonConfiguration != null && this.commonConfiguration.getConfigAsJson() != null) {
            JSONObject conf = this.commonConfiguration.getConfigAsJson();

            if (conf.has("language") && !conf.isNull("language")) {
                try {
                    this.language = conf.getString("language");
                } catch (JSONException ex) {
                    ProconLogger.logError(ex, getClass().getName());
                }
            }
        }

        // Check if the current status to input manual data for has barcode scan input. If this is
        // true the scan helper is initialized
        this.hasBarcodeInput = this.dataHelper.statusHasManualData() && this.dataHelper.hasBarcodeInput();

        // A scan helper exists only when the target status has manual data with barcode input.
        // Otherwise scanHelper stays null, which every back, save and lifecycle path checks before
        // use.
        if (this.hasBarcodeInput) {
            this.scanHelper = new SegmentTrackingBarcodeScanHelper(getActivity(), this.trackingConfig) {
                @Override
                public void onReceiverAvailable(StScanSourceType type) {
                    ProconLogger.logDebug("Scan helper gets receiver available for source type " + type.toString(), getClass().getName());
                }

                @Override
                public void onCodeScanned(@NonNull Activity activity, @NonNull String scannedCode, @NonNull StScanSourceType type) {
                    segmentDataInputAdapter.onBarcodeScanned(scannedCode);
                }

                @Override
                public void onErrorWhileScanning(@NonNull String message, StScanSourceType type) {
                    Toast.makeText(StSegmentDataInputFragment.this.getContext(), message, Toast.LENGTH_LONG).show();
                }
            };

            this.scanHelper.init();
        }

        // Initialize currently manual display columns
        List<JSONObject> manualInputObjects = this.dataHelper.getManualInputObjects();

        // Initialize media image handler
        JSONObject imageDataInputJson = this.dataHelper.getImageDataInputJson(manualInputObjects);

        // An image handler is created only when the manual inputs contain an image field;
        // otherwise the adapter receives null.
        if (imageDataInputJson != null) {
            this.imageHandler = new SegmentTrackingConfigurationImageHandler(getContext(), getActivity()) {
            };
        }

        // Initialize adapter for the recycler view
        this.segmentDataInputAdapter = new StSegmentDataInputAdapter(
                manualInputObjects,
                this.trackingConfig,
                this.projectConfiguration,
                this.segment,
                this.statusChange.getStatusTo(),
                this.scanHelper,
                this.language,
                this.imageHandler,
                this.galleryLauncher,
                this.cameraLauncher,
                this.permissionLauncher
        );

        // Initialize task runner
        TaskRunner taskRunner = new TaskRunner();

        // Add adapter to the recycler view
        this.segmentDataInputRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.segmentDataInputRecyclerView.setAdapter(this.segmentDataInputAdapter);

        // Initialize segment stack for save
        List<Segment> segmentStackAdd = this.segmentStack == null ? new ArrayList<>() : this.segmentStack;

        // Add segment to segment stack if not present
        if (this.segmentStack == null) {
            // Without a stack, saving works on a new list that holds only this segment. With a
            // stack, segmentStackAdd is the segmentStack field itself, so data applied through it
            // also reaches the stack handed back on navigation. In that case the current segment
            // is not added here.
            segmentStackAdd.add(this.segment);
        }

        this.saveButton = view.findViewById(R.id.button_st_segment_data_input_save);
        // A validation error only shows a warning and writes nothing. On success the manual data
        // is applied to every segment in the list and the inputs are marked changed. Image sync
        // items are created before saving, so their ids are at hand once the upload result
        // arrives.
        this.saveButton.setOnClickListener(v -> {
            // Validate input
            String validationError = dataHelper.validateDataInput(manualInputObjects, getContext(), language);

            // validateDataInput returns null when the input is valid; otherwise it returns the
            // message to display.
            if (validationError == null) {
                // Validation successful. Apply data to segment table, set boolean for manual data
                // to true, write changes json objects to segment collection object and check
                // if internet connection is present.

                // Show progress view
                this.showProgressView();

                // Insert manual data into segment table
                dataHelper.addManualDataToSegment(manualInputObjects, segmentStackAdd);

                // Set changed to true
                dataHelper.addManualDataChangesToCollection(manualInputObjects);

                // Initialize image store to return image sync items
                long[] imageSyncItems = null;

                if (imageDataInputJson != null) {
                    imageSyncItems = this.generateImageUploadSyncItems(imageDataInputJson);
                }

                // Try to save and upload the segment data
                this.saveSegmentData(taskRunner, segmentStackAdd, imageSyncItems);

            } else {
                this.showWarnMessage(validationError);
            }
        });

        // Automatic data is applied once, when the view is created, before either save path. Both
        // the immediate save below and a later save from the button include it.
        if (this.dataHelper.statusHasAutomaticData()) {
            this.dataHelper.addAutomaticDataToSegment(segmentStackAdd);
        }

        // With no manual fields there is nothing to enter, so the save starts straight away during
        // view creation, without image sync items.
        if (!this.dataHelper.statusHasManualData()) {
            // Current status has no manual data. Save the status change and
            // upload the segment
            this.saveSegmentData(taskRunner, segmentStackAdd, null);
        }

        return view;
    }

    /**
     * Saves the segment data and initiates it's upload. Saves status change with information
     * about segment version.
     *
     * @param taskRunner
     *         the task runner used to check for internet connection and initiate upload
     * @param segmentStackAdd
     *         the segments for which the input has to be saved and uploaded
     * @param imageSyncItems
     *         the synchronization item ids generated by the image
     *         store, null if there are none
     */
    private void saveSegmentData(
            TaskRunner taskRunner,
            List<Segment> segmentStackAdd,
            long[] imageSyncItems) {

        // Segment rows and their sync items are written before any status change is saved. The
        // change info is set on statusChange before the status changes are saved, so the copies
        // made for other segments in the stack carry it too. An empty or null change info leaves
        // the existing value in place.
        List<SynchronizationItem> upSyncItems = this.saveSegment(segmentStackAdd, this.segmentBackups);

        JSONArray changeInfo = this.dataHelper.getStatusChangeData();

        if (changeInfo != null && changeInfo.length() > 0) {
            this.statusChange.setChangeInfoAsJson(changeInfo.toString());
        }

        // Save changes to the segment table, check if internet is present, synchronize the data
        taskRunner.executeAsync(new InternetConnectionAvailableTask(getContext(), this.projectConfiguration) {
            @Override
            public void onResultAvailable(boolean result) {
                // Only the offline path saves status changes here. On the online path,
                // uploadSegment saves them once the upload result is known.
                if (result) {
                    // Internet connection is present, synchronize the data
                    uploadSegment(taskRunner, upSyncItems, imageSyncItems);
                } else {
                    // Internet connection is not present. Segment table changes were already
                    // Applied above. Therefor we only need to show a toast and status change
                    // Return. Status change with the version info generated for the segment
                    // Table changes must be saved to the segment status change table here
                    saveSegmentStatusChange(segmentStackAdd);
                    Toast.makeText(StSegmentDataInputFragment.this.getContext(), R.string.st_status_error_internet_up, Toast.LENGTH_LONG).show();

                    // Unregister scanner receivers
                    if (scanHelper != null) {
                        scanHelper.unregisterReceivers();
                    }

                    // Return to action selection fragment
                    ((MainActivity) StSegmentDataInputFragment.this.getActivity()).changeFragment(R.id.nav_st_action, StActionSelectionFragment.getConstructorArguments(user, segmentStack, true));
                }
            }
        });

        // Show progress view
        this.showProgressView();
    }


    /**
     * Generates a synchronization item for every image that
     * has to be uploaded to the synchronization item table
     *
     * @param imageDataInputJson
     *         the image data input json object
     *         containing information about manual input images
     *
     * @return array containing the generated image item ids
     */
    private long[] generateImageUploadSyncItems(JSONObject imageDataInputJson) {
        // Extract image array
        JSONArray jsonArray = null;

        try {
            // No sync items are created unless the input has a value and an sqlColumn and is
            // marked changed. A JSON error while reading these is logged and also leads to null.
            if (!imageDataInputJson.has("value") || imageDataInputJson.isNull("value") || !imageDataInputJson.has("sqlColumn") || imageDataInputJson.isNull("sqlColumn") || !imageDataInputJson.has("changed") || imageDataInputJson.isNull("changed") || !imageDataInputJson.getBoolean("changed")) {
                return null;
            }

            jsonArray = imageDataInputJson.getJSONArray("value");
        } catch (JSONException ex) {
            ProconLogger.logError(ex, getClass().getName());
        }

        if (jsonArray != null && jsonArray.length() > 0) {

            // Add synchronization items for upload
            List<SynchronizationItem> syncItems = new ArrayList<>();

            // One CREATE image item is made per file name, all linked to this.segment's id and not
            // to other segments in the stack. Example: value ["a.jpg","b.jpg"] with sqlColumn
            // "IMG" gives two items, with info {"filename":"a.jpg","imageColumnName":"IMG"} and
            // {"filename":"b.jpg","imageColumnName":"IMG"}.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject uploadItem = new JSONObject();

                try {
                    uploadItem.put("filename", jsonArray.getString(i));
                    uploadItem.put("imageColumnName", imageDataInputJson.getString("sqlColumn"));
                } catch (JSONException ex) {
                    ProconLogger.logError(ex, getClass().getName());
                }

                SynchronizationItem imageUpItem = new SynchronizationItem(
                        this.projectConfiguration.getProject().getId(),
                        SynchronizationItem.SyncItemDataSource.SEGMENT_TRACKING,
                        this.segment.getId(),
                        SynchronizationItem.SyncItemDataType.IMAGE,
                        SynchronizationItem.SyncItemOperationType.CREATE,
                        uploadItem.toString()
                );

                syncItems.add(imageUpItem);
            }

            if (syncItems.size() > 0) {
                // Initialize the result variable
                long[] ids = new long[syncItems.size()];

                // Save the image upload items to the database
                Thread imageSaveWorker = new Thread(() -> {
                    // ids[i] is the row id of syncItems.get(i), so the returned array keeps the
                    // order of the value array. join() below ensures the array is filled before it
                    // is returned.
                    for (int i = 0; i < syncItems.size(); i++) {
                        ids[i] = database.getSynchronizationItemDAO().addSynchronizationItem(syncItems.get(i));
                    }
                });

                imageSaveWorker.start();

                try {
                    imageSaveWorker.join();
                } catch (InterruptedException ex) {
                    ProconLogger.logError(ex, getClass().getName());
                }

                return ids;
            }
        }

        // At this point no data input images have been provided
        return null;
    }

    /**
     * Generates a work request with given synchronization item ids.
     * Starts this request to be efficiently processed when internet
     * connection is present.
     *
     * @param imageSyncIds
     *         the synchronization item ids for
     *         the potential images that must be uploaded
     */
    private void initiateImageUploadWorkerManager(long[] imageSyncIds) {
        // Create work manager
        WorkManager workManager = WorkManager.getInstance(this.getContext());

        // Initialize constraints
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // Initialize input data
        Data inputData = new Data.Builder()
                .putLongArray(
                        "syncItemIds",
                        imageSyncIds
                )
                .putLong("projectId", MainActivity.activeProject.getProject().getId())
                .build();

        // Build one time work request
        OneTimeWorkRequest singleUploadRequest = new OneTimeWorkRequest.Builder(SegmentImageUploadService.class)
                .setInputData(inputData)
                .setConstraints(constraints)
                .build();

        // Enqueue the worker manager
        workManager.enqueue(singleUploadRequest);
    }

    /**
     * Shows the loading progress view
     */
    private void showProgressView() {
        // The progress and warning views share the loading layout, and each one hides the other's
        // parts.
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.loadingProgress.setVisibility(View.VISIBLE);
        this.warnImage.setVisibility(View.GONE);
        this.messageView.setVisibility(View.GONE);
    }

    /**
     * Displays a warning message
     *
     * @param message
     *         the message to display
     */
    private void showWarnMessage(String message) {
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.loadingProgress.setVisibility(View.GONE);
        this.warnImage.setVisibility(View.VISIBLE);
        this.messageView.setVisibility(View.VISIBLE);
        this.messageView.setText(message);
    }

    /**
     * Saves segment changes that did result from the applied status change.
     * This save method generates a status change with information
     * about the segment versions and saves it to the database. If the
     * given list contains more than one segment, a status change is
     * generated for every other segment, too.
     * Important: Make sure that the data is stored in the segment
     * table before calling this method, as the version number will
     * be generated from the one present in the data
     *
     * @param segmentList
     *         list of segments that have been status changed
     *         and thus require a status change
     *
     * @return list containing synchronization item objects for status
     * changes inside segment stack
     */
    private List<SynchronizationItem> saveSegmentStatusChange(List<Segment> segmentList) {
        // Initialize changes list
        List<SegmentStatusChange> changesForSave = new ArrayList<>();
        List<SynchronizationItem> generatedSyncItems = new ArrayList<>();

        // The primary status change is always saved first, so its sync item is first in the
        // returned list.
        changesForSave.add(this.statusChange);

        if (segmentList.size() > 1) {
            // Status change did affect multiple segments. Generate status changes for all
            // entries

            segmentList.forEach(e -> {
                // Entries with the same segment id as the primary change are skipped, so that
                // segment gets no second change.
                if (!e.getSegmentId().equals(this.statusChange.getSegmentId())) {
                    // The version for every other segment is read from that segment's own data,
                    // which already holds the raised version, as the primary change's does. A
                    // missing column or a missing value gives 1.
                    JSONObject columnValue = this.checkSegmentColumnValue(e.getEntry(this.trackingConfig.getStatusVersionColumn()), this.trackingConfig.getStatusVersionColumn());
                    int versionAfter = 1;

                    try {
                        if (columnValue.has("value") && !columnValue.isNull("value")) {
                            versionAfter = columnValue.getInt("value");
                        }
                    } catch (JSONException ex) {
                        ProconLogger.logError(ex, getClass().getName());
                    }

                    SegmentStatusChange otherChange = new SegmentStatusChange(
                            this.statusChange.getProjectId(),
                            this.statusChange.getChangedAt(),
                            versionAfter,
                            this.user.getUsername(),
                            e.getSegmentId(),
                            this.statusChange.getStatusFrom(),
                            this.statusChange.getStatusTo(),
                            this.statusChange.getChangeInfoAsJson(),
                            false
                    );

                    changesForSave.add(otherChange);
                }
            });
        }

        Thread generateWorker = new Thread(() -> {
            changesForSave.forEach(e -> {
                // Add status change to the database
                long id = this.database.getSegmentStatusChangeDAO().addSegmentStatusChange(e);
                e.setId(id);

                // Generate synchronization item
                SynchronizationItem syncItem = new SynchronizationItem(
                        MainActivity.activeProject.getProject().getId(),
                        SynchronizationItem.SyncItemDataSource.SEGMENT_STATUS_CHANGE,
                        id,
                        SynchronizationItem.SyncItemDataType.DATA,
                        SynchronizationItem.SyncItemOperationType.CREATE,
                        null
                );

                // An existing item for the same project, source, type and object id is reused
                // instead of adding a second one. finding.get(0) relies on the lookup returning at
                // least one row after hasSynchronizationItem reported a match.
                if (!this.database.getSynchronizationItemDAO().hasSynchronizationItem(
                        syncItem.getProjectId(),
                        syncItem.getSource().toString(),
                        syncItem.getDataType().toString(),
                        syncItem.getObjectId())
                ) {
                    // Save synchronization item to database
                    long syncId = this.database.getSynchronizationItemDAO().addSynchronizationItem(syncItem);
                    syncItem.setId(syncId);

                    generatedSyncItems.add(syncItem);
                } else {
                    // Get the existing synchronization item
                    List<SynchronizationItem> finding = this.database.getSynchronizationItemDAO().getSynchronizationItems(
                            syncItem.getProjectId(),
                            syncItem.getSource().toString(),
                            syncItem.getDataType().toString(),
                            syncItem.getObjectId()
                    );

                    generatedSyncItems.add(finding.get(0));
                }
            });
        });

        // Execute worker
        generateWorker.start();

        try {
            generateWorker.join();
        } catch (InterruptedException ex) {
            ProconLogger.logError(ex, getClass().getName());
        }

        return generatedSyncItems;
    }

    /**
     * Uploads the segment status change to the server.
     *
     * @param taskRunner
     *         the task runner object used to run the task
     * @param syncItems
     *         the list of synchronization items that were
     *         created for the applied changes
     */
    private void uploadSegmentStatusChange(TaskRunner taskRunner, List<SynchronizationItem> syncItems) {
        // List that will contain the status changes generated for the applied manual data change
        List<SegmentStatusChange> statusChanges = new ArrayList<>();

        // With several items, each status change is reloaded from the database by object id, and
        // ids with no stored change are skipped. With exactly one item, the in-memory statusChange
        // is sent, which presumes that item belongs to it. With none, an empty list is still
        // passed to the upload task.
        if (syncItems.size() > 1) {
            // The number of sync items is greater than one. Another segment than the current
            // Segment was status changed by the applied barcode scan.
            // Find the status change of every sync item and add it to the list
            Thread finder = new Thread(() -> {
                // Iterate sync items
                syncItems.forEach((syncItem) -> {
                    // Find status change
                    SegmentStatusChange change = this.database.getSegmentStatusChangeDAO().getSegmentStatusChange(syncItem.getObjectId());

                    if (change != null) {
                        statusChanges.add(change);
                    }
                });
            });

            finder.start();

            try {
                finder.join();
            } catch (InterruptedException ex) {
                ProconLogger.logError(ex, getClass().getName());
            }
        } else if (syncItems.size() > 0) {
            // Only the current segment is relevant, only the current status change
            // Is required to be uploaded
            statusChanges.add(this.statusChange);
        }

        taskRunner.executeAsync(new SegmentStatusChangeUploadTask(
                this.getContext(),
                getActivity(),
                this.projectConfiguration,
                statusChanges,
                false
        ) {
            @Override
            public void onInternetConnectionMissing() {
            }

            @Override
            public void onDialogInputFailed() {
            }

            @Override
            public void onFinish() {
                // If upload was successful, delete the synchronization items, as the
                // status change is now located on the server
                if (this.isSuccess() && syncItems != null) {
                    // Sync items are removed only after a successful upload, so a failed upload
                    // leaves them for later synchronization. The delete thread is not joined.
                    Thread removeWorker = new Thread(() -> {
                        syncItems.forEach((syncItem) -> {
                                database.getSynchronizationItemDAO().deleteSynchronizationItem(syncItem);
                            }
                        );
                    });

                    removeWorker.start();
                }
            }

            @Override
            public void onPrepare() {
            }
        });
    }

    /**
     * Saves the given segments and synchronization items for them to the database.
     *
     * @param segmentList
     *         list that contains segments for which upload is
     *         desired and for which synchronization items
     *         must be generated
     * @param segmentBackups
     *         list containing backups for the given segments
     *
     * @return list containing the synchronization items generated
     * or retrieved for the given segment list
     */
    private List<SynchronizationItem> saveSegment(List<Segment> segmentList, List<SegmentBackup> segmentBackups) {
        List<SynchronizationItem> generatedSyncItems = new ArrayList<>();

        Thread workerSegment = new Thread(() -> {
            // For each segment, the row is updated, its UPDATE sync item is created or merged, and
            // then its stored backup is swapped.
            segmentList.forEach((segmentToSync) -> {
                // Initialize info object
                JSONObject additionalInfo = null;

                if (segmentList != null && segmentList.size() > 0) {
                    // Get additional information json
                    additionalInfo = dataHelper.getSyncItemAdditionalInfo(segmentToSync);
                }

                // Update segment in table
                this.database.getSegmentDAO().updateSegment(segmentToSync);

                // Generate synchronization item for the segments
                SynchronizationItem syncItem = new SynchronizationItem(
                        MainActivity.activeProject.getProject().getId(),
                        SynchronizationItem.SyncItemDataSource.SEGMENT_TRACKING,
                        segmentToSync.getId(),
                        SynchronizationItem.SyncItemDataType.DATA,
                        SynchronizationItem.SyncItemOperationType.UPDATE,
                        additionalInfo == null ? null : additionalInfo.toString()
                );

                // Each segment keeps at most one pending UPDATE item. A new one is added only when
                // none exists for the same project, source, type and object id; otherwise the
                // existing one is merged and updated.
                if (!this.database.getSynchronizationItemDAO().hasSynchronizationItem(
                        syncItem.getProjectId(),
                        syncItem.getSource().toString(),
                        syncItem.getDataType().toString(),
                        syncItem.getObjectId())
                ) {
                    // Save synchronization item to database
                    long syncId = this.database.getSynchronizationItemDAO().addSynchronizationItem(syncItem);
                    syncItem.setId(syncId);

                    generatedSyncItems.add(syncItem);
                } else {
                    // Get the existing synchronization item
                    List<SynchronizationItem> finding = this.database.getSynchronizationItemDAO().getSynchronizationItems(
                            syncItem.getProjectId(),
                            syncItem.getSource().toString(),
                            syncItem.getDataType().toString(),
                            syncItem.getObjectId()
                    );

                    // Merge the additional information
                    SynchronizationItem upSyncItem = finding.get(0);

                    JSONObject mergedInfo = dataHelper.mergeSyncItemAdditionalInfo(upSyncItem.getAdditionalInformation(), additionalInfo);

                    // Delete isUndo and backupId from the generated info
                    if (mergedInfo.has("isUndo")) {
                        // isUndo and backupId are removed from the merged info, so an updated item
                        // never carries them, even when the new info did.
                        mergedInfo.remove("isUndo");
                    }

                    if (mergedInfo.has("backupId")) {
                        mergedInfo.remove("backupId");
                    }

                    upSyncItem.setAdditionalInformation(mergedInfo.toString());

                    // Update synchronization item in database
                    this.database.getSynchronizationItemDAO().updateSynchronizationItem(upSyncItem);

                    generatedSyncItems.add(upSyncItem);
                }

                // Delete old segment backup from the database
                SegmentBackup oldBackup = this.database.getSegmentBackupDAO().getSegmentBackup(segmentToSync.getSegmentId(), segmentToSync.getProjectId());

                // The stored backup for this segment id and project is always deleted. It is
                // replaced only when segmentBackups holds an entry with the same segment id; with
                // several matches, findAny picks one.
                if (oldBackup != null) {
                    this.database.getSegmentBackupDAO().deleteSegmentBackup(oldBackup);
                }

                if (segmentBackups != null) {
                    // Find backups with the same segment id in the segment backups list
                    SegmentBackup backup = segmentBackups.stream()
                            .filter(e -> e.getSegmentId().equals(segmentToSync.getSegmentId()))
                            .findAny().orElse(null);

                    if (backup != null) {
                        // Save the backup to the database
                        this.database.getSegmentBackupDAO().addSegmentBackup(backup);
                    }
                }
            });
        });

        workerSegment.start();

        try {
            workerSegment.join();
        } catch (InterruptedException ex) {
            ProconLogger.logError(ex, getClass().getName());
        }

        // Items are in the order of segmentList. The list is complete once join() has returned.
        return generatedSyncItems;
    }

    /**
     * Uploads a given list of segments to the server, handles
     * status change upload and synchronization item deletion
     * on success.
     *
     * @param taskRunner
     *         the task runner object used for upload and status change upload
     * @param syncItems
     *         the list of synchronization items that are
     *         included in this upload
     * @param imageUpItemIds
     *         the array of image upload synchronization item ids created
     *         for the applied segment changes
     */
    private void uploadSegment(TaskRunner taskRunner, List<SynchronizationItem> syncItems, long[] imageUpItemIds) {
        // List containing the segments to upload
        List<Segment> uploadSegments = new ArrayList<>();

        // Get the segment to upload
        if (syncItems.size() > 0) {
            // Generate segments to upload list from sync items
            Thread workerFindSegments = new Thread(() -> {
                // Iterate over all synchronization items
                syncItems.forEach((syncItem) -> {
                    // Get segment from segment table
                    Segment segmentToSync = this.database.getSegmentDAO().getSegment(syncItem.getObjectId());

                    // Segments are reloaded from the table by the sync item's object id, so the
                    // upload carries what saveSegment stored. Ids with no row are skipped.
                    // Unchanged columns are stripped from each loaded segment according to that
                    // sync item's additional information before the task runs.
                    if (segmentToSync != null) {
                        // Add segments to list
                        uploadSegments.add(segmentToSync);

                        // Remove unchanged columns from the data list
                        SegmentDataInputUtil.removeUnchangedColumnsFromDataList(segmentToSync, syncItem.getAdditionalInformation());
                    }
                });
            });

            workerFindSegments.start();

            try {
                workerFindSegments.join();
            } catch (InterruptedException ex) {
                ProconLogger.logError(ex, getClass().getName());
            }
        }

        // Initialize segment upload task
        SegmentDataUploadTask segmentDataUploadTask = new SegmentDataUploadTask(
                this.getContext(),
                this.getActivity(),
                this.projectConfiguration,
                uploadSegments,
                false,
                false
        ) {
            // When offline or when the dialog fails, the segment sync items stay in the table for
            // later synchronization, and the status changes are saved locally without being
            // uploaded.
            @Override
            public void onInternetConnectionMissing() {
                Toast.makeText(StSegmentDataInputFragment.this.getContext(), R.string.st_status_error_internet_up, Toast.LENGTH_LONG).show();

                // Save the generated segment status changes to the database
                saveSegmentStatusChange(uploadSegments);

                // Unregister scanner receivers
                if (scanHelper != null) {
                    scanHelper.unregisterReceivers();
                }

                // Return to action selection fragment
                ((MainActivity) StSegmentDataInputFragment.this.getActivity()).changeFragment(R.id.nav_st_action, StActionSelectionFragment.getConstructorArguments(user, segmentStack, true));
            }

            @Override
            public void onDialogInputFailed() {
                Toast.makeText(StSegmentDataInputFragment.this.getContext(), R.string.st_status_error_dialog_up, Toast.LENGTH_LONG).show();

                // Save the generated segment status changes to the database
                saveSegmentStatusChange(uploadSegments);

                // Unregister scanner receivers
                if (scanHelper != null) {
                    scanHelper.unregisterReceivers();
                }

                // Return to action selection fragment
                ((MainActivity) StSegmentDataInputFragment.this.getActivity()).changeFragment(R.id.nav_st_action, StActionSelectionFragment.getConstructorArguments(user, segmentStack, true));
            }

            @Override
            public void onFinish() {
                // On success the segment sync items are deleted, then the status changes are saved
                // and uploaded. Image uploads are queued only now, so images follow a segment
                // update the server accepted.
                if (this.isSuccess()) {
                    Toast.makeText(StSegmentDataInputFragment.this.getContext(), R.string.st_status_info_upload, Toast.LENGTH_SHORT).show();

                    // Delete the sync items
                    if (syncItems != null) {
                        Thread removeWorker = new Thread(() -> {
                            syncItems.forEach((syncItem) -> {
                                database.getSynchronizationItemDAO().deleteSynchronizationItem(syncItem);
                            });
                        });

                        removeWorker.start();
                    }

                    // Save segment status change
                    List<SynchronizationItem> statusChangeItems = saveSegmentStatusChange(uploadSegments);

                    // Upload status change
                    uploadSegmentStatusChange(taskRunner, statusChangeItems);

                    // The queued request runs SegmentImageUploadService once a network is
                    // connected. It receives the image sync item ids and the active project id as
                    // input.
                    if (imageUpItemIds != null && imageUpItemIds.length > 0) {
                        // Initiate image upload worker
                        initiateImageUploadWorkerManager(imageUpItemIds);
                    }
                } else {
                    // Upload was not successful, either because of version error or because of
                    // generic error
                    if (this.isVersionError()) {
                        // Display error message
                        Toast.makeText(StSegmentDataInputFragment.this.getContext(), R.string.st_status_upload_error_version, Toast.LENGTH_LONG).show();

                        // Delete the sync items
                        if (syncItems != null) {
                            // On a version error the segment sync items and the image files are
                            // discarded and no status change is saved, so the rejected local
                            // changes are not sent again.
                            Thread removeWorker = new Thread(() -> {
                                syncItems.forEach((syncItem) -> {
                                    database.getSynchronizationItemDAO().deleteSynchronizationItem(syncItem);
                                });
                            });

                            removeWorker.start();
                        }

                        // Delete uploaded images if present
                        if (imageUpItemIds != null && imageUpItemIds.length > 0) {
                            // The ids refer only to image items, so segment and status change
                            // items are not touched here.
                            deleteImagesOnVersionError(imageUpItemIds);
                        }

                        // Unregister scanner receivers
                        if (scanHelper != null) {
                            scanHelper.unregisterReceivers();
                        }

                        // Return to status change
                        ((MainActivity) StSegmentDataInputFragment.this.getActivity()).changeFragment(R.id.nav_st_change, StChangeStatusFragment.getConstructorArguments(user, null, segment.getSegmentId(), true));
                        return;
                    } else {
                        // On any other error the segment sync items are kept for a later attempt,
                        // while status changes and images go ahead as on success.
                        Toast.makeText(StSegmentDataInputFragment.this.getContext(), R.string.st_status_upload_error, Toast.LENGTH_LONG).show();

                        // Save segments to status change table and keep automatic upload synchronization
                        // Items for future synchronization
                        List<SynchronizationItem> statusChangeItems = saveSegmentStatusChange(uploadSegments);

                        // Upload status change
                        uploadSegmentStatusChange(taskRunner, statusChangeItems);

                        if (imageUpItemIds != null && imageUpItemIds.length > 0) {
                            // Initiate image upload worker
                            initiateImageUploadWorkerManager(imageUpItemIds);
                        }
                    }
                }

                // Unregister scanner receivers
                if (scanHelper != null) {
                    // Runs after every outcome of the upload except the version error, which has
                    // already navigated.
                    scanHelper.unregisterReceivers();
                }

                // Nav back to the action selection
                ((MainActivity) StSegmentDataInputFragment.this.getActivity()).changeFragment(R.id.nav_st_action, StActionSelectionFragment.getConstructorArguments(user, segmentStack, true));
            }

            @Override
            public void onPrepare() {
            }
        };

        taskRunner.executeAsync(segmentDataUploadTask);
    }

    /**
     * Deletes the images passed via the image upload synchronization item ids array
     * and the according synchronization items from the database
     *
     * @param imageUpItemIds
     *         the array of image upload synchronization item ids
     *         for which synchronization items must be deleted and
     *         images must be deleted
     */
    private void deleteImagesOnVersionError(long[] imageUpItemIds) {
        // Sync items are looked up and deleted on a worker thread, and file deletion waits for
        // join(). An id with no stored item or with unreadable info leaves its file in place.
        // Files are removed under this.segment's segment id.
        List<String> imageNames = new ArrayList<>();

        // Delete synchronization items from the database
        Thread deleter = new Thread(() -> {
            SynchronizationItemDAO syncItemDAO = this.database.getSynchronizationItemDAO();

            for (int i = 0; i < imageUpItemIds.length; i++) {
                SynchronizationItem syncItem = syncItemDAO.getSynchronizationItem(imageUpItemIds[i]);

                if (syncItem != null) {
                    syncItemDAO.deleteSynchronizationItem(syncItem);

                    // Add image filename from synchronization item json to list
                    JSONObject additionalInformation;

                    try {
                        additionalInformation = new JSONObject(syncItem.getAdditionalInformation());
                        imageNames.add(additionalInformation.getString("filename"));
                    } catch (JSONException ex) {
                        ProconLogger.logError(ex, getClass().getName());
                    }
                }
            }
        });

        deleter.start();

        try {
            deleter.join();
        } catch (InterruptedException ex) {
            ProconLogger.logError(ex, getClass().getName());
        }

        // Create image handler
        SegmentTrackingConfigurationImageHandler imageHandler = new SegmentTrackingConfigurationImageHandler(this.getContext(), this.getActivity()) {
        };

        // If potential images have been uploaded, these must be deleted now, as a version error has occurred
        for (String filename : imageNames) {
            imageHandler.deleteSegmentTrackingFile(this.projectConfiguration.getConfiguration(), this.projectConfiguration.getProject(), this.segment.getSegmentId(), filename);
        }
    }

    /**
     * Handles permission result
     *
     * @param permissionGrants
     *         the result map
     */
    private void handlePermissionResult(Map<String, Boolean> permissionGrants) {
        // Any denied permission blocks both actions. Whether CAMERA appears in the map decides
        // between camera and gallery, so the camera request must include it and the gallery
        // request must not.
        if (permissionGrants != null && !permissionGrants.isEmpty()) {
            boolean allGranted = true;
            boolean isCameraPermission = false;

            for (Map.Entry<String, Boolean> entry : permissionGrants.entrySet()) {
                if (!entry.getValue()) {
                    allGranted = false;
                }

                if (Manifest.permission.CAMERA.equals(entry.getKey())) {
                    isCameraPermission = true;
                }
            }

            if (allGranted) {
                if (isCameraPermission) {
                    this.segmentDataInputAdapter.handleCameraActivated(getContext());
                } else {
                    this.segmentDataInputAdapter.handleGalleryOpened();
                }
            } else {
                Toast.makeText(requireContext(), "Permissions are required to proceed!", Toast.LENGTH_SHORT).show();

                // Only the first key of the map is logged, and it need not be the denied one.
                ProconLogger.logDebug(
                        "The the right for " + permissionGrants.entrySet().iterator().next().getKey() + " has been denied",
                        getClass().getName()
                );
            }
        } else {
            ProconLogger.logDebug("Received permissions map is empty!", getClass().getName());
        }
    }

    /**
     * Handles result of camera
     *
     * @param lastImage
     *         the last (and only) image taken
     *         by the user, null if the capture
     *         of the image failed
     */
    private void handleCameraResult(Uri lastImage) {
        // A null Uri is treated as a failed capture, and the path stored under "camera_path" is
        // used instead. That entry is deleted on both branches, so a later result cannot pick up a
        // stale path. With no Uri and no context, nothing happens.
        if (lastImage == null && this.getContext() != null) {
            // The capturing of the image failed
            // Load a file path from temporary storage
            String imageFilePath = TemporaryStorageUtil.getString(this.getContext(), "ProconCameraPreferences", "camera_path");

            // Delete the entry
            TemporaryStorageUtil.deleteEntry(this.getContext(), "ProconCameraPreferences", "camera_path");

            if (!PrStringUtils.isEmpty(imageFilePath)) {
                // Generate file list and enqueue it to the adapter
                List<String> fileList = new ArrayList<>();

                try {
                    // UTF-8 is always supported by the Java platform, so the raw-string fallback
                    // is not expected to run. The trailing true marks camera images; gallery
                    // results pass false.
                    fileList.add(URLDecoder.decode(imageFilePath, "UTF-8"));
                } catch (UnsupportedEncodingException ex) {
                    fileList.add(imageFilePath);
                }

                this.segmentDataInputAdapter.onNewImagesAvailable(fileList, this.getContext(), this.getActivity(), true);
            }
        } else if (lastImage != null) {
            // The capturing of the image succeeded
            // Delete the file path in temporary storage if present
            TemporaryStorageUtil.deleteEntry(this.getContext(), "ProconCameraPreferences", "camera_path");

            // Generate file list and enqueue it to the adapter
            List<String> fileList = new ArrayList<>();

            try {
                fileList.add(URLDecoder.decode(lastImage.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                fileList.add(lastImage.toString());
            }

            this.segmentDataInputAdapter.onNewImagesAvailable(fileList, this.getContext(), this.getActivity(), true);
        }
    }

    /**
     * Handles gallery result
     *
     * @param imageUris
     *         the list of Uris that have been selected
     *         by the user. If only one image was selected
     *         it is list containing only one item
     */
    private void handleGalleryResult(List<String> imageUris) {
        // Null or empty selections are ignored.
        if (imageUris != null && !imageUris.isEmpty()) {
            this.segmentDataInputAdapter.onNewImagesAvailable(imageUris, this.getContext(), this.getActivity(), false);
        }
    }

    /**
     * Checks whether the segment has already a version and returns
     * a json object describing the version column.
     *
     * @param versionColumnObject
     *         the checked segment object version column json.
     *         Can be null if not present on segment data
     * @param versionColumnIdentifier
     *         the column to search
     *         in the segment data
     *
     * @return segment json object if provided object is
     * not null. If not: segment column json retrieved from
     * the segment tracking configuration file. If the given
     * object is null and the segment status version
     * column wasn't found in the segment tracking
     * configuration json object a new json object
     * is created with just the column name inside
     */
    private JSONObject checkSegmentColumnValue(JSONObject versionColumnObject, String versionColumnIdentifier) {
        // Never returns null while trackingConfig is set. The segment's own column is used first,
        // then the configured column, then a new object holding only "name". Without a "value"
        // entry, callers fall back to version 1.
        JSONObject versionColumnValueJson = versionColumnObject;

        // Check if the current segments has already a version inside the project tracking table
        if (versionColumnObject == null) {
            versionColumnValueJson = this.trackingConfig.getColumn(versionColumnIdentifier);

            if (versionColumnValueJson == null) {
                // The tracking configuration column object with the identifier for the
                // segment status version column is not present inside the tracking json.
                // We must initialize a new json here in order for code not to fail with NPE

                ProconLogger.logWarn(
                        "Could identify " + versionColumnIdentifier + " from segment tracking configuration",
                        getClass().getName()
                );

                versionColumnValueJson = new JSONObject();

                try {
                    // Only add name attribute
                    versionColumnValueJson.put("name", versionColumnIdentifier);
                } catch (JSONException ex) {
                    ProconLogger.logError(ex, getClass().getName());
                }
            }
        }

        return versionColumnValueJson;
    }

    /**
     * Handle back button press
     */
    @Override
    public void backButtonPressed() {
        // Back button clicked. Return to segment tracking change status fragment
        ProconLogger.logDebug("Back button clicked. Returning to segment tracking change status fragment", getClass().getName());

        // Same navigation as the on-screen back button set up in onCreateView; the two have to be
        // kept in step.
        if (this.segmentStack != null) {
            // User started with a selection of barcode scans, return to change status fragment with the
            // segment stack

            if (this.scanHelper != null) {
                this.scanHelper.unregisterReceivers();
            }

            ((MainActivity) getActivity()).changeFragment(R.id.nav_st_change, StChangeStatusFragment.getConstructorArguments(this.user, this.segmentStack, null, false));
        } else {
            // User started from a single segment, return to change status fragment
            // with the id of that segment
            if (this.scanHelper != null) {
                this.scanHelper.unregisterReceivers();
            }

            ((MainActivity) getActivity()).changeFragment(R.id.nav_st_change, StChangeStatusFragment.getConstructorArguments(this.user, null, this.segment.getSegmentId(), true));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The helper exists only when hasBarcodeInput is true, so lifecycle calls are forwarded
        // only in that case.
        if (this.hasBarcodeInput) {
            if (this.scanHelper != null) {
                this.scanHelper.handleOnDestroy();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.hasBarcodeInput) {
            if (this.scanHelper != null) {
                this.scanHelper.handleOnResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (this.hasBarcodeInput) {
            if (this.scanHelper != null) {
                this.scanHelper.handleOnPause();
            }
        }
    }
}
