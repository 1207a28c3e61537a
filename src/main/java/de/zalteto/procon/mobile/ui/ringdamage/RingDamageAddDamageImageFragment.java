/*
 * Shows and edits the image list of one ring damage. onCreateView resolves the damage from its
 * arguments or from a saved id, loads the language and project configuration on a worker thread,
 * then sets up the title, the floating button and a RecyclerView adapter over the damage's image
 * file names. handleImageTaken and handleImageSelectedInGallery append new names to the damage's
 * semicolon-separated image path, save it, queue an UPDATE synchronization item and start a data
 * upload, while syncImage queues and uploads each image file. A synchronization item is deleted
 * only after its upload reports success.
 */
package de.zalteto.procon.mobile.ui.ringdamage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.io.RingDamageConfigurationImageHandler;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.RingDamageQueryHelper;
import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.RingDamageWithCode;
import de.zalteto.procon.mobile.room.entity.SynchronizationItem;
import de.zalteto.procon.mobile.task.BaseTask;
import de.zalteto.procon.mobile.task.ConfigurationSyncTask;
import de.zalteto.procon.mobile.task.RingDamageDataUploadTask;
import de.zalteto.procon.mobile.task.RingDamageImageUploadTask;
import de.zalteto.procon.mobile.task.ServerRequestTask;
import de.zalteto.procon.mobile.task.TaskRunner;
import de.zalteto.procon.mobile.ui.components.button.MtcFloatingActionButton;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shared fields below are filled in onCreateView and then used by the click handlers, the
 * image handlers and the background tasks, so most methods assume onCreateView has already run.
 */
public class RingDamageAddDamageImageFragment extends Fragment {

    private ProconMobileDatabase database;

    /**
     * The same list instance is given to the adapter, so adding or removing entries here and then
     * calling notifyDataSetChanged updates what is shown. It is kept in step with the damage's
     * semicolon-separated image path string.
     */
    private List<String> imageFiles;
    private RecyclerView imageRecyclerView;
    private RingDamageImageAdapter imageAdapter;
    private RingDamageConfigurationImageHandler imageHandler;
    private ProgressBar downloadProgress;

    /**
     * Key used to pick the damage description text from its JSON. It is "en" when the COMMON
     * configuration or its language entry is missing, and it stays null if reading that entry
     * throws.
     */
    private String language;
    /**
     * Loaded for the active project in onCreateView; folder paths, image URLs and every
     * synchronization item need it.
     */
    private ProjectConfiguration projectConfiguration;
    /**
     * The damage whose images are shown; it comes from the arguments or is reloaded from the
     * database by the id stored in the saved state.
     */
    private RingDamageWithCode currentRingDamage;
    /**
     * Runs every asynchronous task of this fragment, including the follow-up tasks that delete
     * synchronization items after a successful upload.
     */
    private TaskRunner taskRunner = new TaskRunner();

    /**
     * Kept as a reference to the fragment's own argument bundle, so the keys removed in onDestroy
     * are gone from the arguments themselves.
     */
    private Bundle instanceArguments;
    /**
     * Holds the "damage_id" entry; it is assigned at the end of the state handling in onCreateView
     * and copied out in onSaveInstanceState.
     */
    private Bundle savedInstanceState;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // hands the instance state kept from onCreateView on to the outgoing state
        super.onSaveInstanceState(outState);
        // The field is null until onCreateView has run, so nothing is copied before then.
        if (savedInstanceState != null) {
            outState.putAll(savedInstanceState);
        }
    }

    /**
     * Builds the argument bundle this fragment reads in onCreateView. It returns null when there
     * is no damage, so callers must cope with a null bundle. The flag is stored only together with
     * a list, and onCreateView treats a missing flag as true; for example a list with one camera
     * file and true leads to handleImageTaken for that file.
     */
    public static Bundle getConstructorArguments(final RingDamageWithCode currentRingDamage,
                                                 final List<String> imagePathList, final boolean isCameraPath) {
        if (currentRingDamage == null) {
            return null;
        }

        final Bundle arguments = new Bundle();
        arguments.putSerializable("currentRingDamage", currentRingDamage);
        if (imagePathList != null) {
            // onCreateView casts this value back to ArrayList, so the list passed in must be an
            // ArrayList for that cast to succeed.
            arguments.putSerializable("imagePathList", (Serializable) imagePathList);
            arguments.putBoolean("isCameraPath", isCameraPath);
        }

        return arguments;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in the field so onDestroy can remove the image keys from the same bundle.
        instanceArguments = getArguments();

        List<String> imagePathList = null;
        // Defaults to true, so a list without a flag is handled as a camera image.
        boolean isCameraPath = true;
        if (instanceArguments != null && !instanceArguments.isEmpty()) {

            if (instanceArguments.containsKey("currentRingDamage")) {
                final Serializable value = instanceArguments.getSerializable("currentRingDamage");
                if (value != null) {
                    currentRingDamage = (RingDamageWithCode) value;
                }
            }
            if (instanceArguments.containsKey("imagePathList")) {
                final Serializable value = instanceArguments.getSerializable("imagePathList");
                if (value != null) {
                    imagePathList = (ArrayList<String>) value;
                }
            }
            if (instanceArguments.containsKey("isCameraPath")) {
                isCameraPath = instanceArguments.getBoolean("isCameraPath");
            }
        }

        // This parameter hides the field of the same name; a fresh bundle lets the damage id be
        // stored even on first creation, and the field is set from it further down.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        database = ProconMobileDatabase.getInstance(getContext());
        // A damage from the arguments wins over saved state; its id is recorded so a recreated
        // fragment without the damage argument can reload it.
        if (currentRingDamage != null) {
            savedInstanceState.putLong("damage_id", currentRingDamage.getDamage().getId());
        } else if (savedInstanceState.containsKey("damage_id")) {
            // getLong returns a primitive that is boxed here so the worker thread below can
            // capture it as a final value.
            final Long damageId = savedInstanceState.getLong("damage_id");
            ProconLogger.logDebug("Read damage id from saved instance: " + damageId, this.getClass().getName());

            // restore instance
            final Thread t = new Thread() {
                @Override
                public void run() {
                    currentRingDamage = RingDamageQueryHelper.getRingDamage(database.getRingDamageDAO(), database, damageId);
                }
            };
            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                ProconLogger.logError(e, this.getClass().getName());
            }
        }

        this.savedInstanceState = savedInstanceState;

        final View root = inflater.inflate(R.layout.fragment_rd_damage_images, container, false);

        // load configuration
        Thread t = new Thread() {
            @Override
            public void run() {
                final Configuration commonConfiguration = database.getConfigurationDAO().getConfiguration("COMMON");
                if (commonConfiguration != null && commonConfiguration.getConfigAsJson() != null) {
                    final JSONObject commonConfigurationJson = commonConfiguration.getConfigAsJson();
                    try {
                        // For a configuration JSON of {"language":"de"} the language becomes "de";
                        // without that key it falls back to "en".
                        language = commonConfigurationJson.has("language") ? commonConfigurationJson.getString("language") : "en";
                    } catch (JSONException e) {
                        ProconLogger.logError(e, getClass().getName());
                    }
                } else {
                    language = "en";
                }

                // Depends on MainActivity.activeProject being set, since its project id selects
                // the configuration loaded here.
                projectConfiguration = database.getProjectDAO().getProject(MainActivity.activeProject.getProject().getId());
            }
        };

        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            ProconLogger.logError(e, this.getClass().getName());
        }

        // Anonymous handler subclass whose callbacks may be called from a background thread, so
        // both post their UI work to the main thread when they are not already on it.
        imageHandler = new RingDamageConfigurationImageHandler(getContext(), getActivity()) {


            @Override
            public void onImageWritten() {
                ProconLogger.logDebug("ring damage image has been written bei image handler", this.getClass().getName());
                // Adapter notifications and toasts have to run on the main thread, so the main
                // looper check decides whether to post through runOnUiThread or run directly.
                if (!Looper.getMainLooper().isCurrentThread()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    imageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLoadFailed() {
                ProconLogger.logDebug("Error while loading image from server", this.getClass().getName());
                if (!Looper.getMainLooper().isCurrentThread()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), R.string.error_load_image_failed, Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    Toast.makeText(getContext(), R.string.error_load_image_failed, Toast.LENGTH_LONG).show();
                }
            }

        };

        final MtcFloatingActionButton floatingButton = ((MainActivity) getActivity()).getFloatingButton();
        // The take-photo action is offered only when there is a damage and the active project
        // grants the ring damage edit right; otherwise an existing button is hidden.
        if (floatingButton != null && currentRingDamage != null && MainActivity.activeProject.getProject().isHasRingDamageEditRight()) {
            // Sets the folder for this ring and segment before the button is shown, so a photo
            // taken through it is written for the current damage.
            imageHandler.generateRingDamageImageFolderPath(projectConfiguration.getConfiguration(), projectConfiguration.getProject(), currentRingDamage.getDamage().getRing(), currentRingDamage.getCode().getCode().getSegment());

            // The grandparent fragment is passed as the target for the photo action; the back
            // handler below casts the same grandparent to RingDamageAddDamageFragment.
            floatingButton.show(MtcFloatingActionButton.ActionState.TAKE_PHOTO, getParentFragment().getParentFragment());
        } else if (floatingButton != null) {
            floatingButton.hide();
        }

        // Builds the title from the damage type description, a JSON object keyed by language, and
        // falls back to the code name. For example a description {"en":"Crack"}, language "en" and
        // segment "A" give "Crack (A)"; if the language key is missing, getString throws, the
        // error is logged and the code name is used, again followed by " (A)".
        String damageText = null;
        if (currentRingDamage != null) {
            try {
                final JSONObject damageDescription = new JSONObject(currentRingDamage.getCode().getDamageType().getDescription());
                damageText = damageDescription.getString(language);
            } catch (JSONException e) {
                ProconLogger.logError(e, this.getClass().getName());
            }

            if (damageText == null) {
                damageText = currentRingDamage.getCode().getCode().getName();
            }
            damageText += " (" + currentRingDamage.getCode().getCode().getSegment() + ")";
        }

        ((TextView) root.findViewById(R.id.text_rd_damage_image_title)).setText(damageText);

        // Returns to the details view of the same ring, and hides the host's image buttons if its
        // camera button is still visible.
        final ImageButton backButton = root.findViewById(R.id.button_rd_damage_image_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProconLogger.logDebug("Back button has been clicked. Returning to ring damage details fragment", this.getClass().getName());
                ((MainActivity) getActivity()).changeFragment(R.id.nav_rd_view_details, RingDamageDetailsFragment.getConstructorArguments(currentRingDamage.getDamage().getRing(), null, null));
                final RingDamageAddDamageFragment hostFragment = (RingDamageAddDamageFragment) getParentFragment().getParentFragment();
                if (hostFragment != null && hostFragment.getCameraButton() != null && hostFragment.getCameraButton().getVisibility() == View.VISIBLE) {
                    hostFragment.hideImageButtons();
                }
            }
        });

        // Hidden at first; it is shown while gallery images are copied and while an image download
        // runs.
        downloadProgress = root.findViewById(R.id.progressBar_rd_images);
        downloadProgress.setVisibility(View.GONE);

        // Images passed in the arguments are imported before the adapter exists. Only the first
        // camera path is used, while all gallery paths are copied; both handlers extend the
        // damage's image path string, from which the image list is rebuilt just below, so the new
        // names are included.
        if (imagePathList != null && !imagePathList.isEmpty()) {
            if (isCameraPath) {
                handleImageTaken(imagePathList.get(0));
            } else {
                handleImageSelectedInGallery(imagePathList);
            }
        }

        imageRecyclerView = root.findViewById(R.id.recyclerView_rd_images);
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter receives this same list, which the delete dialog and the import handlers
        // later change in place.
        imageFiles = currentRingDamage.getDamage().getImagePathsAsList();
        imageAdapter = new RingDamageImageAdapter(imageFiles, getContext(), (MainActivity) getActivity(), currentRingDamage.getDamage().getRing(),
                currentRingDamage.getCode().getCode().getSegment(), projectConfiguration, imageHandler) {

            // Deleting asks for confirmation first; the dialog does the actual removal and
            // synchronization.
            @Override
            public void deleteImage(final int position) {
                ProconLogger.logDebug("Deleting image at position " + position, this.getClass().getName());

                generateConfirmationDialog(position).show();
            }

            // A download runs in ImageDownloadTask; when the handler has written the file,
            // onImageWritten refreshes the list.
            @Override
            public void downloadImage(final String filename) {
                ProconLogger.logDebug("Executing download task", this.getClass().getName());
                taskRunner.executeAsync(new ImageDownloadTask(getContext(), getActivity(), projectConfiguration, filename, imageHandler));
            }
        };
        imageRecyclerView.setAdapter(imageAdapter);

        return root;
    }

    @Override
    public void onDestroy() {
        // Removes the image keys from the argument bundle so that a fragment recreated from the
        // same arguments does not import the same images again, while the damage argument is kept.
        if (instanceArguments != null) {
            if (instanceArguments.containsKey("imagePathList")) {
                instanceArguments.remove("imagePathList");
            }
            if (instanceArguments.containsKey("isCameraPath")) {
                instanceArguments.remove("isCameraPath");
            }
        }
        super.onDestroy();
    }

    private String generateImageUrl(final String filename, final String accessToken) {
        final ServerConfiguration serverConfiguration = new ServerConfiguration();
        String url = null;
        try {
            serverConfiguration.setValuesFromJson(projectConfiguration.getConfiguration().getConfigAsJson());

            url = serverConfiguration.getServerUrl();
            url += "ring/damage?project=";
            url += URLEncoder.encode(projectConfiguration.getProject().getName(), "UTF-8");
            url += "&type=image&imageType=damage&ringNrFrom=";
            url += currentRingDamage.getDamage().getRing();
            url += "&segment=";
            url += URLEncoder.encode(currentRingDamage.getCode().getCode().getSegment(), "UTF-8");
            url += "&image=";
            url += URLEncoder.encode(filename, "UTF-8");
            url += "&auth=";
            url += accessToken;
        } catch (JSONException | UnsupportedEncodingException e) {
            ProconLogger.logError(e, this.getClass().getName());
        }

        ProconLogger.logDebug("Generated image URL for image " + filename, this.getClass().getName());
        return url;
    }

    /**
     * Builds a confirmation dialog for the image at the given list position; the message names
     * that file.
     */
    private AlertDialog generateConfirmationDialog(final int position) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setIcon(R.drawable.ic_confirm_warning);
        builder.setTitle(R.string.rd_image_delete_confirm_title);
        builder.setMessage(getContext().getResources().getString(R.string.rd_image_delete_confirm_message) + " " + imageFiles.get(position) + "?");
        builder.setPositiveButton(R.string.global_delete, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                ProconLogger.logDebug("Delete confirmed via dialog", this.getClass().getName());
                // The name is read before the entry is removed, because the server request below
                // still needs it.
                final String filename = imageFiles.get(position);

                // The list, the path and the database change only when the local file was deleted;
                // otherwise the dialog just closes.
                final boolean delete = imageHandler.deleteDamageFile(projectConfiguration.getConfiguration(), projectConfiguration.getProject(),
                        currentRingDamage.getDamage().getRing(), currentRingDamage.getCode().getCode().getSegment(), filename);
                ProconLogger.logDebug("Deleted damage file with success: " + delete, this.getClass().getName());
                if (delete) {
                    imageFiles.remove(position);

                    // Rebuilds the semicolon-separated path from the remaining names: an empty
                    // list gives null and a single name is stored as it is. For ["a.jpg","b.jpg"]
                    // the loop gives "a.jpg;b.jpg;" and the last character is cut off, leaving
                    // "a.jpg;b.jpg".
                    if (imageFiles.size() == 0) {
                        currentRingDamage.getDamage().setImagePaths(null);
                        ProconLogger.logDebug("Setting image path to null", this.getClass().getName());
                    } else if (imageFiles.size() == 1) {
                        currentRingDamage.getDamage().setImagePaths(imageFiles.get(0));
                        ProconLogger.logDebug("Setting image path to " + imageFiles.get(0), this.getClass().getName());
                    } else {
                        String finalPath = "";
                        for (String imageFile : imageFiles) {
                            finalPath  += imageFile + ";";
                        }
                        ProconLogger.logDebug("Setting image path to " + finalPath, this.getClass().getName());
                        currentRingDamage.getDamage().setImagePaths(finalPath.substring(0, finalPath.length() - 1));
                    }
                    // Marks the damage as changed locally so the saved row shows it is not yet
                    // synchronized.
                    currentRingDamage.getDamage().setSynchronized(false);
                    imageAdapter.notifyDataSetChanged();

                    // Ring, segment and file name identify the image on the server; the same JSON
                    // is stored in the DELETE item and sent in the upload.
                    final JSONObject requestData = new JSONObject();
                    try {
                        requestData.put("ring", currentRingDamage.getDamage().getRing());
                        requestData.put("segment", currentRingDamage.getCode().getCode().getSegment());
                        requestData.put("filename", filename);
                    } catch (JSONException e) {
                        ProconLogger.logError(e, this.getClass().getName());
                    }

                    final SynchronizationItem item = new SynchronizationItem(projectConfiguration.getProject().getId(),
                            SynchronizationItem.SyncItemDataSource.RING_DAMAGE, currentRingDamage.getDamage().getId(), SynchronizationItem.SyncItemDataType.IMAGE,
                            SynchronizationItem.SyncItemOperationType.DELETE, requestData.toString());
                    ProconLogger.logDebug("Created synchronization item", this.getClass().getName());

                    // The database writes run off the main thread. The item is inserted and given
                    // its id before the upload starts, so the success handler can delete exactly
                    // that row.
                    Thread t = new Thread() {
                        @Override
                        public void run() {
                            database.getRingDamageDAO().updateRingDamage(currentRingDamage.getDamage());
                            final Long itemId = database.getSynchronizationItemDAO().addSynchronizationItem(item);
                            item.setId(itemId);

                            final List<JSONObject> requestDataList = new ArrayList<>();
                            requestDataList.add(requestData);

                            ProconLogger.logDebug("Executing ing damage data upload task", this.getClass().getName());
                            // Passes null for the damage list and the request JSON in the last
                            // argument, so this upload carries only the delete request.
                            taskRunner.executeAsync(new RingDamageDataUploadTask(getContext(), getActivity(), projectConfiguration, null, null, requestDataList) {

                                @Override
                                public void onDialogInputFailed() {
                                    ProconLogger.logDebug("Ring damage data upload task: dialog input failed", this.getClass().getName());
                                }

                                @Override
                                public void onInternetConnectionMissing() {
                                    Toast.makeText(getContext(), getResources().getString(R.string.error_missing_internet_connection_rd), Toast.LENGTH_LONG).show();
                                    ProconLogger.logDebug("Ring damage data upload task: internet connection missing", this.getClass().getName());
                                }

                                @Override
                                public void onFinish() {
                                    ProconLogger.logDebug("Finished ring damage data upload task with success: " + isSuccess, this.getClass().getName());
                                    // Only a successful upload removes the queued DELETE item;
                                    // after a failure it stays in the database.
                                    if (isSuccess()) {
                                        taskRunner.executeAsync(new BaseTask() {
                                            @Override
                                            public Object call() throws Exception {
                                                ProconLogger.logDebug("Deleting synchronization task", this.getClass().getName());
                                                database.getSynchronizationItemDAO().deleteSynchronizationItem(item);
                                                return null;
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onPrepare() {
                                }
                            });
                        }
                    };
                    t.start();
                }
                // The dialog is dismissed whether or not the file could be deleted.
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.global_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ProconLogger.logDebug("Dismissed deletion dialog", this.getClass().getName());
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Reduces the camera path to its file name and queues that image for upload. It then appends
     * the name to the list and to the damage path, unless the name is already listed; for example
     * the current path "a.jpg" or "a.jpg;" plus "b.jpg" both become "a.jpg;b.jpg".
     */
    public void handleImageTaken(String newImagePath) {
        ProconLogger.logDebug("WRITE DAMAGE IMAGE -> Handle image taken for image " + newImagePath, this.getClass().getName());

        newImagePath = Paths.get(newImagePath).getFileName().toString();
        // syncImage starts before the duplicate check, so a name that is already listed is still
        // queued and uploaded; only the list and path stay unchanged.
        syncImage(newImagePath);

        // prevent from adding duplicate image paths
        if (imageFiles != null && imageFiles.contains(newImagePath)) {
            ProconLogger.logDebug("Cannot handle image. Image files is null: " + (imageFiles == null) + ", current file name not contained " + ((imageFiles != null) ? imageFiles.contains(newImagePath) : ""), this.getClass().getName());
            return;
        } else {
            ProconLogger.logDebug("WRITE DAMAGE IMAGE -> Adding image to damage path", this.getClass().getName());
        }

        // The list is null when this runs before the adapter was created, for example for an image
        // passed in the arguments.
        if (imageFiles == null) {
            imageFiles = new ArrayList<>();
        }
        imageFiles.add(newImagePath);

        String currentPath = currentRingDamage.getDamage().getImagePaths();
        if (currentPath != null && !currentPath.isEmpty()) {
            newImagePath = currentPath + (currentPath.endsWith(";") ? "" : ";") + newImagePath;
            ProconLogger.logDebug("Added current file name to image path: " + newImagePath, this.getClass().getName());
        } else {
            ProconLogger.logDebug("Image path was empty. New image path: " + newImagePath, this.getClass().getName());
        }
        currentRingDamage.getDamage().setImagePaths(newImagePath);
        currentRingDamage.getDamage().setSynchronized(false);

        // An UPDATE item with no payload marks the damage record itself for upload. It is inserted
        // on a joined thread so its id is set before the upload task can delete it.
        final SynchronizationItem item = new SynchronizationItem(projectConfiguration.getProject().getId(),
                SynchronizationItem.SyncItemDataSource.RING_DAMAGE, currentRingDamage.getDamage().getId(), SynchronizationItem.SyncItemDataType.DATA,
                SynchronizationItem.SyncItemOperationType.UPDATE, null);

        Thread t = new Thread() {
            @Override
            public void run() {
                final Long itemId = database.getSynchronizationItemDAO().addSynchronizationItem(item);
                item.setId(itemId);
            }
        };
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            ProconLogger.logError(e, this.getClass().getName());
        }

        final List<RingDamageWithCode> ringDamageItems = new ArrayList<>();
        ringDamageItems.add(currentRingDamage);

        ProconLogger.logDebug("Executing ring damage data upload task for handle image taken", this.getClass().getName());
        // Uploads the changed damage record; on success the UPDATE item queued above is deleted,
        // on failure it stays in the database.
        taskRunner.executeAsync(new RingDamageDataUploadTask(getContext(), getActivity(), projectConfiguration, ringDamageItems, null, null) {
            @Override
            public void onDialogInputFailed() {
                ProconLogger.logDebug("Ring damage data upload task for image take: dialog input failed", this.getClass().getName());
            }

            @Override
            public void onInternetConnectionMissing() {
                Toast.makeText(getContext(), getResources().getString(R.string.error_missing_internet_connection_rd), Toast.LENGTH_LONG).show();
                ProconLogger.logDebug("Ring damage data upload task for image take: missing internet connection", this.getClass().getName());
            }

            @Override
            public void onFinish() {
                ProconLogger.logDebug("Ring damage data upload task for image take: on finish is success: " + isSuccess, this.getClass().getName());
                if (isSuccess()) {
                    taskRunner.executeAsync(new BaseTask() {
                        @Override
                        public Object call() throws Exception {
                            database.getSynchronizationItemDAO().deleteSynchronizationItem(item);
                            return null;
                        }
                    });
                }
            }

            @Override
            public void onPrepare() {
            }
        });

        // Saves the new image path and the unsynchronized flag; this thread is not joined, so the
        // method returns without waiting for the write.
        t = new Thread() {
            @Override
            public void run() {
                database.getRingDamageDAO().updateRingDamage(currentRingDamage.getDamage());
            }
        };
        t.start();
    }

    /**
     * Copies gallery images into the damage folder under generated names and records the copies
     * like camera images. Names are built as "<segment>_<code
     * name>_<yyyyMMdd_HHmmss>_<n>.<extension>"; for segment "A", code name "C1" and the files
     * "x.png" and "y.jpeg" they end in "_1.png" and "_2.jpeg". Returns at once when there is no
     * damage.
     */
    public void handleImageSelectedInGallery(final List<String> imagePaths) {
        if (currentRingDamage == null) {
            ProconLogger.logDebug("Handle image selected in gallery: current ring damage is null", this.getClass().getName());
            return;
        }

        downloadProgress.setVisibility(View.VISIBLE);
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // The timestamp in the names uses the project's time zone, not the device's.
        final Calendar currentTime = Calendar.getInstance(TimeZone.getTimeZone(MainActivity.activeProject.getProject().getProjectTimeZone()));
        formatter.setTimeZone(currentTime.getTimeZone());

        int imageCount = 1;
        final String imageNamePrefix = currentRingDamage.getCode().getCode().getSegment() + "_" + currentRingDamage.getCode().getCode().getName() + "_" + formatter.format(currentTime.getTime()) + "_";
        final List<String> targetPaths = new ArrayList<>();
        for (String imagePath : imagePaths) {
            // The extension is the text after the last dot of the source path, so the copy keeps
            // the source file's type.
            final String targetPath = imageNamePrefix + imageCount + "." + imagePath.substring(imagePath.lastIndexOf(".") + 1);

            final boolean copied = imageHandler.copyRingDamageImageToFolderPath(projectConfiguration.getConfiguration(), projectConfiguration.getProject(),
                    currentRingDamage.getDamage().getRing(), currentRingDamage.getCode().getCode().getSegment(), targetPath, imagePath);

            // Only copied files are recorded and uploaded; the counter still advances after a
            // failed copy, so numbers can have gaps.
            if (copied) {
                targetPaths.add(targetPath);
                ProconLogger.logDebug("Copied ring damage file successfully : " + targetPath, this.getClass().getName());
                syncImage(targetPath);
            } else {
                ProconLogger.logDebug("Error while copying ring damage image with name " + targetPath, this.getClass().getName());
            }

            imageCount++;
        }

        if (imageFiles == null) {
            imageFiles = new ArrayList<>();
        }
        imageFiles.addAll(targetPaths);

        String newImagePath;
        final String currentImagePath = currentRingDamage.getDamage().getImagePaths();
        // Appends the new names after a separator; for example "a.jpg" plus copies "b.jpg" and
        // "c.jpg" gives "a.jpg;b.jpg;c.jpg".
        if (currentImagePath != null && !currentImagePath.isEmpty()) {
            newImagePath = currentImagePath + (currentImagePath.endsWith(";") ? "" : ";") + String.join(";", targetPaths);
        } else {
            newImagePath = String.join(";", targetPaths);
        }

        ProconLogger.logDebug("Updated image path to " + newImagePath, this.getClass().getName());
        currentRingDamage.getDamage().setImagePaths(newImagePath);
        currentRingDamage.getDamage().setSynchronized(false);
        // The copying above runs on the calling thread, so the progress bar is hidden as soon as
        // the loop has finished.
        downloadProgress.setVisibility(View.GONE);

        // Same UPDATE item and upload sequence as for a camera image: insert on a joined thread,
        // upload the record, delete the item only after success.
        final SynchronizationItem item = new SynchronizationItem(projectConfiguration.getProject().getId(),
                SynchronizationItem.SyncItemDataSource.RING_DAMAGE, currentRingDamage.getDamage().getId(), SynchronizationItem.SyncItemDataType.DATA,
                SynchronizationItem.SyncItemOperationType.UPDATE, null);

        Thread thread = new Thread() {
            @Override
            public void run() {
                final Long itemId = database.getSynchronizationItemDAO().addSynchronizationItem(item);
                item.setId(itemId);
            }
        };
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            ProconLogger.logError(e, this.getClass().getName());
        }

        final List<RingDamageWithCode> imageRingDamages = new ArrayList<>();
        imageRingDamages.add(currentRingDamage);

        ProconLogger.logDebug("Executing ring damage data upload task for handle image selected in gallery", this.getClass().getName());
        taskRunner.executeAsync(new RingDamageDataUploadTask(getContext(), getActivity(), projectConfiguration, imageRingDamages, null, null) {

            @Override
            public void onDialogInputFailed() {
                ProconLogger.logDebug("Ring damage data upload task for handle image selection in gallery: Dialog input failed", this.getClass().getName());
            }

            @Override
            public void onInternetConnectionMissing() {
                Toast.makeText(getContext(), getResources().getString(R.string.error_missing_internet_connection_rd), Toast.LENGTH_LONG).show();
                ProconLogger.logDebug("Ring damage data upload task for handle image selection in gallery: Missing internet connection", this.getClass().getName());
            }

            @Override
            public void onFinish() {
                ProconLogger.logDebug("Ring damage data upload task for handle image selection in gallery: finished with success: " + isSuccess, this.getClass().getName());
                if (isSuccess()) {
                    taskRunner.executeAsync(new BaseTask() {
                        @Override
                        public Object call() throws Exception {
                            database.getSynchronizationItemDAO().deleteSynchronizationItem(item);
                            return null;
                        }
                    });
                }
            }

            @Override
            public void onPrepare() {
            }
        });

        // Saves the updated damage row without waiting for the write to finish.
        thread = new Thread() {
            @Override
            public void run() {
                database.getRingDamageDAO().updateRingDamage(currentRingDamage.getDamage());
            }
        };
        thread.start();
    }

    /**
     * Queues one image for upload in two steps. The background call stores an IMAGE CREATE item
     * holding ring, segment and file name, and only after it returns does the image upload start,
     * so a failed upload leaves the stored item in the database. A successful upload deletes that
     * item.
     */
    private void syncImage(final String filename) {
        ProconLogger.logDebug("Perform image synchronization", this.getClass().getName());
        taskRunner.executeAsync(new BaseTask<SynchronizationItem>() {
            @Override
            public SynchronizationItem call() throws Exception {
                final JSONObject requestData = new JSONObject();
                requestData.put("ring", currentRingDamage.getDamage().getRing());
                requestData.put("segment", currentRingDamage.getCode().getCode().getSegment());
                requestData.put("filename", filename);

                final SynchronizationItem item = new SynchronizationItem(projectConfiguration.getProject().getId(),
                        SynchronizationItem.SyncItemDataSource.RING_DAMAGE, currentRingDamage.getDamage().getId(), SynchronizationItem.SyncItemDataType.IMAGE,
                        SynchronizationItem.SyncItemOperationType.CREATE, requestData.toString());

                final Long itemId = database.getSynchronizationItemDAO().addSynchronizationItem(item);
                ProconLogger.logDebug("WRITE DAMAGE IMAGE -> Added image sync item for " + filename, this.getClass().getName());
                item.setId(itemId);

                return item;
            }

            @Override
            public void onAfterTaskExecution(final SynchronizationItem result) {
                ProconLogger.logDebug("WRITE DAMAGE IMAGE -> Perform image upload for damage with procon id " + currentRingDamage.getDamage().getProconId(), this.getClass().getName());
                taskRunner.executeAsync(new RingDamageImageUploadTask(getContext(), getActivity(), projectConfiguration, currentRingDamage, filename) {

                    @Override
                    public void onDialogInputFailed() {
                        ProconLogger.logDebug("Ring damage image upload task: dialog input failed", this.getClass().getName());
                    }

                    @Override
                    public void onInternetConnectionMissing() {
                        Toast.makeText(getContext(), getResources().getString(R.string.error_missing_internet_connection_rd), Toast.LENGTH_LONG).show();
                        ProconLogger.logDebug("Ring damage image upload task: Missing internet connection", this.getClass().getName());
                    }

                    @Override
                    public void onFinish() {
                        ProconLogger.logDebug("WRITE DAMAGE IMAGE -> Finished image upload with success: " + isSuccess
                                + " for result with id " + result.getId(), this.getClass().getName());
                        // Deletes the item only when the upload succeeded and the insert step
                        // produced an item.
                        if (isSuccess() && result != null) {
                            taskRunner.executeAsync(new BaseTask<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    ProconLogger.logDebug("WRITE DAMAGE IMAGE -> -Deleting sync item for " + result.getAdditionalInformation(), this.getClass().getName());
                                    database.getSynchronizationItemDAO().deleteSynchronizationItem(result);
                                    return null;
                                }
                            });
                        }
                    }

                    @Override
                    public void onPrepare() {
                    }
                });

            }
        });
    }

    /**
     * Downloads one image from the server through the fragment's image handler. The base class
     * supplies the server configuration with the access token to performDataRequest; the progress
     * bar is shown in onPrepare and hidden again in each completion or failure callback.
     */
    private class ImageDownloadTask extends ServerRequestTask {

        private String filename;
        /**
         * The same handler instance the fragment created, so a written file triggers the
         * fragment's onImageWritten refresh.
         */
        private RingDamageConfigurationImageHandler imageHandler;

        public ImageDownloadTask(Context context, Activity activity, ProjectConfiguration projectConfiguration, final String filename, RingDamageConfigurationImageHandler imageHandler) {
            super(context, activity, projectConfiguration);
            this.filename = filename;
            this.imageHandler = imageHandler;
        }

        @Override
        public void performDataRequest(final ServerConfiguration serverConfig, final ConfigurationSyncTask syncTask) {
            // The access token comes from the server configuration passed in for this request and
            // is added to the URL as its auth parameter.
            final String url = generateImageUrl(filename, serverConfig.getAccessToken());

            ProconLogger.logDebug("Downloading image to filename " + filename, this.getClass().getName());
            // The handler writes the downloaded data into the folder for the current ring and
            // segment under the requested file name.
            this.imageHandler.writeDamageImage(projectConfiguration.getConfiguration(), projectConfiguration.getProject(), currentRingDamage.getDamage().getRing(),
                    currentRingDamage.getCode().getCode().getSegment(), filename, url);
        }

        @Override
        public void onDialogInputFailed() {
            ProconLogger.logDebug("Image download task: dialog input failed", this.getClass().getName());
            downloadProgress.setVisibility(View.GONE);
        }

        @Override
        public void onInternetConnectionMissing() {
            Toast.makeText(getContext(), getResources().getString(R.string.error_missing_internet_connection), Toast.LENGTH_LONG).show();
            ProconLogger.logDebug("Image download task: missing internet connection", this.getClass().getName());
            downloadProgress.setVisibility(View.GONE);
        }

        @Override
        public void onPrepare() {
            downloadProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            ProconLogger.logDebug("Image download task: finished", this.getClass().getName());
            downloadProgress.setVisibility(View.GONE);
        }
    }
}
