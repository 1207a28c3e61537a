/*
 * Shows one segment's data entries as a scrollable list and navigates back to the screen chosen by
 * its inputs. The static getConstructorArguments builds the bundle that onCreateView hands to
 * handleInput, which fills the user, segment, stack, id and return-target fields, first from the
 * arguments and then from any saved state. onCreateView then loads the common, project and
 * tracking configurations, builds the adapter over segmentInfoList, and, when no segment came in,
 * runs an internet check, an optional download and a local database lookup on one TaskRunner. Each
 * of these paths ends in readSegmentDataFromDatabase, which refills the shared list and refreshes
 * the adapter. The bundle assembled in onCreateView is kept in savedInstanceState and copied out
 * again by onSaveInstanceState.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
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
import de.zalteto.procon.mobile.ui.components.button.MtcFloatingActionButton;
import de.zalteto.procon.mobile.util.SegmentDataInputUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment to display the data of a segment
 */
public class StSegmentDataFragment extends Fragment implements IBackButtonListener {
    //basic
    private RecyclerView segmentInfoRecyclerView;
    private SegmentDataAdapter segmentInfoAdapter;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and the adapter
     * is notified afterwards rather than given a new list.
     */
    private List<JSONObject> segmentInfoList = new ArrayList<>();
    private LinearLayout loadingLayout;
    private TextView messageView;
    private ProgressBar loadingProgress;
    private ImageView warnImage;
    /**
     * The bundle put together in onCreateView from the inputs that were received;
     * onSaveInstanceState copies it so a recreated fragment gets the same inputs back.
     */
    private Bundle savedInstanceState;
    private ProconMobileDatabase database;

    //objects
    private ProjectConfiguration projectConfiguration;
    private Configuration commonConfiguration;
    /**
     * Loaded synchronously in onCreateView; it is passed to the adapter, the image-column lookup
     * and the download task.
     */
    private SegmentTrackingConfiguration trackingConfig;

    //provided data
    private SimpleUser user;
    private Segment segment;
    /**
     * Decides which fragment backButtonPressed opens; handleInput derives it from the inputs
     * unless the caller set it explicitly.
     */
    private SegmentDataReturnFragmentEnum segmentDataReturnFragmentEnum;
    private List<Segment> segmentStackNew;
    /**
     * True only when a segment came in through the bundle; when false, onCreateView starts the
     * download and database lookup.
     */
    private boolean wasSegmentProvided;
    /**
     * Holds either a segment id or a segment code; isIdValue says which one, and
     * readSegmentDataFromDatabase picks its query from that.
     */
    private String segmentId;
    private boolean isIdValue;

    /**
     * Does nothing for a null or empty bundle, so fields keep their earlier values and
     * wasSegmentProvided stays false. Keys that are absent leave their fields as they are, except
     * isIdValue, which resets to false.
     */
    private void handleInput(Bundle arg) {
        if (arg != null && !arg.isEmpty()) {
            if (arg.containsKey("user")) {
                Serializable serial = arg.getSerializable("user");
                if (serial != null) {
                    this.user = (SimpleUser) serial;
                }
            }
            if (arg.containsKey("segment")) {
                Serializable serial = arg.getSerializable("segment");
                if (serial != null) {
                    this.segment = (Segment) serial;
                }
            }
            if (arg.containsKey("segmentStackNew")) {
                Serializable serial = arg.getSerializable("segmentStackNew");
                if (serial != null) {
                    // Only an ArrayList is accepted as the stack; any other serialized list type
                    // is ignored and the field keeps its previous value.
                    if (serial instanceof ArrayList) {
                        this.segmentStackNew = (ArrayList<Segment>) serial;
                    }
                }
            }
            if (arg.containsKey("isIdValue")) {
                this.isIdValue = arg.getBoolean("isIdValue");
            } else {
                this.isIdValue = false;
            }

            // Default return target: a segmentId means the caller came from the action screen, a
            // stack without an id means the stack screen, and otherwise the change-status screen.
            // For example, a bundle with segmentStackNew and no segmentId yields STACK.
            if (arg.containsKey("segmentId")) {
                this.segmentId = arg.getString("segmentId");
                this.segmentDataReturnFragmentEnum = SegmentDataReturnFragmentEnum.ACTION;
            } else {
                if (this.segmentStackNew != null) {
                    this.segmentDataReturnFragmentEnum = SegmentDataReturnFragmentEnum.STACK;
                } else {
                    this.segmentDataReturnFragmentEnum = SegmentDataReturnFragmentEnum.CHANGE_STATUS;
                }
            }


            // An explicitly passed return target overrides the default chosen above.
            if (arg.containsKey("segmentDataReturnFragment")) {
                Serializable serial = arg.getSerializable("segmentDataReturnFragment");
                if (serial != null) {
                    this.segmentDataReturnFragmentEnum = (SegmentDataReturnFragmentEnum) serial;
                }
            }

            //Set data from provided segment
            if (this.segment != null) {
                // Entries are appended in the map's iteration order without sorting; sorting only
                // happens after a database read.
                this.wasSegmentProvided = true;
                Map<String, JSONObject> dataMap = this.segment.getDataMap();
                if (dataMap != null) {
                    dataMap.forEach((key, value) -> {
                        try {
                            // An entry is shown when "visualize" is missing, is JSON null, or is
                            // true; only an explicit false hides it.
                            if (!value.has("visualize") || value.isNull("visualize") || (value.has("visualize") && value.getBoolean("visualize") == true)) {
                                this.segmentInfoList.add(value);
                            }
                        } catch (JSONException e) {
                            ProconLogger.logError(e, this.getClass().getName());
                            // Leaves only the lambda, so the entry that failed is skipped and the
                            // remaining map entries are still processed.
                            return;
                        }
                    });
                }
            } else {
                this.wasSegmentProvided = false;
            }


        }
    }

    /**
     * Creates the arguments bundle for this fragment.
     */
    public static Bundle getConstructorArguments(SimpleUser user, Segment segment, List<Segment> segmentStackNew, SegmentDataReturnFragmentEnum segmentDataReturnFragment, String segmentId, boolean isIdValue) {
        //create bundle
        if (user != null || segmentStackNew != null || segment != null || segmentId != null) {
            // No bundle is built unless at least one of user, segment, stack or segmentId is
            // non-null; a return target or isIdValue on its own makes the method return null.
            Bundle bundle = new Bundle();

            if (user != null) {
                bundle.putSerializable("user", user);
            }

            if (segment != null) {
                bundle.putSerializable("segment", segment);
            }

            if (segmentStackNew != null) {
                bundle.putSerializable("segmentStackNew", (Serializable) segmentStackNew);
            }

            if (segmentDataReturnFragment != null) {
                bundle.putSerializable("segmentDataReturnFragment", segmentDataReturnFragment);
            }

            if (segmentId != null) {
                bundle.putString("segmentId", segmentId);
            }

            // Always written once a bundle exists, so handleInput reads the caller's value instead
            // of falling back to false.
            bundle.putBoolean("isIdValue", isIdValue);

            return bundle;
        }

        return null;
    }

    public SegmentDataReturnFragmentEnum getSegmentDataReturnFragment() {
        return segmentDataReturnFragmentEnum;
    }

    public void setSegmentDataReturnFragment(SegmentDataReturnFragmentEnum segmentDataReturnFragment) {
        this.segmentDataReturnFragmentEnum = segmentDataReturnFragment;
    }

    /**
     * Get the user
     */
    public SimpleUser getUser() {
        return this.user;
    }

    /**
     * Get the segment
     */
    public Segment getSegment() {
        return segment;
    }

    /**
     * Get the segment id or segment code
     */
    public String getSegmentId() {
        return segmentId;
    }


    /**
     * True if the segment id is required as SegmentId, false if the segmentId has to be requested as SegmentCode
     */
    public boolean isIdValue() {
        return isIdValue;
    }

    /**
     * Get the segment stack
     */
    public List<Segment> getSegmentStackNew() {
        return segmentStackNew;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.savedInstanceState != null) {
            // Carries the inputs collected in onCreateView into the outgoing state; if
            // onCreateView has not run yet, only the superclass state is saved.
            outState.putAll(this.savedInstanceState);
        }
    }

    /**
     * Builds the view when the fragment is created
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read first and saved state second, so values from a recreated fragment
        // overwrite those from the original arguments.
        this.handleInput(this.getArguments());
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        } else {
            this.handleInput(savedInstanceState);
        }

        // Only keys not already present are added, so a saved-state bundle keeps its values and
        // only gains entries that were missing.
        if (this.user != null && !savedInstanceState.containsKey("user")) {
            savedInstanceState.putSerializable("user", this.user);
        }
        if (this.segment != null && !savedInstanceState.containsKey("segment")) {
            savedInstanceState.putSerializable("segment", this.segment);
        }
        if (this.segmentStackNew != null && !savedInstanceState.containsKey("segmentStackNew")) {
            savedInstanceState.putSerializable("segmentStackNew", (Serializable) this.segmentStackNew);
        }
        if (this.segmentDataReturnFragmentEnum != null && !savedInstanceState.containsKey("segmentDataReturnFragment")) {
            savedInstanceState.putSerializable("segmentDataReturnFragment", this.segmentDataReturnFragmentEnum);
        }
        if (this.segmentId != null && !savedInstanceState.containsKey("segmentId")) {
            savedInstanceState.putString("segmentId", this.segmentId);
        }
        if (!savedInstanceState.containsKey("isIdValue")) {
            savedInstanceState.putBoolean("isIdValue", this.isIdValue);
        }

        this.savedInstanceState = savedInstanceState;
        View root = inflater.inflate(R.layout.fragment_st_segment_info, container, false);

        this.database = ProconMobileDatabase.getInstance(this.getContext());
        // The thread is joined at once, so the UI thread waits until all three configurations are
        // read; the join also makes the values written on that thread visible here before the
        // adapter and tasks use them.
        Thread databaseThread = new Thread() {
            @Override
            public void run() {
                commonConfiguration = database.getConfigurationDAO().getConfiguration("COMMON");
                projectConfiguration = database.getProjectDAO().getProject(MainActivity.activeProject.getProject().getId());
                trackingConfig = database.getSegmentTrackingConfigurationDAO().getSegmentTrackingConfigurationForProject(MainActivity.activeProject.getProject().getId());
            }
        };
        databaseThread.start();
        try {
            databaseThread.join();
        } catch (InterruptedException e) {
            // On interruption the error is only logged and setup continues, so any configuration
            // not yet read stays null.
            ProconLogger.logError(e, this.getClass().getName());
        }

        //clear the floatingbutton
        MtcFloatingActionButton fab = ((MainActivity) this.getActivity()).getFloatingButton();
        if (fab != null) {
            // Hides the activity's shared floating button, which this screen does not use.
            fab.hide();
        }

        ImageButton back = root.findViewById(R.id.button_seg_info_back);
        back.setOnClickListener(new android.view.View.OnClickListener() {
            /**
             * When the back button is clicked, go back to the previous fragment
             */
            @Override
            public void onClick(android.view.View v) {
                // The on-screen back arrow follows the same navigation as the back key.
                backButtonPressed();
            }
        });

        this.loadingLayout = root.findViewById(R.id.layout_st_seg_info_loading);
        this.loadingProgress = loadingLayout.findViewById(R.id.progressBar_segment_info);
        this.warnImage = loadingLayout.findViewById(R.id.imageView_st_seg_info_warn);
        // Hidden at start; writeMessage shows it when loading fails.
        this.warnImage.setVisibility(View.GONE);
        this.messageView = loadingLayout.findViewById(R.id.text_st_seg_info_load);

        if (this.segment != null) {
            // With a segment already in hand there is nothing to load, so the loading panel is
            // hidden at once.
            this.loadingLayout.setVisibility(View.GONE);
        }

        //segement data List
        this.segmentInfoRecyclerView = root.findViewById(R.id.recyclerView_st_seg_info);
        this.segmentInfoRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // The adapter's language defaults to "en" and is replaced only by a non-null "language"
        // value in the common configuration; a JSON error is logged and keeps the default.
        String language = "en";
        if (this.commonConfiguration != null && this.commonConfiguration.getConfigAsJson() != null) {
            JSONObject common = this.commonConfiguration.getConfigAsJson();
            if (common.has("language") && !common.isNull("language")) {
                try {
                    language = common.getString("language");
                } catch (JSONException e) {
                    ProconLogger.logError(e, this.getClass().getName());
                }
            }
        }
        this.segmentInfoAdapter = new SegmentDataAdapter(segmentInfoList, this.trackingConfig, language, this.getActivity(), this) {

            /**
             * Is allowed to add image to the textinput
             */
            @Override
            public boolean allowAddImage(String columnTitle) {
                // Returns true only when every check passes: the project grants the edit right, a
                // segment is present, a column title is given, the status yields a non-empty image
                // column, and that column matches the title ignoring case. For example, image
                // column "Photo" and title "photo" give true; title "Notes" gives false.
                if (!StSegmentDataFragment.this.projectConfiguration.getProject().isHasSegmentTrackingEditRight()) {
                    return false;
                }
                if (StSegmentDataFragment.this.segment == null) {
                    return false;
                }
                if (columnTitle == null) {
                    return false;
                }
                String imageTitle = SegmentDataInputUtil.getImageColumnByStatus(StSegmentDataFragment.this.segment, StSegmentDataFragment.this.trackingConfig, this.getClass());
                if (imageTitle == null || imageTitle.length() <= 0) {
                    return false;
                }
                if (columnTitle.equalsIgnoreCase(imageTitle)) {
                    return true;
                }
                return false;
            }
        };
        this.segmentInfoRecyclerView.setAdapter(this.segmentInfoAdapter);

        //only load segment data if no segment was provided
        if (this.wasSegmentProvided == false) {
            //init taskrunner
            TaskRunner runner = new TaskRunner();

            //check the internetConnection
            InternetConnectionAvailableTask internetConnectionAvailableTask = new InternetConnectionAvailableTask(this.getContext(), this.projectConfiguration) {

                @Override
                public void onResultAvailable(boolean isInternetAvailable) {
                    // With a connection the segment is downloaded first and then read from the
                    // database; without one the database is read directly. Every branch ends in a
                    // database read, so the list is always filled from local storage.
                    if (isInternetAvailable) {
                        //download the segmentData
                        runner.executeAsync(new SegmentDataDownloadTask(StSegmentDataFragment.this.getContext(), StSegmentDataFragment.this.getActivity(), StSegmentDataFragment.this.projectConfiguration, StSegmentDataFragment.this.segmentId, StSegmentDataFragment.this.isIdValue, StSegmentDataFragment.this.trackingConfig) {
                            @Override
                            public void onDialogInputFailed() {
                                // The error text is shown first; if the database read that follows
                                // finds the segment, it hides the loading panel and with it this
                                // message.
                                StSegmentDataFragment.this.writeMessage(R.string.st_status_error_dialog);
                                //break download and try to read segment from database
                                StSegmentDataFragment.this.readSegmentDataFromDatabase(runner, StSegmentDataFragment.this.isIdValue);
                            }

                            @Override
                            public void onInternetConnectionMissing() {
                                StSegmentDataFragment.this.writeMessage(R.string.st_status_error_internet);
                                //break download and try to read segment from database
                                StSegmentDataFragment.this.readSegmentDataFromDatabase(runner, StSegmentDataFragment.this.isIdValue);
                            }

                            @Override
                            public void onPrepare() {
                                //Nothing to do
                            }

                            /**
                             * After task execution
                             */
                            @Override
                            public void onFinish() {
                                // The downloaded data is not used directly; the segment is read
                                // back from the database so every branch fills the list the same
                                // way.
                                StSegmentDataFragment.this.readSegmentDataFromDatabase(runner, StSegmentDataFragment.this.isIdValue);
                            }
                        });
                    } else {
                        StSegmentDataFragment.this.readSegmentDataFromDatabase(runner, StSegmentDataFragment.this.isIdValue);
                    }
                }
            };
            // The internet check, the download and the database read all go through this one
            // runner.
            runner.executeAsync(internetConnectionAvailableTask);
        }

        return root;
    }

    /**
     * Read the segment data from the database
     */
    private void readSegmentDataFromDatabase(TaskRunner runner, boolean isIdValue) {
        // Looks the segment up by id or by code, depending on isIdValue, within the active
        // project, and on success rebuilds the list shown by the adapter.
        runner.executeAsync(new BaseTask<Segment>() {

            /**
             * Read the segment data from database
             */
            @Override
            public Segment call() throws Exception {
                if (isIdValue) {
                    // The result is also stored in the segment field, so allowAddImage and
                    // backButtonPressed see the loaded segment.
                    segment = database.getSegmentDAO().getSegmentBySegmentId(segmentId, projectConfiguration.getProject().getId());
                } else {
                    segment = database.getSegmentDAO().getSegmentBySegmentCode(segmentId, projectConfiguration.getProject().getId());
                }
                return segment;
            }

            /**
             * Fill the list with the data of the loaded segment, or show an error if none was found
             */
            @Override
            public void onAfterTaskExecution(Segment arg) {
                if (arg != null) {
                    // The list is emptied first so that a repeated read replaces the entries
                    // instead of adding duplicates.
                    segmentInfoList.clear();
                    //Now build the list for the adapter
                    Map<String, JSONObject> dataMap = segment.getDataMap();
                    if (dataMap != null) {
                        dataMap.forEach((key, value) -> {
                            try {
                                // Same visibility rule as in handleInput: only an explicit
                                // "visualize" false hides an entry.
                                if (!value.has("visualize") || value.isNull("visualize") || (value.has("visualize") && value.getBoolean("visualize") == true)) {
                                    segmentInfoList.add(value);
                                }
                            } catch (JSONException e) {
                                ProconLogger.logError(e, this.getClass().getName());
                                return;
                            }
                        });
                    }
                    //sort the list
                    Collections.sort(segmentInfoList, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject o1, JSONObject o2) {
                            int sort1;
                            int sort2;
                            try {
                                // Entries sort in ascending "sortkey" order, and a missing key
                                // counts as 99. For example, keys 5, none and 120 come out as 5,
                                // the keyless entry (99), then 120.
                                sort1 = o1.has("sortkey") ? o1.getInt("sortkey") : 99;
                                sort2 = o2.has("sortkey") ? o2.getInt("sortkey") : 99;
                                return Integer.compare(sort1, sort2);
                            } catch (JSONException e) {
                                ProconLogger.logError(e, this.getClass().getName());
                                // A sortkey that cannot be read as an int is logged and the pair
                                // is treated as equal, so the sort still finishes.
                                return 0;
                            }
                        }
                    });

                    // Hiding the loading panel also hides any error message written earlier by a
                    // failed download.
                    loadingLayout.setVisibility(View.GONE);
                    segmentInfoAdapter.notifyDataSetChanged();
                } else {
                    // No segment with that id or code exists locally, so the loading panel stays
                    // visible with an error.
                    writeMessage(R.string.st_status_error_segment);
                }
            }

        });
    }

    /**
     * Write given string to message view
     */
    private void writeMessage(int stringRes) {
        // When the fragment is no longer attached to a context, nothing is changed; this avoids
        // resolving strings after a late task callback.
        if (this.getContext() == null) {
            return;
        }
        this.loadingProgress.setVisibility(View.GONE);
        this.warnImage.setVisibility(View.VISIBLE);
        this.messageView.setText(this.getContext().getResources().getString(stringRes));
    }


    /**
     * Back button pressed.
     */
    @Override
    public void backButtonPressed() {
        // Only STACK, CHANGE_STATUS and ACTION lead anywhere; any other value, including null,
        // leaves the screen unchanged.
        if (this.segmentDataReturnFragmentEnum == SegmentDataReturnFragmentEnum.STACK) {
            ProconLogger.logDebug("Back button clicked. Returning to segment tracking action fragment", this.getClass().getName());

            ((MainActivity) this.getActivity()).changeFragment(R.id.nav_st_stack,
                    StSegmentStackFragment.getConstructorArguments(this.user, this.segmentStackNew != null ? this.segmentStackNew : new ArrayList<>(), false, true));
        } else if (this.segmentDataReturnFragmentEnum == SegmentDataReturnFragmentEnum.CHANGE_STATUS) {
            ProconLogger.logDebug("Back button clicked. Returning to segment tracking change status fragment", this.getClass().getName());
            ((MainActivity) this.getActivity()).changeFragment(R.id.nav_st_change, StChangeStatusFragment.getConstructorArguments(this.user, null, this.segment.getSegmentId(), true));
        } else if (this.segmentDataReturnFragmentEnum == SegmentDataReturnFragmentEnum.ACTION) {
            ProconLogger.logDebug("Back button clicked. Returning to segment tracking action fragment", this.getClass().getName());
            ((MainActivity) this.getActivity()).changeFragment(R.id.nav_st_action, StActionSelectionFragment.getConstructorArguments(this.user, null, false));
        }
    }
}
