/*
 * Lists a segment's status changes, newest first, and lets the user reload them. The inputs are
 * user, segmentId and isIdValue, read from fragment arguments and then from saved state. Before
 * the list is built, a worker thread that the UI thread joins loads the project, the tracking
 * configuration and the display language. If an internet connection is available, data is
 * downloaded first; either way the list is then read from the local database. After that it is
 * sorted and pushed into the adapter on the UI thread. The refresh button repeats this path, and
 * back returns to the action selection fragment.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.model.IBackButtonListener;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.Segment;
import de.zalteto.procon.mobile.room.entity.SegmentStatusChange;
import de.zalteto.procon.mobile.room.entity.SegmentTrackingConfiguration;
import de.zalteto.procon.mobile.room.entity.SimpleUser;
import de.zalteto.procon.mobile.task.BaseTask;
import de.zalteto.procon.mobile.task.InternetConnectionAvailableTask;
import de.zalteto.procon.mobile.task.SegmentStatusChangeDataDownloadTask;
import de.zalteto.procon.mobile.task.ServerRequestTask;
import de.zalteto.procon.mobile.task.TaskRunner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class StStatusChangeFragment extends Fragment implements IBackButtonListener {

    private RecyclerView statusChangeRecyclerView;
    private StStatusChangeAdapter statusChangeAdapter;
    /**
     * Starts empty so the adapter has a list at creation; loaded data later replaces it through
     * setStatusChangeList.
     */
    private List<SegmentStatusChange> statusChangeList = new ArrayList<>();
    private Bundle savedInstanceState;
    private SimpleUser user;
    private String segmentId;
    /**
     * True means segmentId already is the segment's id; false means it is a segment code that must
     * be looked up in the database first.
     */
    private boolean isIdValue;
    private ProconMobileDatabase database;
    private ProjectConfiguration projectConfiguration;
    private SegmentTrackingConfiguration trackingConfig;
    /**
     * Taken from the "language" entry of the COMMON configuration, otherwise from the device
     * locale limited to de, en or es.
     */
    private String language;
    private TextView segmentIdView;
    private ProgressBar refreshProgress;

    /**
     * Reads the arguments from the given bundle and stores them in the instance variables.
     */
    private void handleInput(Bundle arg) {
        // A missing user or segmentId keeps the current value, but a missing isIdValue resets it
        // to false. Because this runs for the arguments and then for saved state, saved values
        // win.
        if(arg != null && !arg.isEmpty()){
            if(arg.containsKey("user")) {
                Serializable s = arg.getSerializable("user");
                if (s != null) {
                    this.user = (SimpleUser) s;
                }
            }
            if(arg.containsKey("isIdValue")) {
                isIdValue =  arg.getBoolean("isIdValue");
            }else{
                isIdValue = false;
            }
            if(arg.containsKey("segmentId")) {
                segmentId = arg.getString("segmentId");
            }
        }
    }

    public static Bundle getConstructorArguments(SimpleUser user, String segmentId , boolean isIdValue) {
        // Only isIdValue is not enough to build a bundle, e.g. (null, null, true) returns null,
        // while (null, "S1", false) returns a bundle with segmentId and isIdValue.
        if(user != null || segmentId != null){
            Bundle result = new Bundle();
            if(user != null) {
                result.putSerializable("user", user);
            }
            if(segmentId != null) {
                result.putString("segmentId", segmentId);
            }
            result.putBoolean("isIdValue", isIdValue);
            return result;
        }
        return null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (user != null) {
            outState.putSerializable("user", user);
        }
        if (segmentId != null) {
            outState.putString("segmentId", segmentId);
        }
        outState.putBoolean("isIdValue", isIdValue);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before the saved state so that values restored from saved state
        // override them.
        handleInput(this.getArguments());

        if(savedInstanceState == null){
            savedInstanceState = new Bundle();
        }else{
            handleInput(savedInstanceState);
        }

        // Copies values known only from the arguments into the bundle so it holds the full input
        // set.
        if(user != null &&  !savedInstanceState.containsKey("user")){
            savedInstanceState.putSerializable("user", user);
        }
        if(segmentId != null &&  !savedInstanceState.containsKey("segmentId")){
            savedInstanceState.putString("segmentId", segmentId);
        }
        if(!savedInstanceState.containsKey("isIdValue")){
            savedInstanceState.putBoolean("isIdValue", isIdValue);
        }
        this.savedInstanceState = savedInstanceState;
        View rootView = inflater.inflate(R.layout.fragment_st_view_status_changes, container, false);

        // The hosting activity must be a MainActivity for this cast to succeed.
        final FloatingActionButton floatingButton = ((MainActivity)getActivity()).getFloatingButton();
        if(floatingButton != null) {
            floatingButton.hide();
        }

        // Database access runs on its own thread, but the join below makes the UI thread wait for
        // it. This ensures projectConfiguration, trackingConfig and language are set before the
        // adapter is created. If the wait is interrupted, those fields may still be unset.
        final Thread t = new Thread() {
            public void run() {
                database = ProconMobileDatabase.getInstance(getContext());
                // Depends on MainActivity.activeProject being set; a null project configuration
                // would make the next line throw.
                projectConfiguration = database.getProjectDAO().getProject(MainActivity.activeProject.getProject().getId());
                trackingConfig = database.getSegmentTrackingConfigurationDAO().getSegmentTrackingConfigurationForProject(projectConfiguration.getProject().getId());
                Configuration configuration = database.getConfigurationDAO().getConfiguration("COMMON");
                if(configuration != null && configuration.getConfigAsJson().has("language")){
                    try {
                        language = configuration.getConfigAsJson().getString("language");
                        ProconLogger.logDebug("Identified language " + language, getClass().getName());
                        // Returning skips the locale fallback; on a JSONException the code falls
                        // through to it instead.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                final String defaultLang = Locale.getDefault().getLanguage();
                ProconLogger.logDebug("Display language is " + defaultLang,getClass().getName());
                // An unsupported locale falls back to English, e.g. "fr" gives "en", while "de"
                // stays "de".
                switch (defaultLang.toLowerCase()) {
                    case "de":
                        language = "de";
                        break;
                    case "en":
                        language = "en";
                        break;
                    case "es":
                        language = "es";
                        break;
                    default:
                        language = "en";
                }
            }
        };
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            ProconLogger.logError(e, StStatusChangeFragment.class.getName());
        }

        segmentIdView = rootView.findViewById(R.id.text_st_sc_segment_id);
        // Shows the raw input, which may be a segment code; it is replaced by the resolved id once
        // a database lookup finds the segment.
        segmentIdView.setText(this.segmentId);

        final ImageButton backButton = rootView.findViewById(R.id.button_sel_action_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backButtonPressed();
            }
        });


        statusChangeRecyclerView = rootView.findViewById(R.id.recyclerView_st_status_changes);
        statusChangeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        statusChangeAdapter = new StStatusChangeAdapter(statusChangeList, trackingConfig, language, getActivity(), user, segmentId, isIdValue);
        statusChangeRecyclerView.setAdapter(statusChangeAdapter);

        refreshProgress = rootView.findViewById(R.id.progressBar_st_sc_refresh);
        final TaskRunner runner = new TaskRunner();
        // Online, the download runs and its onFinish reads the database; offline, the database is
        // read directly. Both paths end in updateRecycleViews.
        runner.executeAsync(new InternetConnectionAvailableTask(getContext(), projectConfiguration) {
            @Override
            public void onResultAvailable(boolean result) {
                if (result) {
                    runner.executeAsync(getSegmentStatusChangeDownloadTask(runner));
                } else {
                   readSegmentStatusChangeDataFromDatabase(runner);
                }
            }
        });

        final ImageButton refreshButton = rootView.findViewById(R.id.button_st_sc_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Made visible here and hidden again in updateRecycleViews after the reload.
                refreshProgress.setVisibility(View.VISIBLE);
                runner.executeAsync(new InternetConnectionAvailableTask(getContext(), projectConfiguration) {
                    @Override
                    public void onResultAvailable(boolean result) {
                        if (result) {
                            runner.executeAsync(getSegmentStatusChangeDownloadTask(runner));
                        } else {
                            readSegmentStatusChangeDataFromDatabase(runner);
                        }
                    }
                });
            }
        });

        return rootView;
    }

    /**
     * The query runs in call() on the runner, and its result is handed to onAfterTaskExecution.
     */
    private void readSegmentStatusChangeDataFromDatabase(final TaskRunner runner) {
        runner.executeAsync(new BaseTask<List<SegmentStatusChange>>() {
            @Override
            public void onAfterTaskExecution(List<SegmentStatusChange> result) {
                updateRecycleViews(result);
            }

            @Override
            public List<SegmentStatusChange> call() throws Exception {
                // Stays empty when a segment code matches no segment, so the query then runs with
                // that empty id.
                String segmentIdForRequest = "";
                if (isIdValue) {
                    segmentIdForRequest = segmentId;
                } else {
                    final Segment seg = database.getSegmentDAO().getSegmentBySegmentCode(segmentId, projectConfiguration.getProject().getId());
                    if (seg != null) {
                        segmentIdForRequest = seg.getSegmentId();
                        final FragmentActivity activity = getActivity();
                        if (activity != null) {
                            // call() does not run on the UI thread, so the view change is posted;
                            // getActivity() is null once the fragment is detached, and then the
                            // update is skipped.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    segmentIdView.setText(seg.getSegmentId());
                                }
                            });
                        }
                    }
                }
                return database.getSegmentStatusChangeDAO().getSegmentStatusChangesForSegment(segmentIdForRequest, projectConfiguration.getProject().getId());
            }
        });
    }

    private ServerRequestTask getSegmentStatusChangeDownloadTask(final TaskRunner runner) {
        // Receives the same segmentId and isIdValue as the database read, so the download and the
        // later lookup use the same segment.
        return new SegmentStatusChangeDataDownloadTask(getContext(), getActivity(), projectConfiguration, segmentId, isIdValue) {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onDialogInputFailed() {
                Toast.makeText(StStatusChangeFragment.this.getContext(), StStatusChangeFragment.this.getResources().getString(R.string.error_user_data_incorrect), Toast.LENGTH_LONG).show();
                ProconLogger.logDebug("Dialog input failed on segment status change download task", getClass().getName());
            }

            @Override
            public void onInternetConnectionMissing() {
                Toast.makeText(StStatusChangeFragment.this.getContext(), StStatusChangeFragment.this.getResources().getString(R.string.error_missing_internet_connection), Toast.LENGTH_LONG).show();
                ProconLogger.logDebug("Missing internet connection on segment status download task", getClass().getName());
            }

            @Override
            public void onFinish() {
                // Downloaded data is never shown directly; the list is always reloaded from the
                // database after the download finishes.
                readSegmentStatusChangeDataFromDatabase(runner);
            }
        };
    }


    private void updateRecycleViews(List<SegmentStatusChange> segmentStatusChangeList) {

        //Sort status changes according to timestamps, newest first
        Collections.sort(segmentStatusChangeList, new Comparator<SegmentStatusChange>() {
            public int compare(SegmentStatusChange sc1, SegmentStatusChange sc2) {
                if (sc1.getChangedAt() == null && sc2.getChangedAt() == null) {
                    return 0;
                }else if(sc1.getChangedAt() == null){
                    return 1;
                }else if(sc2.getChangedAt() == null){
                    return -1;
                }else {
                    return (sc1.getChangedAt().compareTo(sc2.getChangedAt()))*-1;
                }
            }
        });

        // The data is handed over first, then the adapter is notified and the progress bar hidden
        // on the UI thread.
        statusChangeAdapter.setStatusChangeList(segmentStatusChangeList);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusChangeAdapter.notifyDataSetChanged();
                refreshProgress.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void backButtonPressed() {
        // The segment is not passed back, so only the user carries over to the action selection
        // fragment.
        ProconLogger.logDebug("Back button clicked. Returning to segment tracking action fragment", getClass().getName());
        ((MainActivity) getActivity()).changeFragment(R.id.nav_st_action,StActionSelectionFragment.getConstructorArguments(user,null,false));
    }
}
