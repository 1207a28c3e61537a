/*
 * Shows the damages recorded for one ring of the active project: an image list, showing either
 * that ring alone or a range of rings, above a list of damage rows. onCreateView takes the ring
 * number and type from the arguments or saved state. A helper thread loads the damages, key stone
 * position, damage configuration, project configuration and language, and the UI thread joins it
 * before the views are wired. The fragment keeps its own Bundle for ring, type, multi-image flag
 * and range, and passes it back through constructor arguments when MainActivity recreates the
 * fragment. Range changes clear the shared ring, damage and key stone lists in place and run
 * RingDamageImageDataLoader, which reads on a worker and appends on the UI thread. A deleted
 * damage is removed locally; if the server knows it, the deletion is queued as sync items,
 * uploaded, and the items are removed on success.
 */
package de.zalteto.procon.mobile.ui.ringdamage;

import static de.zalteto.procon.mobile.MainActivity.activeProject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.io.RingDamageConfigurationImageHandler;
import de.zalteto.procon.mobile.model.IBackButtonListener;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.RingDamageQueryHelper;
import de.zalteto.procon.mobile.room.dao.SynchronizationItemDAO;
import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.RingDamageConfiguration;
import de.zalteto.procon.mobile.room.entity.RingDamageWithCode;
import de.zalteto.procon.mobile.room.entity.RingKeyStonePosition;
import de.zalteto.procon.mobile.room.entity.SynchronizationItem;
import de.zalteto.procon.mobile.task.BaseTask;
import de.zalteto.procon.mobile.task.RingDamageDataUploadTask;
import de.zalteto.procon.mobile.task.TaskRunner;
import de.zalteto.procon.mobile.ui.components.button.MtcFloatingActionButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment to view all ring damages from one ring in one view
 *
 */
public class RingDamageDetailsFragment extends Fragment implements IBackButtonListener {

    /**
     * Set from the display rotation in onCreateView and overwritten in onConfigurationChanged,
     * where it is only used to decide whether to log.
     */
    private int currentOrientation;

    // Views and setup
    private RecyclerView imageRecyclerView;
    private RecyclerView damageRecyclerView;
    /**
     * Shows "-" at first and is handed to the image adapter.
     */
    private TextView selectedIconView;

    /**
     * Room database singleton; every read and write in this fragment goes through it, mostly from
     * helper or worker threads.
     */
    private ProconMobileDatabase database;
    /**
     * Created in onCreateView, so changeImageRequestRange and syncDeleteDamage can only run after
     * the view has been built.
     */
    private TaskRunner runner;
    /**
     * Resolved in order: argument or saved state, then the first damage's code, then the key stone
     * position. It stays null when none of these gives a value, and is then used as-is for the
     * damage configuration query.
     */
    private String ringType;
    /**
     * onCreateView needs a value from the arguments or the saved state, because it is unboxed into
     * imageRingRange and used in every ring query.
     */
    private Integer ringNumber;

    /**
     * Ring numbers shown in the image list. Index 0 holds the header sentinel HEADER_IMAGE_RING_NUMBER.
     */
    private List<Integer> ringList;
    /**
     * Ring number to its damages. The loader stores only non-empty lists, while single mode stores
     * the damages list even when it is empty. The same map instance is passed to the image adapter
     * and is always cleared and refilled in place, never replaced.
     */
    private Map<Integer, List<RingDamageWithCode>> damageMap;
    /**
     * The loader adds entries only for rings that have a position, so entries need not line up
     * with ringList by index. Single mode adds currentKeyStonePosition even when it is null.
     */
    private List<RingKeyStonePosition> keyStonePositions;
    /**
     * Inclusive [min, max] ring numbers for the image list. For example, multi mode around ring 40
     * starts at 33..42, and the loader then narrows it to the rings that actually have key stone
     * positions.
     */
    private int[] imageRingRange = new int[2];
    /**
     * Lets imageHeightChanged fix the image list height only once per load; it is reset whenever
     * the rows are rebuilt.
     */
    private boolean imageRecycleViewHeightUpdated = false;
    /**
     * Set by handleInput when the arguments carry a nested saved state; onCreateView then uses
     * that nested bundle instead of the system one.
     */
    private boolean isOrientationChange = false;
    /**
     * Read on the loading thread after polling; may still be null if no position appeared in time.
     */
    private RingKeyStonePosition currentKeyStonePosition;

    private RingDamageAdapter damageAdapter;
    private RingDamageViewAdapter imageAdapter;
    /**
     * Configuration for the project and ringType. It may be null, and then the ring-sequence
     * switch keeps its layout visibility and the loader does not clamp the range.
     */
    private RingDamageConfiguration damageConfig;
    /**
     * Loaded once on the loading thread; the share link, deletions and the loader all read it.
     */
    private ProjectConfiguration projectConfiguration;
    /**
     * Falls back to "en" when the COMMON configuration, its JSON or its language key is missing.
     */
    private String language;
    /**
     * Damages of ringNumber. After loading this is always a new list; the same instance backs
     * damageAdapter and the single-ring entry in damageMap.
     */
    private List<RingDamageWithCode> damages;
    /**
     * Fragment-owned bundle with keys ring, ringType, showMultipleImages, imageMinRingRange and
     * imageMaxRingRange. It is copied into the system bundle on save and nested into the arguments
     * on configuration change.
     */
    private Bundle savedInstanceState;

    /**
     * Handles all arguments from constructor
     *
     * @param arguments the fragment arguments
     */
    private void handleInput(Bundle arguments) {
        // Keys match those written by getConstructorArguments.
        if (arguments.containsKey("ring"))
            ringNumber = arguments.getInt("ring");
        if (arguments.containsKey("ringType"))
            ringType = arguments.getString("ringType");

        // The presence of the key alone marks a recreation, even when the stored value is null.
        if (arguments.containsKey("savedInstanceState")) {
            Parcelable parcelable = arguments.getParcelable("savedInstanceState");
            if(parcelable != null) {
                // getConstructorArguments stores a Bundle here, so the cast matches what was
                // written.
                savedInstanceState = (Bundle) parcelable;
                ProconLogger.logDebug("Constructor called ring damage details fragment with ring " + ringNumber + " and ring type " + ringType + " for orientation change", getClass().getName());
            }
            isOrientationChange = true;
        } else ProconLogger.logDebug("Constructor called ring damage details fragment with ring " + ringNumber + " and ring type " + ringType, getClass().getName());
    }

    /**
     * Prepares argument bundle for fragment constructor
     * @param ringNumber the ring number
     * @param ringType the ring type
     * @param outState the instance state of the fragment
     * @return bundle with set arguments
     */
    public static Bundle getConstructorArguments(Integer ringNumber, String ringType, Bundle outState) {
        // With nothing to pass the result is null, and onCreateView then skips handleInput and
        // relies on the system bundle.
        if(outState == null && ringNumber == null && ringType == null) return null;

        Bundle arguments = new Bundle();
        if(ringNumber != null) arguments.putInt("ring", ringNumber);
        if(ringType != null) arguments.putString("ringType", ringType);

        // Nested under its own key so handleInput can tell a recreation from a fresh start.
        if(outState != null) arguments.putParcelable("savedInstanceState", outState);
        return arguments;
    }

    /**
     * Copies the fragment's own saved state into the bundle supplied by the system
     *
     * @param outState the bundle supplied by the system
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Carries the fragment's own keys into the system bundle, which onCreateView receives back
        // as its parameter. This is skipped when onCreateView has not yet built the bundle.
        if (savedInstanceState != null) outState.putAll(savedInstanceState);
        super.onSaveInstanceState(outState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read first so their ring and type override anything stored.
        Bundle arguments = getArguments();
        if (arguments != null && !arguments.isEmpty())
            handleInput(arguments);

        // On recreation the nested bundle from the arguments is used. Otherwise the system bundle
        // is used, or an empty one on a first start.
        savedInstanceState = isOrientationChange ? this.savedInstanceState : (savedInstanceState == null ? new Bundle() : savedInstanceState);
        // A passed ring number is written into the bundle. Only when none is passed is the stored
        // value read back.
        if (ringNumber != null)
            savedInstanceState.putInt("ring", ringNumber);
        else if (savedInstanceState.containsKey("ring")) {
            ringNumber = savedInstanceState.getInt("ring");
            ProconLogger.logDebug("Read ring number from saved instance: " + ringNumber, getClass().getName());
        }

        if (ringType != null)
            savedInstanceState.putString("ringType", ringType);
        else if (savedInstanceState.containsKey("ringType")) {
            ringType = savedInstanceState.getString("ringType");
            ProconLogger.logDebug("Read ring type from saved instance: " + ringType, getClass().getName());
        }

        // From here on, every handler and onSaveInstanceState share this one bundle.
        this.savedInstanceState = savedInstanceState;

        currentOrientation = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

        (((MainActivity) getActivity())).setAppBarTitle(getResources().getString(R.string.general_ring) + ": " + ringNumber, false);
        View view = inflater.inflate(R.layout.fragment_ring_damage_details, container, false);

        // Display size is only logged.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        ProconLogger.logDebug("DEBUG SIZE -> WIDTH: " + width + "\tHEIGHT: " + height, getClass().getName());

        database = ProconMobileDatabase.getInstance(getContext());
        // The work runs on its own thread, but join below blocks the UI thread until it ends, so
        // every field it sets is ready before the views are wired.
        Thread thread = new Thread() {
            @Override
            public void run() {
                damages = new ArrayList<>();
                // Damages for the active project and this ring; a null result leaves the list
                // empty.
                List<RingDamageWithCode> newRingDamages = RingDamageQueryHelper.getDamagesForRing(database.getRingDamageDAO(), database, activeProject.getProject().getId(), ringNumber);

                if (newRingDamages != null)
                    damages.addAll(newRingDamages);

                // The ring type is taken from the first damage only when none was passed in, else
                // from the key stone position below.
                if (!damages.isEmpty() && ringType == null) {
                    ringType = damages.get(0).getCode().getCode().getRingName();
                    ProconLogger.logDebug("Extracting ring type from first damage in list " + ringType, getClass().getName());
                }

                // If no position exists yet, this polls up to 10 more times at 500 ms, about five
                // seconds at most, all while the UI thread waits in join.
                currentKeyStonePosition = database.getRingKeyStonePositionDAO().getRingKeyStonePosition(activeProject.getProject().getId(), ringNumber);
                if (currentKeyStonePosition == null) {
                    ProconLogger.logDebug("Waiting for key stone positions to be written", getClass().getName());
                    int counter = 0;
                    while (currentKeyStonePosition == null && counter < 10) {
                        try {
                            Thread.sleep(500);
                            ProconLogger.logDebug("Waiting....", getClass().getName());
                        } catch (InterruptedException e) {
                            // An interrupt is only logged; the loop still counts the attempt and
                            // queries again.
                            ProconLogger.logError(e, getClass().getName());
                        }
                        counter++;
                        currentKeyStonePosition = database.getRingKeyStonePositionDAO().getRingKeyStonePosition(activeProject.getProject().getId(), ringNumber);
                    }
                }

                // Stays empty when no key stone position was found.
                keyStonePositions = new ArrayList<>();
                if (currentKeyStonePosition != null) {
                    keyStonePositions.add(currentKeyStonePosition);
                    if (ringType == null) ringType = currentKeyStonePosition.getRingType();
                    ProconLogger.logDebug("Current key stone position " + currentKeyStonePosition.getKeyStonePosition(), getClass().getName());
                }
                // Uses the ring type resolved above, which may still be null.
                damageConfig = database.getRingDamageConfigurationDAO().getRingDamageConfiguration(activeProject.getProject().getId(), ringType);
                projectConfiguration = database.getProjectDAO().getProject(activeProject.getProject().getId());

                Configuration configuration = database.getConfigurationDAO().getConfiguration("COMMON");
                if (configuration == null || configuration.getConfigAsJson() == null) {
                    language = "en";
                } else {
                    JSONObject jsonObject = configuration.getConfigAsJson();
                    try {
                        // A JSONException here leaves language at its previous value.
                        language = jsonObject.has("language") ? jsonObject.getString("language") : "en";
                    } catch (JSONException e) {
                        ProconLogger.logError(e, getClass().getName());
                    }
                }

            }
        };
        thread.start();
        try {
            // Blocking wait; views below read damages, damageConfig, projectConfiguration and
            // language directly.
            thread.join();
        } catch (InterruptedException e) {
            ProconLogger.logError(e, getClass().getName());
        }

        runner = new TaskRunner();
        String titleString = getResources().getString(R.string.general_ring) + ": " + ringNumber;
        ((TextView) view.findViewById(R.id.text_rd_details_title)).setText(titleString);

        // back button
        ImageButton backButton = view.findViewById(R.id.button_rd_details_back);
        // Returns to the ring damage overview with no arguments, the same as backButtonPressed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProconLogger.logDebug("Back button pressed. Returning to ring damage fragment", getClass().getName());
                ((MainActivity) getActivity()).changeFragment(R.id.nav_rd_view, null);
            }
        });

        // mtc floating button
        MtcFloatingActionButton mtcFloatingActionButton = ((MainActivity) getActivity()).getFloatingButton();
        // The action button offers adding a damage for this ring and type only with the ring
        // damage edit right; otherwise it is hidden.
        if (mtcFloatingActionButton != null && activeProject.getProject().isHasRingDamageEditRight())
            mtcFloatingActionButton.show(MtcFloatingActionButton.ActionState.ADD_DAMAGE, new Object[]{ringNumber, ringType});
        else if (mtcFloatingActionButton != null)
            mtcFloatingActionButton.hide();

        // selected icon
        this.selectedIconView = view.findViewById(R.id.text_rd_details_selected_icon);
        selectedIconView.setText("-");

        // Set up image handler
        RingDamageConfigurationImageHandler imageHandler = new RingDamageConfigurationImageHandler(getContext(), getActivity()) {
        };

        ImageButton loadImagesUpButton = view.findViewById(R.id.button_rd_details_load_up);
        // Raises the top of the range by five rings. For example, 33..42 becomes 33..47 before the
        // loader clamps and narrows it, so the next click adds to the narrowed maximum.
        loadImagesUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageRecycleViewHeightUpdated = false;
                imageRingRange[1] = imageRingRange[1] + 5;
                ProconLogger.logDebug("Load image up button clicked. New range: " + imageRingRange[0] + " <-> " + imageRingRange[1], getClass().getName());
                changeImageRequestRange();
            }
        });
        ImageButton loadImagesDownButton = view.findViewById(R.id.button_rd_details_load_down);
        // Lowers the bottom of the range by five rings, with the same later clamping and
        // narrowing.
        loadImagesDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageRecycleViewHeightUpdated = false;
                imageRingRange[0] = imageRingRange[0] - 5;
                ProconLogger.logDebug("Load image down button clicked. New range: " + imageRingRange[0] + " <-> " + imageRingRange[1], getClass().getName());
                changeImageRequestRange();
            }
        });

        // lists with images
        SwitchCompat imageSwitch = view.findViewById(R.id.switch_rd_details_ring);
        // The switch appears only when the configuration allows the ring sequence.
        if(damageConfig != null) imageSwitch.setVisibility(damageConfig.getShowRingSequence() ? View.VISIBLE : View.GONE);

        // A checked switch means single image, so the stored multi flag is inverted. The listener
        // is attached only further down, so this setChecked does not fire it.
        if (savedInstanceState.containsKey("showMultipleImages")) {
            imageSwitch.setChecked(!savedInstanceState.getBoolean("showMultipleImages"));
            imageRingRange[0] = savedInstanceState.getInt("imageMinRingRange");
            imageRingRange[1] = savedInstanceState.getInt("imageMaxRingRange");
            ProconLogger.logDebug("Show multiple image with range: " + imageRingRange[0] + " <-> " + imageRingRange[1], getClass().getName());
        } else {
            // Default single mode: no range paging, so both load buttons are hidden.
            ProconLogger.logDebug("Show single image", getClass().getName());
            imageSwitch.setChecked(true);
            loadImagesUpButton.setVisibility(View.GONE);
            loadImagesDownButton.setVisibility(View.GONE);
        }

        imageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ProconLogger.logDebug("Changing single image representation. Is single image representation: " + isChecked, getClass().getName());
                // Rebuilds the rows as header plus this ring, reusing the data loaded in
                // onCreateView. It also drops the multi keys so a recreation starts in single
                // mode.
                if (isChecked) { // Set one ring as argument
                    ringList.clear();
                    damageMap.clear();
                    keyStonePositions.clear();
                    ringList.add(RingDamageViewAdapter.HEADER_IMAGE_RING_NUMBER);
                    imageRecycleViewHeightUpdated = false;
                    RingDamageDetailsFragment.this.savedInstanceState.remove("showMultipleImages");
                    RingDamageDetailsFragment.this.savedInstanceState.remove("imageMinRingRange");
                    RingDamageDetailsFragment.this.savedInstanceState.remove("imageMaxRingRange");
                    imageRingRange[0] = ringNumber;
                    imageRingRange[1] = ringNumber;

                    ringList.add(ringNumber);
                    if (damages != null) {
                        damageMap.put(ringNumber, damages);
                    }
                    // Added even when currentKeyStonePosition is null.
                    keyStonePositions.add(currentKeyStonePosition);

                    imageAdapter.notifyDataSetChanged();
                    // WRAP_CONTENT undoes the fixed height that imageHeightChanged set for multi
                    // mode.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    imageRecyclerView.setLayoutParams(lp);
                    loadImagesUpButton.setVisibility(View.GONE);
                    loadImagesDownButton.setVisibility(View.GONE);

                } else { // Set different rings as arguments
                    // Ten rings, seven below and two above. For example, ring 40 gives 33..42,
                    // which the loader reads from 42 down to 33.
                    imageRingRange[0] = ringNumber - 7;
                    imageRingRange[1] = ringNumber + 2;
                    ProconLogger.logDebug("Image range " + imageRingRange[0] + " <-> " + imageRingRange[1], getClass().getName());
                    // Persisted so a recreated fragment restores multi mode and restarts the
                    // loader.
                    RingDamageDetailsFragment.this.savedInstanceState.putBoolean("showMultipleImages", true);
                    changeImageRequestRange();
                    loadImagesUpButton.setVisibility(View.VISIBLE);
                    loadImagesDownButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // Built after the listener but before the adapter. In restored multi mode only the header
        // is added here, and the loader at the end fills the rest.
        ringList = new ArrayList<>();
        ringList.add(RingDamageViewAdapter.HEADER_IMAGE_RING_NUMBER);
        damageMap = new HashMap<>();
        if (!savedInstanceState.containsKey("showMultipleImages")) {
            ringList.add(ringNumber);
            if (damages != null) damageMap.put(ringNumber, damages);
            imageRingRange[0] = ringNumber;
            imageRingRange[1] = ringNumber;
            ProconLogger.logDebug("Entered single ring values for ring number " + ringNumber, getClass().getName());
        }
        imageRecyclerView = view.findViewById(R.id.recyclerView_ring_details_images);
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling off, the image list is scrolled by its parent, and the fixed
        // height set in imageHeightChanged makes all rows take up space.
        imageRecyclerView.setNestedScrollingEnabled(false);
        this.imageAdapter = new RingDamageViewAdapter(ringList,
                damageMap, getContext(), (MainActivity) getActivity(), imageHandler, ringNumber, projectConfiguration, ringType, damageConfig, selectedIconView, language,
                runner, keyStonePositions) {

            // Sizes the list to fit every row exactly once per load. For example, header 120 and
            // image 300 with 11 entries (header plus 10 rings) gives 120 + 300 * 10 = 3120 pixels.
            // Single mode keeps WRAP_CONTENT.
            @Override
            public void imageHeightChanged(int headerHeight, int imageHeight) {
                ProconLogger.logDebug("RECYCLE VIEW -> Fired imageHeightChanged with header height " + headerHeight + " and imageHeight " + imageHeight, getClass().getName());
                if (imageSwitch.isChecked() || imageRecycleViewHeightUpdated)
                    return;

                int newHeight = headerHeight + imageHeight * (ringList.size() - 1);
                ProconLogger.logDebug("RECYCLE VIEW -> Set view height to " + newHeight, getClass().getName());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight);
                imageRecyclerView.setLayoutParams(lp);
                // Clears the adapter's measured heights after they have been used for sizing.
                imageAdapter.resetHeights();
                imageRecycleViewHeightUpdated = true;
            }
        };
        imageRecyclerView.setAdapter(imageAdapter);

        // lists with damages
        damageRecyclerView = view.findViewById(R.id.recyclerView_ring_details_damages);
        damageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Backed by the same damages list as the single-ring image row.
        damageAdapter = new RingDamageAdapter(damages, getContext(), (MainActivity) getActivity(), language) {
            @Override
            public void deletedItem(RingDamageWithCode ringDamageWithCode) {
            	// A server id means the server knows the damage, so the deletion must be
            	// synchronized. Without one, only local data is removed.
            	if (ringDamageWithCode.getDamage().getProconId() != null) { // Synchronize deletion with server
                    ProconLogger.logDebug("DELETE DAMAGE DATA -> PROCON Id of damage is NOT null", getClass().getName());
                    syncDeleteDamage(ringDamageWithCode);
                } else { // Delete local images, sync items and damage
                    ProconLogger.logDebug("DELETE DAMAGE DATA -> PROCON Id of damage is null", getClass().getName());
                    List<String> imagePathsAsList = ringDamageWithCode.getDamage().getImagePathsAsList();
                    if (imagePathsAsList != null && imagePathsAsList.size() > 0) {
                        // Local image files are deleted on the UI thread; the database rows are
                        // removed on the thread below.
                        RingDamageConfigurationImageHandler imageHandler = new RingDamageConfigurationImageHandler(getContext(), getActivity()) {
                        };
                        for (String filename : imagePathsAsList) {
                            ProconLogger.logDebug("DELETE DAMAGE DATA -> Deleting local image " + filename, getClass().getName());
                            imageHandler.deleteDamageFile(projectConfiguration.getConfiguration(), projectConfiguration.getProject(),
                                    ringDamageWithCode.getDamage().getRing(), ringDamageWithCode.getCode().getCode().getSegment(),
                                    filename);
                        }
                    }
                    // Removes pending sync items for this project, RING_DAMAGE source and damage
                    // id, then the damage row itself.
                    new Thread() {
                        @Override
                        public void run() {
                            final SynchronizationItemDAO synchronizationItemDAO = database.getSynchronizationItemDAO();
                            List<SynchronizationItem> syncItems = synchronizationItemDAO.getSynchronizationItems(projectConfiguration.getProject().getId(),
                                    SynchronizationItem.SyncItemDataSource.RING_DAMAGE.toString(), ringDamageWithCode.getDamage().getId());
                            if (syncItems != null && syncItems.size() > 0)
                                for (SynchronizationItem item : syncItems)
                                    synchronizationItemDAO.deleteSynchronizationItem(item);
                            database.getRingDamageDAO().deleteRingDamage(ringDamageWithCode.getDamage());
                            ProconLogger.logDebug("DELETE DAMAGE DATA -> -Deleted " + (syncItems == null ? 0 : syncItems.size()) + " sync items of damage and deleted damage", getClass().getName());
                        }
                    }.start();
                }

                // Skips the header at index 0 and refreshes only rows showing this fragment's
                // ring. The notifications are sent at once and do not wait for the background
                // deletes.
                IntStream.range(1, ringList.size())
                        .forEach(i -> {
                            if (ringList.get(i).equals(ringNumber))
                                imageAdapter.notifyItemChanged(i);
                        });
            }
        };
        damageRecyclerView.setAdapter(damageAdapter);

        // share button
        ImageButton shareButton = view.findViewById(R.id.button_rd_details_share);
        // Shares a plain text link whose subject names the project and ring.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.rd_details_share_subject_a) + " " +
                        projectConfiguration.getProject().getName() + " " + getResources().getString(R.string.rd_details_share_subject_b) + " " +
                        ringNumber);

                // If building the link fails, the "Error: " text is what gets shared.
                String link = generateShareLink();
                ProconLogger.logDebug("Sharing ring damage details with link " + link, getClass().getName());
                sendIntent.putExtra(Intent.EXTRA_TEXT, link);
                getActivity().startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.rd_details_share)));
            }
        });

        // In restored multi mode the lists hold only the header, so the loader is started with the
        // restored range.
        if (savedInstanceState.containsKey("showMultipleImages") && savedInstanceState.getBoolean("showMultipleImages")) {
            ProconLogger.logDebug("Executing Ring damage image data loader", getClass().getName());
            runner.executeAsync(new RingDamageImageDataLoader());
        }

        return view;
    }

    /**
     * Creates the share link to open ring damage details in browser
     * @return the link
     */
    private String generateShareLink() {
        ServerConfiguration serverConfig = new ServerConfiguration();

        try {
            serverConfig.setValuesFromJson(projectConfiguration.getConfiguration().getConfigAsJson());
            return serverConfig.getServerUrl() + "pages/PrRingDamagePage?activeProject=" +
                    URLEncoder.encode(projectConfiguration.getProject().getName(), "UTF-8") + "&ring=" + ringNumber;
        } catch (JSONException e) {
            ProconLogger.logError(e, getClass().getName());
            return "Error: " + e.getMessage();
        } catch (UnsupportedEncodingException e) {
            ProconLogger.logError(e, getClass().getName());
            return "Error: " + e.getMessage();
        }
    }

    /**
     * Starts new image request on range change
     */
    private void changeImageRequestRange() {
        // The lists are cleared in place because the adapter holds these instances; the header is
        // put back first. The adapter is notified only when the loader finishes.
        ringList.clear();
        damageMap.clear();
        keyStonePositions.clear();
        ringList.add(RingDamageViewAdapter.HEADER_IMAGE_RING_NUMBER);
        // Persisting the range lets a recreated fragment reload the same rings.
        savedInstanceState.putInt("imageMinRingRange", imageRingRange[0]);
        savedInstanceState.putInt("imageMaxRingRange", imageRingRange[1]);
        runner.executeAsync(new RingDamageImageDataLoader());
    }

    /**
     * IBackButtonListener implementation
     */
    @Override
    public void backButtonPressed() {
        // Same navigation as the on-screen back button.
        ProconLogger.logDebug("Back button pressed. Returning to ring damage fragment", getClass().getName());
        ((MainActivity) getActivity()).changeFragment(R.id.nav_rd_view, null);
    }

    /**
     * Synchronize deletion with the Procon server
     *
     * @param ringDamageWithCode the current ring damage
     */
    private void syncDeleteDamage(final RingDamageWithCode ringDamageWithCode) {
        // The upload receives the damage's server id as a one-element list.
        final SynchronizationItemDAO syncService = database.getSynchronizationItemDAO();
        List<Long> deleteIdAsList = new ArrayList<>();
        deleteIdAsList.add(ringDamageWithCode.getDamage().getProconId());
        List<String> imagePathsAsList = ringDamageWithCode.getDamage().getImagePathsAsList();
        final List<SynchronizationItem> items = new ArrayList<>();
        // One DATA delete item for the damage, plus one IMAGE delete item per image added below.
        // They are stored before the upload so the deletion stays pending if the upload fails. The
        // DATA item keeps the damage's server id, since the damage row is deleted at once.
        items.add(new SynchronizationItem(projectConfiguration.getProject().getId(), SynchronizationItem.SyncItemDataSource.RING_DAMAGE,
                ringDamageWithCode.getDamage().getId(), SynchronizationItem.SyncItemDataType.DATA, SynchronizationItem.SyncItemOperationType.DELETE,
                ringDamageWithCode.getDamage().getProconId() == null ? null : String.valueOf(ringDamageWithCode.getDamage().getProconId())));

        // Stays null when the damage has no images, and is passed to the upload that way.
        List<JSONObject> deleteImagesAsList = null;
        if (imagePathsAsList != null && imagePathsAsList.size() > 0) {
            ProconLogger.logDebug("DELETE DAMAGE DATA -> Deleting " + imagePathsAsList.size() + " local image files", getClass().getName());
            deleteImagesAsList = new ArrayList<>();
            RingDamageConfigurationImageHandler imageHandler = new RingDamageConfigurationImageHandler(getContext(), getActivity()) {
            };
            // Each image's JSON of ring, segment and filename is both an upload entry and the data
            // of an IMAGE delete item. The local file is deleted even if building the JSON fails.
            for (String filename : imagePathsAsList) {
                JSONObject json = new JSONObject();
                try {
                    json.put("ring", ringDamageWithCode.getDamage().getRing());
                    json.put("segment", ringDamageWithCode.getCode().getCode().getSegment());
                    json.put("filename", filename);
                    deleteImagesAsList.add(json);
                    items.add(new SynchronizationItem(projectConfiguration.getProject().getId(), SynchronizationItem.SyncItemDataSource.RING_DAMAGE,
                            ringDamageWithCode.getDamage().getId(), SynchronizationItem.SyncItemDataType.IMAGE, SynchronizationItem.SyncItemOperationType.DELETE, json.toString()));
                } catch (JSONException e) {
                    ProconLogger.logError(e, getClass().getName());
                }

                ProconLogger.logDebug("DELETE DAMAGE DATA -> Deleting damage file for image " + filename, getClass().getName());
                imageHandler.deleteDamageFile(projectConfiguration.getConfiguration(), projectConfiguration.getProject(),
                        ringDamageWithCode.getDamage().getRing(), ringDamageWithCode.getCode().getCode().getSegment(),
                        filename);
            }
        } else ProconLogger.logDebug("DELETE DAMAGE DATA -> Damage does not contain any image path information: " + ringDamageWithCode.getDamage().getImagePaths(),
                getClass().getName());

        // Inserts the items, storing the id each insert returns, then deletes the damage row. Each
        // id is set under the list lock that hasLastItemId also takes.
        new Thread() {
            @Override
            public void run() {
                for (SynchronizationItem item : items)
                    synchronized (items) {
                        item.setId(syncService.addSynchronizationItem(item));
                    }
                ProconLogger.logDebug("DELETE DAMAGE DATA -> Added " + (items == null ? 0 : items.size()) + " sync items and delete damage", getClass().getName());
                database.getRingDamageDAO().deleteRingDamage(ringDamageWithCode.getDamage());
            }
        }.start();

        // Started only after a successful upload. It polls every 200 ms for up to 2000 ms until
        // the last item has its id, then deletes all items, even if the wait ran out.
        final Thread deleteItemsThread = new Thread() {
            @Override
            public void run() {
                // Wait up to two seconds for the sync items to get their ids
                Long startTime = System.currentTimeMillis();
                // Items are inserted in list order, so the last one having an id means all inserts
                // have run.
                while (!hasLastItemId(items) && (startTime + 2000) > System.currentTimeMillis()) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                    }
                }
                // The lock keeps this loop from overlapping a pending id assignment.
                synchronized (items) {
                    for (SynchronizationItem item : items)
                        syncService.deleteSynchronizationItem(item);
                }

                ProconLogger.logDebug("DELETE DAMAGE DATA -> Deleted " + (items == null ? 0 : items.size()) + " sync items and delete damage", getClass().getName());
            }
        };

        // Uploads the server id and image entries marked for deletion. The stored sync items are
        // removed only through onFinish.
        runner.executeAsync(new RingDamageDataUploadTask(getContext(), getActivity(), projectConfiguration, null, deleteIdAsList, deleteImagesAsList) {
            @Override
            public void onDialogInputFailed() {
                ProconLogger.logDebug("Ring damage data upload task in sync delete damage:  dialog input failed", getClass().getName());
            }

            @Override
            public void onInternetConnectionMissing() {
                // Without a connection the user is told, and the stored delete items remain.
                Toast.makeText(RingDamageDetailsFragment.this.getContext(), RingDamageDetailsFragment.this.getResources().getString(R.string.error_missing_internet_connection_rd), Toast.LENGTH_LONG).show();
                ProconLogger.logDebug("Ring damage data upload task in sync delete damage:  missing internet connection", getClass().getName());
            }

            @Override
            public void onPrepare() {

            }

            @Override
            public void onFinish() {
                // On failure the cleanup thread is never started, so the items stay queued.
                ProconLogger.logDebug("Ring damage data upload task in sync delete damage:  finished with success: " + isSuccess, getClass().getName());
                if (isSuccess())
                    deleteItemsThread.start();
            }
        });
    }

    /**
     * Reads under the list lock whether the last sync item has its id
     */
    private static boolean hasLastItemId(List<SynchronizationItem> items) {
        // The list always holds at least the DATA item, so the last index is never negative.
        synchronized (items) {
            return items.get(items.size() - 1).getId() != null;
        }
    }

    /**
     * Handles every configuration change by recreating this fragment through MainActivity. Ring,
     * type and the own bundle are nested into the arguments so handleInput flags the recreation.
     */
    @Override
    public void onConfigurationChanged(@NonNull android.content.res.Configuration newConfig) {
        // The stored value is only used to decide whether to log.
        if(newConfig.orientation != currentOrientation) {
            currentOrientation = newConfig.orientation;
            ProconLogger.logDebug("Orientation changed", getClass().getName());
        }

        ((MainActivity) getActivity()).changeFragment(R.id.nav_rd_view_details, RingDamageDetailsFragment.getConstructorArguments(ringNumber, ringType, savedInstanceState));
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Data loader task for image views in ring damage details fragment
     */
    private class RingDamageImageDataLoader extends BaseTask<Void> {
        // Filled on the worker thread and handed to the shared lists on the UI thread.
        private final List<Integer> loadedRings = new ArrayList<>();
        /**
         * Only rings with at least one damage get an entry.
         */
        private final Map<Integer, List<RingDamageWithCode>> loadedDamages = new HashMap<>();
        private final List<RingKeyStonePosition> loadedKeyStonePositions = new ArrayList<>();

        /**
         * {@inheritDoc}
         */
        @Override
        public Void call() throws Exception {
            // Clamped to the configured limits. For example, range 33..42 with a configured
            // maximum of 40 becomes 33..40.
            int minRing = imageRingRange[0];
            int maxRing = imageRingRange[1];
            if (damageConfig != null && damageConfig.getMinRing() != null && minRing < damageConfig.getMinRing())
                minRing = damageConfig.getMinRing();
            if (damageConfig != null && damageConfig.getMaxRing() != null && maxRing > damageConfig.getMaxRing())
                maxRing = damageConfig.getMaxRing();

            ProconLogger.logDebug("Perform ring damage image data loader with min ring " + Integer.MAX_VALUE
                    + ", ring start " + minRing + ", ring end " + maxRing, getClass().getName());

            List<RingDamageConfiguration> rdConfigsAsList = null;
            // These stay at their extremes when no ring in the range has a key stone position; the
            // range then falls back to ringNumber at both ends.
            int minRingForRange = Integer.MAX_VALUE;
            int maxRingForRange = Integer.MIN_VALUE;

            // Perform actual work
            for (int i = maxRing; i >= minRing; i--) {
                // Read key stone position
                RingKeyStonePosition keyStonePosition = database.getRingKeyStonePositionDAO().getRingKeyStonePosition(projectConfiguration.getProject().getId(), i);
                // Every ring in the range becomes a row, in descending order, even without a key
                // stone position. Only rings that have one get a position entry and damage lookup.
                loadedRings.add(i);
                if (keyStonePosition != null) {
                    ProconLogger.logDebug("key stone position is null", getClass().getName());
                    // A missing ring type is derived from the project's configurations, which are
                    // loaded at most once per run.
                    if (keyStonePosition.getRingType() == null) {
                        if (rdConfigsAsList == null)
                            rdConfigsAsList = database.getRingDamageConfigurationDAO().getRingDamageConfigurationsForProject(projectConfiguration.getProject().getId());
                        keyStonePosition.setRingType(identifyRingType(rdConfigsAsList, i));
                    }

                    // Narrows the range to rings with positions. For example, 33..42 where only
                    // 35..40 have positions gives 35..40.
                    if(minRingForRange > i) minRingForRange = i;
                    if(maxRingForRange < i) maxRingForRange = i;

                    loadedKeyStonePositions.add(keyStonePosition);

                    // Read ring damages
                    List<RingDamageWithCode> newRingDamages = RingDamageQueryHelper.getDamagesForRing(database.getRingDamageDAO(), database, projectConfiguration.getProject().getId(), i);
                    // Empty results are not stored, so rings without damages have no map entry.
                    if (newRingDamages != null && newRingDamages.size() > 0)
                        loadedDamages.put(i, newRingDamages);
                }
            }

            // Written on the worker thread; the load buttons later build on these narrowed values.
            imageRingRange[0] = minRingForRange == Integer.MAX_VALUE ? ringNumber : minRingForRange;
            imageRingRange[1] = maxRingForRange == Integer.MIN_VALUE ? ringNumber : maxRingForRange;

            ProconLogger.logDebug("New image ring range " + imageRingRange[0] + " <-> " + imageRingRange[1], getClass().getName());
            return null;
        }

        /**
         * Identifies the ring type for ring
         * @param rdConfigsAsList all ring damage configurations for current ring
         * @param ring the ring number
         * @return the ring type as String
         */
        private String identifyRingType(@NonNull List<RingDamageConfiguration> rdConfigsAsList, int ring) {
            // The first standard configuration seen sets a default. Any later configuration whose
            // ring list contains the ring overrides it, and the last match wins. A standard
            // configuration met while the type is still null does not have its list checked. For
            // example, A is standard and B lists 12 and 13: ring 12 gives B, ring 14 gives A. With
            // no standard configuration and no match, the result is null.
            String currentRingType = null;
            for (RingDamageConfiguration rdConfig : rdConfigsAsList) {
                if (currentRingType == null && rdConfig.getStandardRing())
                    currentRingType = rdConfig.getRingType();
                else {
                    JSONArray ringListAsJson = rdConfig.getRingListAsJson();
                    if (ringListAsJson != null && ringListAsJson.length() > 0)
                        for (int i = 0; i < ringListAsJson.length(); i++) {
                            try {
                                if (ringListAsJson.getInt(i) == ring)
                                    currentRingType = rdConfig.getRingType();
                            } catch (JSONException e) {
                                ProconLogger.logError(e, getClass().getName());
                            }
                        }
                }
            }

            ProconLogger.logDebug("Identified ring type " + currentRingType, getClass().getName());
            return currentRingType;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onAfterTaskExecution(Void v) {
            // Appends the loaded rows to the shared lists on the UI thread, then redraws.
            ringList.addAll(loadedRings);
            damageMap.putAll(loadedDamages);
            keyStonePositions.addAll(loadedKeyStonePositions);
            // imageRecycleViewHeightUpdated was reset before this load, so the next
            // imageHeightChanged resizes the list for the new row count.
            imageAdapter.notifyDataSetChanged();
        }
    }

}
