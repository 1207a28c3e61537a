/*
 * Hosts the screen for adding or editing one ring damage: a nested navigation host switches
 * between a damage data child fragment and a damage image child fragment, and two hidden floating
 * buttons take a photo or pick gallery images for the image child. onCreateView settles the ring
 * number, ring type, damage and child tab from the arguments first, then the saved state, then the
 * loaded damage, and writes the chosen values back into a working bundle. onSaveInstanceState and
 * updateSavedStates share that bundle. Database reads run on worker threads that the UI thread
 * joins. onViewCreated then opens the chosen child. Camera and gallery requests pass through a
 * permission check, and their results are forwarded to the image child as a list of path strings.
 */
package de.zalteto.procon.mobile.ui.ringdamage;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationBarView;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.model.IBackButtonListener;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.RingDamageQueryHelper;
import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.RingDamageWithCode;
import de.zalteto.procon.mobile.ui.components.activityresults.CameraActivityResultContract;
import de.zalteto.procon.mobile.ui.components.activityresults.GalleryActivityResultContract;
import de.zalteto.procon.mobile.util.PrStringUtils;
import de.zalteto.procon.mobile.util.TemporaryStorageUtil;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an IBackButtonListener it answers back presses by switching the activity to the ring damage
 * details screen for the same ring.
 */
public class RingDamageAddDamageFragment extends Fragment implements IBackButtonListener {

    // Internal fields
    private NavController navController;
    /**
     * Ring number for a new damage; null until it is set from arguments, saved state or the loaded
     * damage, and it is shown in the first app bar title.
     */
    private Integer ringNumber;
    /**
     * Ring type name; when a damage exists, onSaveInstanceState takes the type from the damage's
     * code instead of this field.
     */
    private String ringType;
    /**
     * Damage being edited; null means a new, unsaved damage, which blocks the image tab and forces
     * the data tab in onViewCreated.
     */
    private RingDamageWithCode currentRingDamage;
    /**
     * Obtained in onCreateView and used by the worker threads there.
     */
    private ProconMobileDatabase database;
    /**
     * Language key from the COMMON configuration, "en" when no configuration or no key exists;
     * selects the entry of the damage type's JSON description used for the title.
     */
    private String language;
    /**
     * Loaded for the active project in onCreateView; getCameraUri reads the configuration id and
     * the project name from it to build the image folder.
     */
    private ProjectConfiguration projectConfiguration;
    /**
     * The fragment's own arguments bundle; tab switches and updateSavedStates write into it, so
     * when handleInput reads it again on a rebuilt view, the same tab and damage come back.
     */
    private Bundle instanceArguments;
    /**
     * Working state bundle assembled in onCreateView; onSaveInstanceState copies its entries into
     * the outgoing state.
     */
    private Bundle savedInstanceState;
    /**
     * Records which button asked for a permission, so handlePermissionResult opens the camera
     * (true) or the gallery (false) once the request is granted.
     */
    private boolean isCameraPressed = false;
    /**
     * Navigation destination id of the child to show, either the data or the image destination;
     * starts on the data tab.
     */
    private int fragmentId = R.id.nav_rd_data_add;

    // Components
    private FloatingActionButton cameraButton;
    private FloatingActionButton galleryButton;

    /**
     * Result launchers must be registered before the fragment is created, which is why they are
     * field initializers; the gallery contract returns the chosen images as strings.
     */
    private final ActivityResultLauncher<Void> galleryLauncher =
            registerForActivityResult(new GalleryActivityResultContract(), this::handleGalleryResult);

    /**
     * Launched with the target file Uri from getCameraUri; the callback receives a Uri or null.
     */
    private final ActivityResultLauncher<Uri> cameraLauncher =
            registerForActivityResult(new CameraActivityResultContract(), this::handleCameraResult);

    /**
     * Asks for one or more permissions at once; the result map goes to handlePermissionResult.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::handlePermissionResult);

    public RingDamageAddDamageFragment() {
        // Required empty public constructor
    }

    /**
     * Copies navigation arguments into the fields; the ring number and type are read only when
     * their keys exist, so missing keys keep earlier values.
     */
    private void handleInput(Bundle bundle) {
        if (bundle.containsKey("ring")) {
            this.ringNumber = bundle.getInt("ring");
        }
        if (bundle.containsKey("ringType")) {
            this.ringType = bundle.getString("ringType");
        }

        // Fetch ring damage if existing
        if (bundle.containsKey("currentRingDamage")) {
            // The cast relies on the payload having been stored as a RingDamageWithCode, as
            // getConstructorArguments does.
            Serializable payload = bundle.getSerializable("currentRingDamage");
            if (payload != null) {
                currentRingDamage = (RingDamageWithCode) payload;
                ProconLogger.logDebug("Created ring damage add damage fragment with existing ring damage " +
                        (currentRingDamage != null ? currentRingDamage.getDamage().getRing() + " " + currentRingDamage.getCode().getCode() : "(value is null)"), this.getClass().getName());
            }
        }
        else {
            // Logged only when no existing damage was passed, meaning a new damage is being
            // created.
            ProconLogger.logDebug("Created ring damage add damage fragment with ring number " + this.ringNumber + " and ring Type " + this.ringType, this.getClass().getName());
        }

        // Continue with last fragment
        this.fragmentId = bundle.getInt("fragmentId");
    }

    /**
     * Returns the constructor arguments for {@link RingDamageAddDamageFragment}. Either provide an existing
     * {@link RingDamageWithCode} entity for editing OR nullables <b>ringNumber</b> and <b>ringType</b> if
     * a new damage should be created.
     *
     * @param currentRingDamage Existing ring damage for editing.
     * @param ringNumber        New ring damage for ring No
     * @param ringType          New ring damage for ring Type
     * @param fragmentId        ID of the fragment which to continue with. Choose between data and image fragment. Other fragments do not
     *                          get proper keys to their data.
     *
     * @return Bundle arguments for navigation
     */
    public static Bundle getConstructorArguments(RingDamageWithCode currentRingDamage, Integer ringNumber, String ringType, int fragmentId) {
        // Only return a bundle if there is data important
        if (currentRingDamage != null || ringNumber != null || ringType != null) {
            // Built only when at least one of the three values is set; a fragmentId on its own
            // yields no bundle, so with all three null the method returns null and the id is
            // dropped.
            Bundle bundle = new Bundle();
            if (currentRingDamage != null) {
                bundle.putSerializable("currentRingDamage", currentRingDamage);
            }
            if (ringNumber != null) {
                bundle.putInt("ring", ringNumber);
            }
            if (ringType != null) {
                bundle.putString("ringType", ringType);
            }

            // Continue with last fragment
            bundle.putInt("fragmentId", fragmentId);
            return bundle;
        }
        return null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Values go into the bundle kept from onCreateView, which is then copied into outState. This
        // bundle is also updated by updateSavedStates, so both paths share one copy.
        if (savedInstanceState == null) {
            // Covers a save before onCreateView has created the working bundle.
            savedInstanceState = new Bundle();
        }

        // Persist data for child fragment
        savedInstanceState.putInt("fragmentId", this.fragmentId);

        // An existing damage takes precedence over the plain fields: its id, ring and ring name
        // are stored so onCreateView can reload it by id after recreation.
        if (this.currentRingDamage != null) {
            savedInstanceState.putLong("damage_id", this.currentRingDamage.getDamage().getId());
            savedInstanceState.putInt("ring", this.currentRingDamage.getDamage().getRing());
            savedInstanceState.putString("ringType", this.currentRingDamage.getCode().getCode().getRingName());
        } else {
            if (this.ringNumber != null)
                savedInstanceState.putInt("ring", this.ringNumber);
            if (this.ringType != null)
                savedInstanceState.putString("ringType", this.ringType);
        }
        Log.d("Ring Damage", "Saving saved instance state: " + savedInstanceState.toString());
        // Copies the entries across; the field keeps its own bundle, so later updates still go to
        // it.
        outState.putAll(savedInstanceState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Load input parameters
        this.instanceArguments = getArguments();
        // Arguments win over saved state: fields set from them are written into the bundle below
        // instead of being overwritten by it.
        if (this.instanceArguments != null && !this.instanceArguments.isEmpty())
            this.handleInput(this.instanceArguments);
        // Replaced with a fresh bundle so the later steps can put values without null checks; it
        // becomes the field after all values are settled.
        if (savedInstanceState == null)
            savedInstanceState = new Bundle();

        View root = inflater.inflate(R.layout.fragment_ring_damage_add, container, false);

        // Initialize database and fetch ring damage from database if available
        database = ProconMobileDatabase.getInstance(getContext());
        // A damage from the arguments records its id; otherwise, after recreation, the saved id is
        // used to reload the damage.
        if (currentRingDamage != null) {
            savedInstanceState.putLong("damage_id", currentRingDamage.getDamage().getId());
        } else if (savedInstanceState.containsKey("damage_id")) {
            final Long damage_id = savedInstanceState.getLong("damage_id");
            ProconLogger.logDebug("Read damage id from saved instance: " + damage_id, this.getClass().getName());
            // The query runs on a worker thread and join makes the UI thread wait, so
            // currentRingDamage is set before the ring number and header steps read it.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    currentRingDamage = RingDamageQueryHelper.getRingDamage(database.getRingDamageDAO(), database, damage_id);
                }
            };
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                // On interruption only a log entry is written, and currentRingDamage may stay
                // null, which leads to the new-damage path below.
                ProconLogger.logError(e, this.getClass().getName());
            }

        }

        // Fetch ring number
        if (this.ringNumber != null) {
            // Ring number order: field, then saved state, then the loaded damage's ring; whichever
            // source is used, the value ends up in the bundle.
            savedInstanceState.putInt("ring", this.ringNumber);
        } else if (savedInstanceState.containsKey("ring")) {
            this.ringNumber = savedInstanceState.getInt("ring");
            ProconLogger.logDebug("Read ring number from saved instance " + this.ringNumber, this.getClass().getName());
        } else {
            if(this.currentRingDamage != null) {
                this.ringNumber = this.currentRingDamage.getDamage().getRing();
                savedInstanceState.putInt("ring", this.ringNumber);
                ProconLogger.logDebug("Read ring number from current ring damage " + this.ringNumber, this.getClass().getName());
            }
        }

        // Check saved instance state for ring type
        if (this.ringType != null) {
            // Unlike the ring number there is no fallback to the damage here; the type stays null
            // when neither arguments nor saved state provide it.
            savedInstanceState.putString("ringType", this.ringType);
        } else if (savedInstanceState.containsKey("ringType")) {
            this.ringType = savedInstanceState.getString("ringType");
            ProconLogger.logDebug("Read ring type from saved instance: " + this.ringType, this.getClass().getName());
        }

        // Fetch fragment ID for child fragment
        if (savedInstanceState.containsKey("fragmentId"))
            this.fragmentId = savedInstanceState.getInt("fragmentId");

        // Persist data for later use
        this.savedInstanceState = savedInstanceState;

        // Header text
        ((MainActivity) getActivity()).setAppBarTitle(getResources().getString(R.string.general_ring) + ": " + this.ringNumber, false);
        // Reads the language and the active project's configuration off the UI thread and waits
        // for both before the header is built.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Configuration configuration = database.getConfigurationDAO().getConfiguration("COMMON");
                if (configuration != null && configuration.getConfigAsJson() != null) {
                    JSONObject config = configuration.getConfigAsJson();
                    try {
                        // A COMMON configuration without a language key also falls back to "en".
                        language = config.has("language") ? config.getString("language") : "en";
                    } catch (JSONException e) {
                        ProconLogger.logError(e, this.getClass().getName());
                    }
                } else {
                    language = "en";
                }
                // Needs MainActivity.activeProject to be set; its project id selects the
                // ProjectConfiguration later used for image paths.
                projectConfiguration = database.getProjectDAO().getProject(MainActivity.activeProject.getProject().getId());
            }
        };
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            ProconLogger.logError(e, this.getClass().getName());
        }

        // Headertext based on the damage which was selected by the user
        String headerText;
        // The title for an existing damage is the localized damage type plus the segment, e.g.
        // description {"en":"Crack"}, language en and segment 3 give "Crack (3)".
        if (currentRingDamage != null) {
            ProconLogger.logDebug("Generate header text from existing damage", this.getClass().getName());
            String damageType = null;

            try {
                // The description is a JSON object keyed by language; a missing key throws,
                // leaving damageType null so the code name is used instead.
                JSONObject description = new JSONObject(currentRingDamage.getCode().getDamageType().getDescription());
                damageType = description.getString(this.language);
            } catch (JSONException e) {
                ProconLogger.logError(e, this.getClass().getName());
            }

            if (damageType == null)
                damageType = currentRingDamage.getCode().getCode().getName();

            headerText = damageType + " (" + currentRingDamage.getCode().getCode().getSegment() + ")";
        } else {
            // A new damage gets the fixed add-damage title, replacing the ring-number title set
            // above.
            headerText = getResources().getString(R.string.rd_add_damage_title);
            ProconLogger.logDebug("Generating header text for new damage", this.getClass().getName());
        }
        ((MainActivity) getActivity()).setAppBarTitle(headerText, false);

        // Initialize nav controller and setup nav view
        NavHostFragment navHostFragment = (NavHostFragment) getChildFragmentManager().findFragmentById(R.id.nav_host_fragment_rd_add);
        // The navigation host lives in this fragment's layout, so it is found through the child
        // fragment manager; onViewCreated and loadFragment navigate with this controller.
        navController = navHostFragment.getNavController();
        BottomNavigationView navView = root.findViewById(R.id.bottomNavView_ring_damage);
        // The listener set right after replaces the one installed here, so tab taps navigate with
        // the argument bundles built below.
        NavigationUI.setupWithNavController(navView, navController);

        navView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_damage_data:
                        // Storing the tab in the arguments lets handleInput restore it when the
                        // view is rebuilt.
                        fragmentId = R.id.nav_rd_data_add;
                        if (instanceArguments != null)
                            instanceArguments.putInt("fragmentId", fragmentId);
                        if (currentRingDamage != null)
                            loadFragment(R.id.nav_rd_data_add, RingDamageAddDamageDataFragment.getConstructorArguments(currentRingDamage, null, null));
                        else
                            loadFragment(R.id.nav_rd_data_add, RingDamageAddDamageDataFragment.getConstructorArguments(null, ringNumber, ringType));

                        // Also hide the image buttons
                        if (cameraButton.getVisibility() == View.VISIBLE)
                            hideImageButtons();

                        ProconLogger.logDebug("Bottom Nav Bar -> Open damage data fragment", this.getClass().getName());
                        return true;
                    // fragmentId is set to images before the saved-damage check, so it is stored
                    // even when the toast stops the navigation.
                    case R.id.navigation_damage_images:
                        fragmentId = R.id.nav_rd_image_add;
                        if (instanceArguments != null)
                            instanceArguments.putInt("fragmentId", fragmentId);
                        ProconLogger.logDebug("Bottom Nav Bar -> Open damage image fragment", this.getClass().getName());
                        if (currentRingDamage != null)
                            loadFragment(R.id.nav_rd_image_add, RingDamageAddDamageImageFragment.getConstructorArguments(currentRingDamage, null, false));
                        else {
                            Toast.makeText(getContext(), R.string.rd_damage_error_unsaved_damage, Toast.LENGTH_LONG).show();
                            ProconLogger.logDebug("Error: ring must be saved before images can be added", this.getClass().getName());
                        }
                        return true;
                }
                // Items other than the two tabs are left unhandled and not selected.
                return false;
            }
        });

        // Image buttons
        cameraButton = root.findViewById(R.id.fab_rd_image_camera);
        // Both buttons start hidden; toggleImageButtons shows them.
        cameraButton.setVisibility(View.GONE);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProconLogger.logDebug("Initiate taking a picture", this.getClass().getName());

                // Check for necessary permissions
                if (!hasCameraStoragePermission()) {
                    ProconLogger.logDebug("Taking a picture requires permission", this.getClass().getName());
                    // Marks the request as a camera request, so the callback opens the camera once
                    // permission is granted.
                    isCameraPressed = true;
                    permissionLauncher.launch(new String[]{Manifest.permission.CAMERA});
                } else {
                    // The Uri points at a new file under the app's files directory; the buttons
                    // are hidden once the camera is launched.
                    cameraLauncher.launch(getCameraUri());
                    hideImageButtons();
                }
            }
        });
        galleryButton = root.findViewById(R.id.fab_rd_image_gallery);
        galleryButton.setVisibility(View.GONE);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProconLogger.logDebug("Initiate selecting picture from gallery", this.getClass().getName());

                // Below API 33 without READ_EXTERNAL_STORAGE a permission request is made and the
                // gallery opens from handlePermissionResult.
                if (!hasStoragePermission()) {
                    // Marks the request as a gallery request for handlePermissionResult.
                    isCameraPressed = false;
                    // From SDK version 33 (TIRAMISU) on no permission is requested to access the gallery
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        galleryLauncher.launch(null);
                    } else {
                        permissionLauncher.launch(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
                        ProconLogger.logDebug("Selection of images requires permission (lower or equals SDK Version 32)", this.getClass().getName());
                    }
                } else {
                    galleryLauncher.launch(null);
                    hideImageButtons();
                }
            }
        });

        return root;
    }

    /**
     * Generates the path for the camera activity to store the image in the correct folder structure.
     *
     * @return URI for camera intent to store image in
     */
    private Uri getCameraUri() {
        // For a new damage the path stays empty and the prefix stays "Unknown", so the file lands
        // directly in Ring_Damage_Files as Unknown_<timestamp>.png.
        String imageStoragePath = null;
        String filePrefix = "Unknown";
        if (this.currentRingDamage != null) {
            // Folder structure: {configuration id}/{project name}/{ring number}/{damage segment}/
            imageStoragePath = this.projectConfiguration.getConfiguration().getId() + File.separator +
                    this.projectConfiguration.getProject().getName() + File.separator +
                    this.currentRingDamage.getDamage().getRing() + File.separator +
                    this.currentRingDamage.getCode().getCode().getSegment() + File.separator;
            // Example: configuration id 4, project "Tunnel", ring 12, segment "A" and code name
            // "Crack" give the folder 4/Tunnel/12/A/ and the prefix A_Crack.
            filePrefix = this.currentRingDamage.getCode().getCode().getSegment() + "_" + this.currentRingDamage.getCode().getCode().getName();
            ProconLogger.logDebug("File name prefix for image storage path: " + filePrefix, this.getClass().getName());
        }

        // Normalizes the path so it always ends with a separator; an empty path becomes a lone
        // separator, which File joins under the image directory.
        if (imageStoragePath == null)
            imageStoragePath = "";

        if (!imageStoragePath.endsWith(File.separator))
            imageStoragePath += File.separator;

        ProconLogger.logDebug("Image storage path: " + imageStoragePath, this.getClass().getName());

        // Build filename and URI for the camera intent
        SimpleDateFormat imageFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // The timestamp is taken in the active project's time zone and formatted as
        // yyyyMMdd_HHmmss, e.g. 14:05:09 becomes _140509 after the date.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(MainActivity.activeProject.getProject().getProjectTimeZone()));
        imageFormat.setTimeZone(calendar.getTimeZone());

        File imageDirectory = new File(getContext().getFilesDir(), "Ring_Damage_Files");

        String imageFileName = filePrefix + "_" + imageFormat.format(calendar.getTime()) + ".png";
        ProconLogger.logDebug("Setting current filename to image fragment: " + imageFileName, this.getClass().getName());

        File imageFile = new File(imageDirectory, imageStoragePath + imageFileName);
        // Creates the whole folder chain so the camera app can write the file.
        imageFile.getParentFile().mkdirs();
        // FileProvider turns the private file into a content Uri that the camera app can write to;
        // the authority string must match the app's provider declaration.
        return FileProvider.getUriForFile(getContext(), "de.zalteto.procon.mobile.fileprovider", imageFile);
    }

    /**
     * Permission launcher callback.
     *
     * @param permissions Map with results from the permission request. Each entry has the permission as key
     *                    and a boolean if permission is granted or not.
     */
    private void handlePermissionResult(Map<String, Boolean> permissions) {
        // Any single denial stops with a toast; the picker selected by isCameraPressed opens only
        // when every returned permission is granted, and an empty map counts as granted.
        for (boolean isGranted : permissions.values()) {
            if (!isGranted) {
                Toast.makeText(requireContext(), "Permissions are required to open the gallery!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (isCameraPressed)
            cameraLauncher.launch(getCameraUri());
        else
            galleryLauncher.launch(null);
    }

    private boolean hasCameraStoragePermission() {
        // Only CAMERA is checked; the image file sits in the app's own storage.
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasStoragePermission() {
        // From SDK version 33 (TIRAMISU) on no permission is checked to access the gallery
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        } else {
            ProconLogger.logDebug("Selection of images requires permission (lower or equals SDK Version 32)", this.getClass().getName());
            return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Updates this fragment to match the currently participating ring damage object.
     *
     * @param currentRingDamage      Ring damage to update internal references to
     */
    public void updateSavedStates(RingDamageWithCode currentRingDamage) {
        // Keeps both persistence paths in step with the new damage: the arguments for a rebuilt
        // view via handleInput, and the working bundle for onSaveInstanceState.
        this.currentRingDamage = currentRingDamage;

        if (this.instanceArguments != null) {
            this.instanceArguments.putSerializable("currentRingDamage", this.currentRingDamage);
        }
        if (this.savedInstanceState != null) {
            // Reads the damage id, so the damage must not be null once onCreateView has created
            // the working bundle.
            this.savedInstanceState.putLong("damage_id", this.currentRingDamage.getDamage().getId());
        }
    }

    /**
     * Callback function for returning data from the camera activity.
     *
     * @param uri URI for the selected image
     */
    private void handleCameraResult(Uri uri) {
        // If no URI is returned, fall back to the path kept in the temporary storage.
        if (uri == null && this.getContext() != null) {
            // The stored camera path is read and then removed right away, so it is used for only
            // one result.
            String path = TemporaryStorageUtil.getString(this.getContext(), "ProconCameraPreferences", "camera_path");
            TemporaryStorageUtil.deleteEntry(this.getContext(), "ProconCameraPreferences", "camera_path");

            if (!PrStringUtils.isEmpty(path)) {
                List<String> list = new ArrayList<>();
                try {
                    // Percent escapes are decoded, e.g. %20 becomes a space; UTF-8 is always
                    // available, so the catch only keeps the raw text.
                    list.add(URLDecoder.decode(path, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    list.add(path);
                }

                // The image child receives a one-element list and true, the same flag as the Uri
                // branch below; gallery results pass false.
                loadFragment(R.id.nav_rd_image_add, RingDamageAddDamageImageFragment.getConstructorArguments(currentRingDamage, list, true));
            }
        } else if (uri != null) {
            // The stored path is removed here too, so a later result without a Uri cannot pick up
            // an old path.
            TemporaryStorageUtil.deleteEntry(this.getContext(), "ProconCameraPreferences", "camera_path");

            List<String> list = new ArrayList<>();
            try {
                list.add(URLDecoder.decode(uri.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                list.add(uri.toString());
            }

            loadFragment(R.id.nav_rd_image_add, RingDamageAddDamageImageFragment.getConstructorArguments(currentRingDamage, list, true));
        }
    }

    private void handleGalleryResult(List<String> uris) {
        // A cancelled or empty selection leaves the current child unchanged.
        if (uris != null && !uris.isEmpty()) {
            loadFragment(R.id.nav_rd_image_add, RingDamageAddDamageImageFragment.getConstructorArguments(currentRingDamage, uris, false));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        Bundle bundle = null;
        // Runs after onCreateView, so navController and the fields are set; a new damage always
        // opens the data tab, since images need a saved damage.
        if (this.fragmentId == R.id.nav_rd_data_add || this.currentRingDamage == null) {
            this.fragmentId = R.id.nav_rd_data_add;
            if (this.currentRingDamage != null) {
                bundle = RingDamageAddDamageDataFragment.getConstructorArguments(this.currentRingDamage, null, null);
            } else {
                bundle = RingDamageAddDamageDataFragment.getConstructorArguments(null, this.ringNumber, ringType);
            }
        } else if (this.fragmentId == R.id.nav_rd_image_add && this.currentRingDamage != null) {
            // An existing damage reopens the image tab when fragmentId names it; no image list is
            // passed, so the child shows what is stored.
            bundle = RingDamageAddDamageImageFragment.getConstructorArguments(this.currentRingDamage, null, false);
        }
        // Navigates with the bundle chosen above; it stays null when neither branch matched.
        navController.navigate(this.fragmentId, bundle);
    }

    /**
     * Callback for back button in app. Should always return to {@link RingDamageDetailsFragment}.
     */
    @Override
    public void backButtonPressed() {
        ProconLogger.logDebug("Back button pressed with empty current ring damage " + (currentRingDamage == null), this.getClass().getName());
        // An existing damage passes only its ring to the details screen; a new damage passes the
        // stored ring number and type.
        if (this.currentRingDamage != null) {
            ((MainActivity) getActivity()).changeFragment(R.id.nav_rd_view_details, RingDamageDetailsFragment.getConstructorArguments(this.currentRingDamage.getDamage().getRing(), null, null));
        }
        else {
            ((MainActivity) getActivity()).changeFragment(R.id.nav_rd_view_details, RingDamageDetailsFragment.getConstructorArguments(this.ringNumber, this.ringType, null));
        }
        // Also hide the image buttons
        if (cameraButton.getVisibility() == View.VISIBLE)
            hideImageButtons();
    }

    public void setCurrentRingDamage(RingDamageWithCode currentRingDamage) {
        ProconLogger.logDebug("Current ring damage has been set", this.getClass().getName());
        // Unlike updateSavedStates, only the field is replaced; the arguments and the working
        // bundle keep the old damage.
        this.currentRingDamage = currentRingDamage;
    }

    /**
     * Changes the currently shown fragment to the chosen fragment.
     *
     * @param fragmentId ID from {@link R.id} for the fragment which should be targeted by the navigator
     * @param bundle Bundle for navigation. Make sure the bundle has valid contents and matches the required
     *               parameters to start the fragment with.
     */
    private void loadFragment(int fragmentId, Bundle bundle) {
        ProconLogger.logDebug("Changing fragment to: " + fragmentId, this.getClass().getName());
        // An empty bundle is treated like null, so the child starts without arguments.
        if (bundle != null && !bundle.isEmpty())
            navController.navigate(fragmentId, bundle);
        else
            navController.navigate(fragmentId);
    }

    /**
     * Toggles the image buttons and animates them.
     *
     * @param buttonHeight  Height in pixels from the button.
     */
    public void toggleImageButtons(int buttonHeight) {
        ProconLogger.logDebug("Toggle image button. Showing: " + (cameraButton.getVisibility() != View.VISIBLE), this.getClass().getName());
        // The camera button's visibility stands for both buttons.
        if (cameraButton.getVisibility() == View.VISIBLE) {
            hideImageButtons();
        } else {
            cameraButton.setVisibility(View.VISIBLE);
            // Integer division: with buttonHeight 150 the camera button moves up 50 px and the
            // gallery button (-150/3)*2-150 = -250 px, so the gallery button ends above the camera
            // button.
            cameraButton.animate().translationY((buttonHeight / 3) * -1);
            galleryButton.setVisibility(View.VISIBLE);
            galleryButton.animate().translationY((buttonHeight * -1 / 3) * 2 - buttonHeight);
        }
    }

    /**
     * Getter for the camera button component.
     *
     * @return Returns the {@link FloatingActionButton} for the camera action.
     */
    public FloatingActionButton getCameraButton() {
        // Null until onCreateView has run.
        return this.cameraButton;
    }

    /**
     * Hides the image buttons.
     */
    public void hideImageButtons() {
        // Translations animate back to zero while visibility turns GONE at once, so the buttons
        // vanish immediately and start from rest on the next toggle; onCreateView must have run
        // first.
        this.cameraButton.animate().translationY(0);
        this.galleryButton.animate().translationY(0);
        this.cameraButton.setVisibility(View.GONE);
        this.galleryButton.setVisibility(View.GONE);
    }
}
