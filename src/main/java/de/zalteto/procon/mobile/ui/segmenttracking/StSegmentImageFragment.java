/*
 * Shows the image files of one tracked segment, adds new images from the camera or the gallery,
 * and downloads listed images from the server on request. onCreateView first rebuilds its state
 * from the fragment arguments or, after recreation, from ids and a username in the saved bundle,
 * and reloads the segment, project configuration and tracking configuration on joined worker
 * threads. The image list is one list instance shared with the adapter. Camera, gallery and
 * permission results all end in onNewImagesAvailable, which extends that list, writes the file
 * names into the segment's image column, saves the segment and enqueues an upload job for the new
 * files.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.io.SegmentTrackingConfigurationImageHandler;
import de.zalteto.procon.mobile.model.IBackButtonListener;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.Segment;
import de.zalteto.procon.mobile.room.entity.SegmentTrackingConfiguration;
import de.zalteto.procon.mobile.room.entity.SimpleUser;
import de.zalteto.procon.mobile.room.entity.SynchronizationItem;
import de.zalteto.procon.mobile.service.SegmentImageUploadService;
import de.zalteto.procon.mobile.task.ConfigurationSyncTask;
import de.zalteto.procon.mobile.task.ServerRequestTask;
import de.zalteto.procon.mobile.task.TaskRunner;
import de.zalteto.procon.mobile.ui.components.activityresults.CameraActivityResultContract;
import de.zalteto.procon.mobile.ui.components.activityresults.GalleryActivityResultContract;
import de.zalteto.procon.mobile.ui.components.button.MtcFloatingActionButton;
import de.zalteto.procon.mobile.util.PrStringUtils;
import de.zalteto.procon.mobile.util.SegmentDataInputUtil;
import de.zalteto.procon.mobile.util.TemporaryStorageUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.IntStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Back handling is exposed through IBackButtonListener, so the host activity can route its back
 * button to backButtonPressed.
 */
public class StSegmentImageFragment extends Fragment implements IBackButtonListener {

    private ProconMobileDatabase database;

    private FloatingActionButton cameraButton;
    private FloatingActionButton galleryButton;

    private ProgressBar downloadProgress;

    private RecyclerView imageRecyclerView;
    private StSegmentImageAdapter imageAdapter;

    /**
     * Held by reference by the adapter, so appending here changes what the adapter shows without
     * handing it a new list.
     */
    private List<String> imageFileNames;

    private ProjectConfiguration projectConfiguration;
    private SimpleUser user;
    private Segment segment;
    /**
     * Not used for display; it is only carried along so the segment data fragment gets it back on
     * back navigation.
     */
    private List<Segment> segmentStackNew;
    /**
     * Used only when no Segment object is given; isIdValue decides whether this string is looked
     * up as a segment id (true) or as a segment code (false).
     */
    private String segmentId;
    private boolean isIdValue;

    private SegmentDataReturnFragmentEnum segmentDataReturnFragmentEnum;

    private SegmentTrackingConfiguration stConfig;

    /**
     * Runs ImageDownloadTask instances off the calling thread when the adapter asks for a
     * download.
     */
    private TaskRunner taskRunner = new TaskRunner();

    private SegmentTrackingConfigurationImageHandler imageHandler;

    /**
     * The launchers are registered as field initialisers, so registration happens while the
     * fragment is being constructed, before it is started, as the Activity Result API requires.
     */
    private final ActivityResultLauncher<Void> galleryLauncher
            = registerForActivityResult(new GalleryActivityResultContract(), this::handleGalleryResult);

    private final ActivityResultLauncher<Uri> cameraLauncher
            = registerForActivityResult(new CameraActivityResultContract(), this::handleCameraResult);

    private final ActivityResultLauncher<String[]> permissionLauncher
            = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            this::handlePermissionResult);

    /**
     * The bundle built in onCreateView that holds database ids and the username;
     * onSaveInstanceState copies it out on recreation.
     */
    private Bundle savedInstanceState;

    /**
     * Reads the keys written by getConstructorArguments; a key that is missing or holds null
     * leaves the current field value untouched.
     */
    private void handleInput(Bundle input) {
        if (input != null && !input.isEmpty()) {
            if (input.containsKey("user")) {
                Serializable value = input.getSerializable("user");
                if (value != null) {
                    user = (SimpleUser) value;
                }
            }
            if (input.containsKey("segment")) {
                Serializable value = input.getSerializable("segment");
                if (value != null) {
                    segment = (Segment) value;
                }
            }
            if (input.containsKey("segmentDataReturnFragment")) {
                Serializable value = input.getSerializable("segmentDataReturnFragment");
                if (value != null) {
                    segmentDataReturnFragmentEnum = (SegmentDataReturnFragmentEnum) value;
                }
            }
            if (input.containsKey("segmentStackNew")) {
                Serializable value = input.getSerializable("segmentStackNew");
                // The list casts are unchecked, so the element types are not verified here.
                if (value != null && value instanceof ArrayList) {
                    segmentStackNew = (ArrayList<Segment>) value;
                }
            }

            if (input.containsKey("imageFileNames")) {
                Serializable value = input.getSerializable("imageFileNames");
                if (value != null && value instanceof ArrayList) {
                    imageFileNames = (ArrayList<String>) value;
                }
            }

            // Reset on every non-empty bundle, so a bundle without this key always means code
            // lookup, never a value left over from earlier.
            isIdValue = false;
            if (input.containsKey("isIdValue")) {
                isIdValue = input.getBoolean("isIdValue");
            }
            if (input.containsKey("segmentId")) {
                segmentId = input.getString("segmentId");
            }
        }
    }

    /**
     * Builds the argument bundle read by handleInput, using the same keys. It returns null when
     * every object argument is null, so a call carrying only isIdValue produces no arguments at
     * all.
     */
    public static Bundle getConstructorArguments(SimpleUser user, List<String> imageFileNames, Segment segment, List<Segment> segmentStackNew,
                                                 SegmentDataReturnFragmentEnum segmentDataReturnFragmentEnum, String segmentId, boolean isIdValue) {
        if (user != null || imageFileNames != null || segment != null || segmentStackNew != null || segmentDataReturnFragmentEnum != null || segmentId != null) {
            Bundle bundle = new Bundle();
            if (user != null) {
                bundle.putSerializable("user", user);
            }
            if (segment != null) {
                bundle.putSerializable("segment", segment);
            }
            if (segmentDataReturnFragmentEnum != null) {
                bundle.putSerializable("segmentDataReturnFragment", segmentDataReturnFragmentEnum);
            }
            if (imageFileNames != null) {
                bundle.putSerializable("imageFileNames", (Serializable) imageFileNames);
            }
            if (segmentStackNew != null) {
                bundle.putSerializable("segmentStackNew", (Serializable) segmentStackNew);
            }
            if (segmentId != null) {
                bundle.putString("segmentId", segmentId);
            }
            // Written whenever a bundle is created, so the flag always travels with a segmentId.
            bundle.putBoolean("isIdValue", isIdValue);
            return bundle;
        } else return null;
    }

    /**
     * Copies the id-based bundle from onCreateView rather than the Serializable objects, so
     * recreation takes the reload branch in onCreateView.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (savedInstanceState != null) {
            outState.putAll(savedInstanceState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments are read first; the branches below then either record them into the state
        // bundle or, when they carry no segment, restore from the saved bundle.
        handleInput(this.getArguments());

        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }

        database = ProconMobileDatabase.getInstance(getContext());

        // Arguments branch: stores only database ids and the username, which are enough to reload
        // the objects after recreation.
        if (segment != null || segmentId != null) {
            if (segment != null) {
                savedInstanceState.putLong("segment_object_id", segment.getId());

                if (segmentStackNew != null && segmentStackNew.size() > 0) {
                    long[] segmentStackIdArray = new long[segmentStackNew.size()];
                    // Copies each stack segment's database id in order, for example segments with
                    // ids 5 and 9 become [5, 9].
                    IntStream.range(0, segmentStackNew.size()).forEach(i -> segmentStackIdArray[i] = segmentStackNew.get(i).getId());

                    savedInstanceState.putLongArray("segment_stack_ids", segmentStackIdArray);
                }
            } else {
                savedInstanceState.putString("segment_id", segmentId);
                savedInstanceState.putBoolean("segment_is_id", isIdValue);
            }

            savedInstanceState.putString("user", user.getUsername());

            if (segmentDataReturnFragmentEnum != null) {
                savedInstanceState.putString("segment_data_return_fragment", segmentDataReturnFragmentEnum.toString());
            }
        } else if (savedInstanceState.containsKey("user")) {
            String userName = savedInstanceState.getString("user");
            Long segmentObjectId = null;
            if (savedInstanceState.containsKey("segment_object_id")) {
                segmentObjectId = savedInstanceState.getLong("segment_object_id");
            }
            segmentDataReturnFragmentEnum = null;
            if (savedInstanceState.containsKey("segment_data_return_fragment")) {
                segmentDataReturnFragmentEnum = SegmentDataReturnFragmentEnum.getValue(savedInstanceState.getString("segment_data_return_fragment"));
            }

            segmentId = null;
            if (savedInstanceState.containsKey("segment_id")) {
                segmentId = savedInstanceState.getString("segment_id");
            }

            // Defaults to id lookup here, whereas handleInput defaults to code lookup when the key
            // is absent.
            isIdValue = true;
            if (savedInstanceState.containsKey("segment_is_id")) {
                isIdValue = savedInstanceState.getBoolean("segment_is_id");
            }

            long[] segmentStackIds = null;
            if (savedInstanceState.containsKey("segment_stack_ids")) {
                segmentStackIds = savedInstanceState.getLongArray("segment_stack_ids");
            }

            ProconLogger.logDebug("Read segment id from saved instance: " + (segmentObjectId == null ? segmentId : segmentObjectId), getClass().getName());

            Long finalSegmentObjectId = segmentObjectId;
            long[] finalSegmentStackIds = segmentStackIds;
            // The database reads run on a separate thread, and the join below makes onCreateView
            // wait for them, so segment, stack and user are set before any view is built.
            Thread thread = new Thread(() -> {
                SegmentTrackingConfiguration localStConfig = database.getSegmentTrackingConfigurationDAO().getSegmentTrackingConfigurationForProject(MainActivity.activeProject.getProject().getId());

                if (finalSegmentObjectId != null) {
                    segment = database.getSegmentDAO().getSegment(finalSegmentObjectId);
                }

                if (finalSegmentStackIds != null) {
                    segmentStackNew = new ArrayList<>();
                    // Stack ids whose segment no longer exists are skipped, so the rebuilt stack
                    // can be shorter than the saved one.
                    for (long stackId : finalSegmentStackIds) {
                        Segment segmentStackElement = database.getSegmentDAO().getSegment(stackId);
                        if (segmentStackElement != null) {
                            segmentStackNew.add(segmentStackElement);
                        }
                    }
                }

                if (localStConfig != null) {
                    // The user is found again by username in the tracking configuration's user
                    // list; the first match from findAny is taken.
                    List<SimpleUser> userList = localStConfig != null && localStConfig.getUserList() != null ? localStConfig.getUserList() : new ArrayList<>();
                    if (userList != null) {
                        this.user = userList.stream()
                                .filter(u -> u.getUsername() != null && userName != null && userName.equals(u.getUsername()))
                                .findAny()
                                .orElse(null);
                    }
                }
                // A placeholder user keeps later code that reads the user from seeing null when
                // the lookup found nothing.
                if (user == null) {
                    user = new SimpleUser("Not", "Identified", "error", null);
                }
            });
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                ProconLogger.logError(e, getClass().getName());
            }
        }

        // Kept so onSaveInstanceState can write the same ids and username back out.
        this.savedInstanceState = savedInstanceState;

        View view = inflater.inflate(R.layout.fragment_st_image_view, container, false);

        // Second joined database thread: loads the project configuration, resolves the segment
        // from segmentId when no object is known yet, and loads the tracking configuration, all of
        // which the view setup below reads.
        Thread thread = new Thread() {
            @Override
            public void run() {
                projectConfiguration = database.getProjectDAO().getProject(MainActivity.activeProject.getProject().getId());

                if (segment == null) {
                    // isIdValue true looks segmentId up as a segment id, false as a segment code,
                    // both within the active project.
                    if (isIdValue) {
                        segment = segment = database.getSegmentDAO().getSegmentBySegmentId(segmentId, projectConfiguration.getProject().getId());
                    } else {
                        segment = segment = database.getSegmentDAO().getSegmentBySegmentCode(segmentId, projectConfiguration.getProject().getId());
                    }
                }

                stConfig = database.getSegmentTrackingConfigurationDAO().getSegmentTrackingConfigurationForProject(projectConfiguration.getProject().getId());
            }
        };
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            ProconLogger.logError(e, getClass().getName());
        }

        // The handler may report results from a background thread; both callbacks therefore switch
        // to the UI thread through the host activity and do nothing if the fragment is no longer
        // attached.
        imageHandler = new SegmentTrackingConfigurationImageHandler(getContext(), getActivity()) {
            @Override
            public void onImageWritten() {
                ProconLogger.logDebug("Segment image has been written bei image handler", getClass().getName());
                // Adapter updates must happen on the main thread, so a call from any other thread
                // is posted to it.
                if (!Looper.getMainLooper().isCurrentThread()) {
                    Activity hostActivity = StSegmentImageFragment.this.getActivity();
                    if (hostActivity == null) {
                        return;
                    }
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageAdapter.notifyDataSetChanged();
                        }
                    });
                } else imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadFailed() {
                ProconLogger.logDebug("Error while loading segment image from server", getClass().getName());

                if (!Looper.getMainLooper().isCurrentThread()) {
                    Activity hostActivity = StSegmentImageFragment.this.getActivity();
                    if (hostActivity == null) {
                        return;
                    }
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(StSegmentImageFragment.this.getContext(), R.string.error_load_image_failed, Toast.LENGTH_LONG).show();
                        }
                    });
                } else
                    Toast.makeText(StSegmentImageFragment.this.getContext(), R.string.error_load_image_failed, Toast.LENGTH_LONG).show();
            }
        };

        // The main floating button becomes the photo action only when a segment is loaded, the
        // project grants segment tracking edit rights and the segment's current status maps to a
        // non-empty image column; in every other case it is hidden.
        MtcFloatingActionButton mainFloatingButton = ((MainActivity) getActivity()).getFloatingButton();
        String imgColumn = SegmentDataInputUtil.getImageColumnByStatus(segment, stConfig, getClass());

        if (mainFloatingButton != null
                && segment != null
                && MainActivity.activeProject.getProject().isHasSegmentTrackingEditRight()
                && imgColumn != null
                && imgColumn.length() > 0
        ) {
            // Prepares the segment's image folder path before photo actions can be started from
            // the button.
            imageHandler.generateSegmentTrackingImageFolderPath(projectConfiguration.getConfiguration(), projectConfiguration.getProject(), segment.getSegmentId());

            mainFloatingButton.show(MtcFloatingActionButton.ActionState.TAKE_PHOTO, this);
        } else if (mainFloatingButton != null) {
            mainFloatingButton.hide();
        }

        ImageButton backButton = view.findViewById(R.id.button_st_segment_image_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backButtonPressed();
            }
        });


        // Stays hidden until an ImageDownloadTask reports onPrepare.
        downloadProgress = view.findViewById(R.id.progressBar_st_images);
        downloadProgress.setVisibility(View.GONE);

        imageRecyclerView = view.findViewById(R.id.recyclerView_st_images);
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Receives the same imageFileNames list instance, and each download request from a row
        // becomes an ImageDownloadTask on taskRunner.
        imageAdapter = new StSegmentImageAdapter(this.imageFileNames, getContext(), (MainActivity) getActivity(), segment.getSegmentId(), projectConfiguration, imageHandler) {
            @Override
            public void downloadImage(String filename) {
                ProconLogger.logDebug("Executing download task", getClass().getName());
                taskRunner.executeAsync(new ImageDownloadTask(StSegmentImageFragment.this.getContext(), StSegmentImageFragment.this.getActivity(),
                        StSegmentImageFragment.this.projectConfiguration, filename, StSegmentImageFragment.this.imageHandler));
            }
        };
        imageRecyclerView.setAdapter(imageAdapter);

        cameraButton = view.findViewById(R.id.fab_st_image_camera);
        // Both image buttons start hidden; toggleImageButtons shows and positions them.
        cameraButton.setVisibility(View.GONE);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without camera permission the request is started instead; handlePermissionResult
                // then opens the camera if the permission is granted.
                if (!hasCameraStoragePermission(getContext())) {
                    ProconLogger.logDebug("Taking a picture requires permission", getClass().getName());
                    permissionLauncher.launch(new String[]{Manifest.permission.CAMERA});
                    return;
                }
                cameraLauncher.launch(getUriForCameraImage());
            }
        });

        galleryButton = view.findViewById(R.id.fab_st_image_gallery);
        galleryButton.setVisibility(View.GONE);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProconLogger.logDebug("Initiate selecting picture from gallery", getClass().getName());

                if (!hasStoragePermission(getContext())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        galleryLauncher.launch(null);
                    } else {
                        // Below Android 13 reading images needs READ_EXTERNAL_STORAGE; after it is
                        // granted, handlePermissionResult opens the gallery.
                        permissionLauncher.launch(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
                        ProconLogger.logDebug("Selection of images requires permission (lower or equals SDK Version 32)", getClass().getName());
                    }
                    return;
                }
                galleryLauncher.launch(null);
            }
        });

        return view;
    }

    /**
     * Builds the download URL as the configured server URL followed by a fixed path and query,
     * with project name, segment id and file name UTF-8 form-encoded, so for example a project
     * name "A B" becomes "A+B". The token is appended without encoding. If reading the server
     * configuration throws, null is returned.
     */
    private String generateImageUrl(String filename, String jwtToken) {
        ServerConfiguration serverConfig = new ServerConfiguration();

        String result = null;
        try {
            serverConfig.setValuesFromJson(projectConfiguration.getConfiguration().getConfigAsJson());

            result = serverConfig.getServerUrl();
            // The path is appended directly, so the server URL must already end with a slash.
            result += "ring/segment/tracking?project=";
            result += URLEncoder.encode(projectConfiguration.getProject().getName(), "UTF-8");
            result += "&type=image&segmentId=";
            result += URLEncoder.encode(segment.getSegmentId(), "UTF-8");
            result += "&codeType=id";
            result += "&filename=";
            result += URLEncoder.encode(filename, "UTF-8");
            result += "&auth=" + jwtToken;
        } catch (JSONException | UnsupportedEncodingException e) {
            ProconLogger.logError(e, getClass().getName());
        }

        // Only the masked form of the URL is logged, never the token itself.
        ProconLogger.logDebug("Generated image URL " + maskAccessToken(result), getClass().getName());

        return result;
    }

    // Hides the access token of an image URL so it does not end up in the log
    private static String maskAccessToken(String url) {
        if (url == null) {
            return null;
        }
        // Replaces everything from "&auth=" up to the next "&" or the end, so
        // "...&filename=a.jpg&auth=xyz" is logged as "...&filename=a.jpg&auth=***".
        return url.replaceAll("&auth=[^&]*", "&auth=***");
    }

    @Override
    public void backButtonPressed() {
        // Collapses the open image buttons before leaving, so they are not left showing.
        if (cameraButton.getVisibility() == View.VISIBLE) {
            hideImageButtons();
        }

        // Navigation depends on how the fragment was opened: with no segmentId it returns to the
        // segment data view with segment and stack, otherwise to the status change view with the
        // id and its lookup mode.
        ProconLogger.logDebug("Back button has been clicked. ", getClass().getName());
        //checks if segment id or segment have been passed
        if (this.segmentId == null) {
            ((MainActivity) getActivity()).changeFragment(R.id.nav_st_data, StSegmentDataFragment.getConstructorArguments(user, segment, segmentStackNew, segmentDataReturnFragmentEnum, null, false));
        } else {
            ((MainActivity) getActivity()).changeFragment(R.id.nav_st_view_status, StStatusChangeFragment.getConstructorArguments(user, segmentId, isIdValue));
        }
    }

    /**
     * The camera button's visibility is the toggle state. Showing lifts the buttons above the main
     * button; with buttonHeight 100 the camera button moves up 150 px and the gallery button 300
     * px.
     */
    public void toggleImageButtons(int buttonHeight) {
        ProconLogger.logDebug("Toggle image button. Showing: " + (cameraButton.getVisibility() != View.VISIBLE), getClass().getName());

        if (cameraButton.getVisibility() == View.VISIBLE) {
            hideImageButtons();
        } else {
            cameraButton.setVisibility(View.VISIBLE);
            cameraButton.animate().translationY((int) (buttonHeight * -1.5));

            galleryButton.setVisibility(View.VISIBLE);
            galleryButton.animate().translationY((buttonHeight * -3));
        }
    }

    /**
     * The translations are animated back to zero, but visibility is set to GONE at once.
     */
    public void hideImageButtons() {
        cameraButton.animate().translationY(0);
        galleryButton.animate().translationY(0);

        cameraButton.setVisibility(View.GONE);
        galleryButton.setVisibility(View.GONE);
    }

    /**
     * Prepares a file for the camera to write into: it ensures the segment folder path, names the
     * file after the segment's current status with index 1, creates the empty file and returns a
     * FileProvider content URI for it.
     */
    public Uri getUriForCameraImage() {
        imageHandler.generateSegmentTrackingImageFolderPath(projectConfiguration.getConfiguration(), projectConfiguration.getProject(), segment.getSegmentId());
        String imagePath = imageHandler.getSegmentTrackingImagePath(projectConfiguration.getConfiguration(), projectConfiguration.getProject(), segment.getSegmentId());

        // A null path becomes the empty string, and a trailing separator is added so the file name
        // joins as a child path.
        if (imagePath == null) {
            imagePath = "";
        }
        if (!imagePath.endsWith(File.separator)) {
            imagePath += File.separator;
        }

        ProconLogger.logDebug("Segment image storage path: " + imagePath, getClass().getName());

        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Calendar dueDate = Calendar.getInstance(TimeZone.getTimeZone(MainActivity.activeProject.getProject().getProjectTimeZone()));

        // When the status column has no entry or no "value", the name is built from "UNSET".
        JSONObject statusColumnEntry = segment.getEntry(stConfig.getStatusColumn());
        String status = "UNSET";
        if (statusColumnEntry != null && statusColumnEntry.has("value")) {
            try {
                status = statusColumnEntry.getString("value");
            } catch (JSONException e) {
                ProconLogger.logError(e, getClass().getName());
            }
        }
        String filename = imageHandler.generateFileName(status, 1);

        ProconLogger.logDebug("Setting current filename to image fragment: " + filename, getClass().getName());

        File imageFile = new File(imagePath, filename);

        try {
            Log.d("CAMERA_IMAGE", "Create Camera file for path " + imageFile.getAbsolutePath());

            // createNewFile returns false if the file already exists; an IOException is only
            // logged and a URI for the file is still returned.
            imageFile.createNewFile();
        } catch (IOException e) {
            ProconLogger.logError(e, getClass().getName());
        }

        return FileProvider.getUriForFile(getContext(), "de.zalteto.procon.mobile.fileprovider", imageFile);
    }

    /**
     * Handles both image sources and the follow-up work: the shared list and the adapter, the
     * segment's image column, the saved segment and one upload job for all new files.
     */
    public void onNewImagesAvailable(List<String> paths, Context context, Activity activity, boolean isCamera) {
        List<String> filenames = new ArrayList<>();

        // Gallery images are copied into the segment folder under names generated from the current
        // status and a 1-based index.
        if (!isCamera) {
            if (paths == null || paths.size() == 0) {
                return;
            }

            JSONObject statusColumnEntry = segment.getEntry(stConfig.getStatusColumn());
            String status = "UNSET";
            if (statusColumnEntry != null && statusColumnEntry.has("value")) {
                try {
                    status = statusColumnEntry.getString("value");
                } catch (JSONException e) {
                    ProconLogger.logError(e, getClass().getName());
                }
            }
            // The index advances even after a failed copy, so with three paths where the second
            // copy fails, the files named with indexes 1 and 3 are added.
            int index = 1;
            for (String currentPath : paths) {
                String filename = imageHandler.generateFileName(status, index);

                if (imageHandler.copySegmentTrackingImageToFolderPath(projectConfiguration.getConfiguration(), projectConfiguration.getProject(), segment.getSegmentId(), filename, currentPath)) {
                    filenames.add(filename);

                    ProconLogger.logDebug("Copied segment tracking image file successfully : " + filename, getClass().getName());
                } else {
                    ProconLogger.logDebug("Error while copying segment tracking image with name " + filename, getClass().getName());
                }

                index++;
            }
        } else {
            // Camera images are already in the segment folder, so only the last path element of
            // the first path is taken as the file name.
            if (paths != null && !paths.isEmpty()) {
                filenames.add(Paths.get(paths.get(0)).getFileName().toString());
            }
        }

        // A null list is replaced by the new names and passed to the adapter, which until then
        // held null; otherwise the names are appended to the list the adapter already holds.
        if (imageFileNames == null) {
            imageFileNames = filenames;
            imageAdapter.setFileList(imageFileNames);
        } else {
            imageFileNames.addAll(filenames);
        }

        imageAdapter.notifyDataSetChanged();

        // The image column is picked by the segment's status again, and nothing is written or
        // uploaded when there is no column or no file was added.
        String imgColumn = SegmentDataInputUtil.getImageColumnByStatus(segment, stConfig, getClass());

        if (imgColumn != null && filenames.size() > 0) {
            JSONObject column = segment.getEntry(imgColumn);
            // A segment that has no entry for the column yet starts from the column definition in
            // the tracking configuration; the string round-trip makes a new object, so the
            // configuration's own JSON is not changed.
            if (column == null) {
                JSONObject configColumn = stConfig.getColumn(imgColumn);

                if (configColumn != null) {
                    try {
                        column = new JSONObject(configColumn.toString());
                    } catch (JSONException e) {
                        ProconLogger.logError(e, getClass().getName());
                    }
                }
            }

            if (column == null) {
                Toast.makeText(getContext(), "Error: could not save image!", Toast.LENGTH_LONG).show();
                return;
            }

            // After this block entry is the column's "value" array, either the existing one or a
            // new one put into the column, so appending to it fills the column.
            JSONArray entry = new JSONArray();
            try {
                if (column.has("value") && !column.isNull("value")) {
                    entry = column.getJSONArray("value");
                } else {
                    column.put("value", entry);
                }
            } catch (JSONException e) {
                ProconLogger.logError(e, getClass().getName());
            }

            for (String filename : filenames) {
                entry.put(filename);
            }

            // The segment is stored on a thread that is not joined, so the upload job below can be
            // enqueued before this write ends.
            segment.updateData(imgColumn, column);

            Thread segmentThread = new Thread(() -> {
                database.getSegmentDAO().updateSegment(segment);
            });
            segmentThread.start();

            // The upload job is given the synchronization item ids and the project id, and
            // WorkManager starts it only while a network connection exists.
            long[] imageSyncItemIds = generateImageUploadSyncItems(filenames, imgColumn);
            if (imageSyncItemIds != null) {
                Constraints constraints = new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build();
                Data workData = new Data.Builder()
                        .putLongArray("syncItemIds", imageSyncItemIds)
                        .putLong("projectId", MainActivity.activeProject.getProject().getId())
                        .build();

                OneTimeWorkRequest uploadRequest = new OneTimeWorkRequest.Builder(SegmentImageUploadService.class)
                        .setInputData(workData)
                        .setConstraints(constraints)
                        .build();

                WorkManager.getInstance(getContext()).enqueue(uploadRequest);
            } else {
                Toast.makeText(getContext(), "Error: create upload task for image! Image will NOT be synchronized", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Creates one CREATE/IMAGE synchronization item per file name for the current segment, whose
     * data is a JSON object holding the file name and image column. Items are inserted on a joined
     * thread and the returned ids are given back in file order. It returns null for a null or
     * empty list.
     */
    private long[] generateImageUploadSyncItems(List<String> imageFilenames, String imageColumnName) {
        if (imageFilenames != null && imageFilenames.size() > 0) {
            List<SynchronizationItem> syncItems = new ArrayList<>();

            for (int i = 0; i < imageFilenames.size(); i++) {

                JSONObject syncData = new JSONObject();

                try {
                    syncData.put("filename", imageFilenames.get(i));
                    syncData.put("imageColumnName", imageColumnName);
                } catch (JSONException e) {
                    ProconLogger.logError(e, getClass().getName());
                }

                String data = syncData.toString();
                SynchronizationItem syncItem = new SynchronizationItem(projectConfiguration.getProject().getId(), SynchronizationItem.SyncItemDataSource.SEGMENT_TRACKING, segment.getId(), SynchronizationItem.SyncItemDataType.IMAGE, SynchronizationItem.SyncItemOperationType.CREATE, data);

                syncItems.add(syncItem);
            }
            if (syncItems.size() > 0) {
                long[] result = new long[syncItems.size()];

                Thread th = new Thread(() -> {

                    for (int i = 0; i < syncItems.size(); i++) {
                        // Each result position holds the id returned by addSynchronizationItem for
                        // the file name at the same index.
                        result[i] = database.getSynchronizationItemDAO().addSynchronizationItem(syncItems.get(i));
                    }

                });
                th.start();
                try {
                    th.join();
                } catch (InterruptedException e) {
                    ProconLogger.logError(e, getClass().getName());
                }

                return result;
            } else return null;
        } else return null;
    }

    /**
     * All requested permissions must be granted to go on; a CAMERA key anywhere in the result
     * sends the user to the camera, any other request to the gallery.
     */
    private void handlePermissionResult(Map<String, Boolean> result) {
        if (result == null || result.isEmpty()) {
            ProconLogger.logDebug("Received permissions map is empty!", getClass().getName());
            return;
        }

        boolean allGranted = true;
        boolean isCameraPermission = false;

        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            if (!entry.getValue()) {
                allGranted = false;
            }

            if (Manifest.permission.CAMERA.equals(entry.getKey())) {
                isCameraPermission = true;
            }
        }

        // Buttons are collapsed before the camera or gallery is launched, whichever way the
        // request ended.
        hideImageButtons();

        if (allGranted) {
            if (isCameraPermission) {
                cameraLauncher.launch(getUriForCameraImage());
            } else galleryLauncher.launch(null);
        } else {
            Toast.makeText(requireContext(), "Permissions are required to proceed!", Toast.LENGTH_SHORT).show();
            // Only the first key of the result is named in the log line.
            ProconLogger.logDebug("The the right for " + result.entrySet().iterator().next().getKey() + " has been denied", getClass().getName());
        }
    }

    /**
     * With a null URI the path stored under "camera_path" is used instead; in either branch that
     * entry is deleted, so a later result cannot pick up an old path. The path is URL-decoded, and
     * the raw string is used if decoding throws.
     */
    private void handleCameraResult(Uri uri) {
        if (uri == null && getContext() != null) {
            String filenamePath = TemporaryStorageUtil.getString(getContext(), "ProconCameraPreferences", "camera_path");
            TemporaryStorageUtil.deleteEntry(getContext(), "ProconCameraPreferences", "camera_path");

            if (!PrStringUtils.isEmpty(filenamePath)) {
                List<String> cameraPaths = new ArrayList<>();

                try {
                    cameraPaths.add(URLDecoder.decode(filenamePath, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    cameraPaths.add(filenamePath);
                }

                onNewImagesAvailable(cameraPaths, getContext(), getActivity(), true);
            }
        } else if (uri != null) {
            TemporaryStorageUtil.deleteEntry(getContext(), "ProconCameraPreferences", "camera_path");

            List<String> cameraPaths = new ArrayList<>();

            try {
                cameraPaths.add(URLDecoder.decode(uri.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                cameraPaths.add(uri.toString());
            }

            onNewImagesAvailable(cameraPaths, getContext(), getActivity(), true);
        }
        // The buttons are collapsed even when no image arrived.
        hideImageButtons();
    }

    /**
     * Empty or null results only collapse the buttons.
     */
    private void handleGalleryResult(List<String> galleryPaths) {
        if (galleryPaths != null && !galleryPaths.isEmpty()) {
            onNewImagesAvailable(galleryPaths, getContext(), getActivity(), false);
        }
        hideImageButtons();
    }

    /**
     * Checks only the CAMERA permission.
     */
    private boolean hasCameraStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * On Android 13 and newer it returns true without checking, so the gallery opens directly;
     * older versions need READ_EXTERNAL_STORAGE.
     */
    private boolean hasStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ProconLogger.logDebug("Selection of images requires permission (upper SDK Version 32)", getClass().getName());
            return true;
        } else {
            ProconLogger.logDebug("Selection of images requires permission (lower or equals SDK Version 32)", getClass().getName());
            return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Downloads one image of the current segment. ServerRequestTask calls performDataRequest with
     * the server configuration, and the lifecycle callbacks show the progress bar in onPrepare and
     * hide it on finish, on dialog failure or when the connection is missing.
     */
    private class ImageDownloadTask extends ServerRequestTask {

        private String filename;

        private SegmentTrackingConfigurationImageHandler imageHandler;

        public ImageDownloadTask(Context context, Activity activity, ProjectConfiguration projectConfiguration, String filename, SegmentTrackingConfigurationImageHandler imageHandler) {
            super(context, activity, projectConfiguration);

            this.filename = filename;
            this.imageHandler = imageHandler;
        }

        @Override
        public void performDataRequest(ServerConfiguration serverConfig, ConfigurationSyncTask configSyncTask) {

            // The access token from the server configuration is put into the URL's auth parameter.
            String url = StSegmentImageFragment.this.generateImageUrl(this.filename, serverConfig.getAccessToken());

            ProconLogger.logDebug("Downloading segment image with url " + maskAccessToken(url) + " to filename " + this.filename, getClass().getName());

            // The image handler fetches the URL and stores the file under this file name; its
            // onImageWritten or onLoadFailed callback then refreshes the list or shows an error.
            this.imageHandler.writeSegmentImage(this.projectConfiguration.getConfiguration(), this.projectConfiguration.getProject(), StSegmentImageFragment.this.segment.getSegmentId(), this.filename, url);
        }

        @Override
        public void onDialogInputFailed() {
            ProconLogger.logDebug("Image download task: dialog input failed", getClass().getName());
            downloadProgress.setVisibility(View.GONE);
        }

        @Override
        public void onInternetConnectionMissing() {
            Toast.makeText(StSegmentImageFragment.this.getContext(), StSegmentImageFragment.this.getResources().getString(R.string.error_missing_internet_connection), Toast.LENGTH_LONG).show();
            ProconLogger.logDebug("Image download task: missing internet connection", getClass().getName());
            downloadProgress.setVisibility(View.GONE);
        }

        @Override
        public void onPrepare() {
            downloadProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            ProconLogger.logDebug("Image download task: finished", getClass().getName());
            downloadProgress.setVisibility(View.GONE);
        }
    }

}
