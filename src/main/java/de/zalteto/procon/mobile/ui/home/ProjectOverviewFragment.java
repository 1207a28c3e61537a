/*
 * Decides which project this screen serves and then either opens the configuration, forwards a
 * share link to the web view or ring damage views, or shows the project's stored data in two
 * lists. Database reads run on short worker threads that the UI thread immediately joins, so the
 * fields those threads fill (project data, configuration, DAOs, language) are set before the code
 * after each join reads them. The overview path then builds two adapters over the two ProjectData
 * holders and starts a server request task. That task deletes and rewrites the project's stored
 * data, sorts it, and swaps it into the same holders on the UI thread. getServerRequestTask relies
 * on projectConfiguration, dataDAO and language having been filled by onViewCreated's worker
 * thread first.
 */
package de.zalteto.procon.mobile.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.dao.ProconDataDAO;
import de.zalteto.procon.mobile.room.dao.ProjectDAO;
import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.ProconData;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.ProjectDashboard;
import de.zalteto.procon.mobile.room.entity.ProjectData;
import de.zalteto.procon.mobile.task.ConfigurationSyncTask;
import de.zalteto.procon.mobile.task.ServerRequestTask;
import de.zalteto.procon.mobile.task.TaskRunner;
import de.zalteto.procon.mobile.ui.config.ConfigurationFragment;
import de.zalteto.procon.mobile.ui.ringdamage.RingDamageDetailsFragment;
import de.zalteto.procon.mobile.ui.webview.WebviewFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment shows an overview of selected transferred PROCON data (see also {@link ProconData}).
 */
public class ProjectOverviewFragment extends Fragment
{
    /**
     * List of non-ring entries, backed by generalDataAdapter over generalProjectData.
     */
    private RecyclerView generalDataRecyclerView;
    private ProconDataAdapter generalDataAdapter;
    /**
     * List of ring damage entries, backed by ringDataAdapter over ringProjectData.
     */
    private RecyclerView ringDataRecyclerView;
    private ProconDataAdapter ringDataAdapter;
    /**
     * Visible while a server request runs; hidden by the task callbacks or after the lists are
     * refreshed.
     */
    private ProgressBar refreshProgress;

    /**
     * Holders created in onViewCreated's worker thread and kept for the fragment's life;
     * updateRecycleViews replaces their lists rather than the objects, so the adapters keep
     * pointing at them.
     */
    private ProjectData generalProjectData = null;
    private ProjectData ringProjectData = null;

    /**
     * Language code sent as the lang parameter of the server request; set from the COMMON
     * configuration or from the device locale.
     */
    private String language;

    /**
     * Filled in onViewCreated's worker thread and read by every server request task, which needs
     * its project id and name.
     */
    private ProjectConfiguration projectConfiguration;
    private ProjectDAO projectDAO;
    private ProconDataDAO dataDAO;

    /* Default fragment methods */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_project_overview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Get intent
        Intent intent = getActivity().getIntent();

        // Check for active project
        Thread projectDataThread;
        // The project chosen in MainActivity wins; otherwise the stored favorite or last active
        // project is looked up, which blocks until that lookup thread ends.
        ProjectDashboard myProject = MainActivity.activeProject != null ? MainActivity.activeProject : getFavoriteProject();

        // getFavoriteProject returns null when no projects or dashboards are stored or no
        // dashboard matches the chosen id, so the user is sent to configuration.
        if (myProject == null)
        {
            // Open configuration, if project is null
            ProconLogger.logDebug("Active project is null. Opening configuration fragment", getClass().getName());

            ((MainActivity) getActivity()).changeFragment(R.id.nav_config, null);
            ((MainActivity) getActivity()).setAppBarTitle(getResources().getString(R.string.menu_config), false);
        }
        else if (isValidShareLink(myProject))
        {
            // Forward sharing link content
            Uri shareContent = intent.getData();

            // Assigned on every branch below; nextArgs stays null for the plain ring damage
            // overview.
            int nextFragmentId;
            Bundle nextArgs = null;

            ProconLogger.logDebug("Is a valid share link. Forwarding " + shareContent.toString(), getClass().getName());

            // Check if navigation should target to web view or ring damage detail view
            if (shareContent.getLastPathSegment() != null &&
                    (shareContent.getLastPathSegment().equals("popup") ||
                    shareContent.getLastPathSegment().equals("PrChartPopUpPage") ||
                    shareContent.getLastPathSegment().equals("dashboard") ||
                    shareContent.getLastPathSegment().equals("PrDashBoardPage")))
            {
                // These four suffixes go to the web view; PrRingDamagePage, which isValidShareLink
                // also accepts, falls to the ring damage branch.
                ProconLogger.logDebug("Forward to web view...", getClass().getName());

                nextFragmentId = R.id.nav_slideshow;
                nextArgs = WebviewFragment.getConstructorArguments(null, shareContent);
            }
            else
            {
                ProconLogger.logDebug("Forward to ring damage fragment...", getClass().getName());

                // Optional ring id; without it the ring damage overview opens instead of a single
                // ring.
                String ringString = shareContent.getQueryParameter("ring");

                if (ringString == null)
                {
                    nextFragmentId = R.id.nav_rd_view;
                }
                else
                {
                    // Stays null when parsing fails, so a value such as "abc" falls back to the
                    // overview, while "12" opens the details of ring 12.
                    Integer ringId = null;

                    try
                    {
                        ringId = Integer.parseInt(ringString);
                    }
                    catch (NumberFormatException exception)
                    {
                    }

                    if (ringId == null)
                    {
                        nextFragmentId = R.id.nav_rd_view;
                    }
                    else
                    {
                        nextFragmentId = R.id.nav_rd_view_details;
                        // Only the ring id is passed; the other two constructor arguments are
                        // null.
                        nextArgs = RingDamageDetailsFragment.getConstructorArguments(ringId, null, null);
                    }
                }
            }

            // Change the view
            ((MainActivity) getActivity()).changeFragment(nextFragmentId, nextArgs);

            // Reset intent after content forward, if e.g. the back button is used.
            ((MainActivity) getActivity()).resetIntent();
        }
        else
        {
            // Create reference to database
            final boolean[] isSegmentTrackingDevice = new boolean[]{false}; // Write in thread
            // Effectively final copy so the anonymous thread class can read the project.
            final ProjectDashboard currentProject = myProject;

            // The database is read on a separate thread and then joined, so the UI thread waits
            // but the fields below are populated before the adapters are built.
            projectDataThread = new Thread()
            {
                public void run()
                {
                    // The DAO fields are kept because the server request task writes through
                    // dataDAO later.
                    ProconMobileDatabase database = ProconMobileDatabase.getInstance(getContext());

                    // Get DAOs
                    projectDAO = database.getProjectDAO();
                    dataDAO = database.getProconDataDAO();

                    // May be null when the project has no stored data yet; each use below then
                    // falls back to the dashboard's project and an empty list.
                    ProjectData allData = projectDAO.getProjectProconData(currentProject.getProject().getId());

                    generalProjectData = new ProjectData();
                    generalProjectData.setProject(allData == null ? currentProject.getProject() : allData.getProject());
                    // getProconData(false) gives the non-ring entries and getProconData(true)
                    // below the ring entries, splitting one stored list across the two views.
                    generalProjectData.setData(allData == null ? new ArrayList<>() : allData.getProconData(false));

                    ringProjectData = new ProjectData();
                    ringProjectData.setProject(allData == null ? currentProject.getProject() : allData.getProject());
                    ringProjectData.setData(allData == null ? new ArrayList<>() : allData.getProconData(true));

                    // Get project configuration
                    projectConfiguration = projectDAO.getProject(currentProject.getProject().getId());

                    // Check language
                    Configuration common = database.getConfigurationDAO().getConfiguration("COMMON");
                    // commonConfig is null only when common is null, which the common != null
                    // checks below guard.
                    JSONObject commonConfig = common == null ? null : common.getConfigAsJson();
                    boolean languageFound = false;

                    // A language value that cannot be read as a string is logged and leaves
                    // languageFound false, so the locale fallback still runs.
                    if (common != null && commonConfig.has("language"))
                    {
                        try
                        {
                            language = commonConfig.getString("language");

                            ProconLogger.logDebug("Identified language " + language, getClass().getName());
                            languageFound = true;
                        }
                        catch (JSONException exception)
                        {
                            exception.printStackTrace();
                        }
                    }

                    // Fall back to the display language of the device
                    if (!languageFound)
                    {
                        // Only de, en and es are passed through; any other device language, for
                        // example "fr", becomes "en".
                        String locale = Locale.getDefault().getLanguage();
                        ProconLogger.logDebug("Display language is " + locale, getClass().getName());

                        switch (locale.toLowerCase())
                        {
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

                    // Check for segment tracking
                    if (common != null && commonConfig.has("isSegmentTrackingDevice"))
                    {
                        try
                        {
                            // Written through a one-element array because the anonymous class
                            // cannot assign a local variable of onViewCreated.
                            isSegmentTrackingDevice[0] = commonConfig.getBoolean("isSegmentTrackingDevice");
                        }
                        catch (JSONException exception)
                        {
                            exception.printStackTrace();
                        }
                    }
                }
            };

            // Start task and wait for project id
            projectDataThread.start();

            try
            {
                // On interruption the error is only logged and the code continues with whatever
                // the thread had set so far.
                projectDataThread.join();
            }
            catch (InterruptedException exception)
            {
                ProconLogger.logError(exception, ProjectOverviewFragment.class.getName());
            }

            // Hide floating button
            FloatingActionButton floatingButton = ((MainActivity)getActivity()).getFloatingButton();
            // The overview shows no floating action button.
            if(floatingButton != null)
            {
                floatingButton.hide();
            }

            // On open the app: if tracking device nav st user, else nav home
            if (isSegmentTrackingDevice[0] && ((MainActivity) getActivity()).isJustStarted())
            {
                ((MainActivity) getActivity()).changeFragment(R.id.nav_st_user, null);
            }
            else
            {
                // Set title of app bar
                ((MainActivity)getActivity()).setAppBarTitle(myProject.getProject().getName(), true);

                // recyclerView_po_general
                generalDataRecyclerView = view.findViewById(R.id.recyclerView_po_general);
                // Each list gets its own vertical layout manager.
                generalDataRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                // The adapter keeps this holder, so later setData calls on it plus a notify are
                // enough to refresh the list.
                generalDataAdapter = new ProconDataAdapter(generalProjectData, getContext(), (MainActivity) getActivity());
                generalDataRecyclerView.setAdapter(generalDataAdapter);

                // recyclerView_po_ring
                ringDataRecyclerView = view.findViewById(R.id.recyclerView_po_ring);
                ringDataRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                ringDataAdapter = new ProconDataAdapter(ringProjectData, getContext(), (MainActivity) getActivity());
                ringDataRecyclerView.setAdapter(ringDataAdapter);

                // Configure refresh button and refresh handler
                refreshProgress = view.findViewById(R.id.progressBar_po_refresh);
                // A first server refresh runs as soon as the overview opens, without user action.
                TaskRunner runner = new TaskRunner();
                runner.executeAsync(getServerRequestTask());

                // Each click builds a new task through getServerRequestTask and runs it on the
                // same runner.
                ImageButton refreshButton = view.findViewById(R.id.button_po_refresh);
                refreshButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ProconLogger.logDebug("Executing refresh", getClass().getName());

                        runner.executeAsync(getServerRequestTask());
                    }
                });
            }
        }

        // The parent implementation runs after all branches, including those that already switched
        // to another fragment.
        super.onViewCreated(view, savedInstanceState);
    }

    /* Fragment internals */

    /**
     * This function checks if the intent contains a valid shared link adressing this fragment at the Android device.
     * This is only true if the link view is provided by the Android device itself and one of the correct url suffixes
     * is used.
     *
     * @param myProject Project the link has to match.
     * @return <code>True</code> only if a valid shared link is provided.
     */
    private boolean isValidShareLink(ProjectDashboard myProject)
    {
        Intent intent = getActivity().getIntent();
        // Starts valid; each failed check below sets it false, and any false result also resets
        // the intent.
        boolean isValid = true;

        // Check intent and data
        if (intent.getAction() == null || !intent.getAction().equals(Intent.ACTION_VIEW) || intent.getData() == null)
        {
            // Only ACTION_VIEW intents that carry a URI can be share links.
            isValid = false;
        }
        else
        {
            ProconLogger.logDebug("Check share link: Intent is correct", getClass().getName());

            Uri data = intent.getData();
            // Name of the project the link was created for; it must equal the stored name of the
            // chosen project.
            String activeProjectName = data.getQueryParameter("activeProject");

            // Check projectName
            if (activeProjectName == null)
            {
                isValid = false;
            }
            else
            {
                // One-element array so the worker thread can hand its result back to this method.
                final ProjectConfiguration[] currentProject = new ProjectConfiguration[1];

                // Create reference to database
                Thread findProjectTask = new Thread()
                {
                    public void run()
                    {
                        ProconMobileDatabase database = ProconMobileDatabase.getInstance(getContext());
                        ProjectDAO projectDAO = database.getProjectDAO();
                        // The stored configuration is read by id on a worker thread that is joined
                        // at once, so this method blocks until the read ends.
                        currentProject[0] = projectDAO.getProject(myProject.getProject().getId());
                    }
                };

                // Start task and wait for project id
                findProjectTask.start();

                try
                {
                    findProjectTask.join();
                }
                catch (InterruptedException exception)
                {
                    ProconLogger.logError(exception, getClass().getName());
                }

                // A missing stored project or a different name rejects the link and tells the user
                // with a toast.
                if (currentProject[0] == null || !activeProjectName.equals(currentProject[0].getProject().getName()))
                {
                    Toast.makeText(getContext(), R.string.link_error_project, Toast.LENGTH_LONG).show();
                    ProconLogger.logDebug("The project contained in the link does not match any project of the user in the database because" +
                            " current project is null or the project names do not match", getClass().getName());

                    isValid = false;
                }
                else
                {
                    // A null path is treated as empty so the prefix check below cannot throw.
                    String linkPath = data.getPath() == null ? "" : data.getPath();
                    ServerConfiguration serverConfiguration = new ServerConfiguration();

                    try
                    {
                        serverConfiguration.setValuesFromJson(currentProject[0].getConfiguration().getConfigAsJson());

                        // Host is compared case-insensitively and the link path must begin with
                        // the server URL's path; with a server path "/procon/", a link path
                        // "/procon/popup" matches while "/other/popup" does not.
                        Uri serverUri = Uri.parse(serverConfiguration.getServerUrl());
                        String serverPath = serverUri.getPath() == null ? "" : serverUri.getPath();
                        boolean matchesServer = serverUri.getHost() != null &&
                                serverUri.getHost().equalsIgnoreCase(data.getHost()) &&
                                linkPath.startsWith(serverPath);

                        // Links to another server or path are rejected with the same toast as a
                        // project mismatch.
                        if (!matchesServer)
                        {
                            Toast.makeText(getContext(), R.string.link_error_project, Toast.LENGTH_LONG).show();
                            ProconLogger.logDebug("The project contained in the link does not match any project of the user " +
                                    "in the database", getClass().getName());

                            isValid = false;
                        }
                        else
                        {
                            // Check last url suffixes
                            isValid = data.getLastPathSegment() != null &&
                                    (data.getLastPathSegment().equals("popup") || data.getLastPathSegment().equals("PrChartPopUpPage") ||
                                            data.getLastPathSegment().equals("dashboard") || data.getLastPathSegment().equals("PrDashBoardPage") || data.getLastPathSegment().equals("PrRingDamagePage"));
                        }
                    }
                    catch (JSONException exception)
                    {
                        // An unreadable stored server configuration rejects the link.
                        ProconLogger.logError(exception, getClass().getName());

                        isValid = false;
                    }
                }
            }
        }

        // Resetting here means a later call of this fragment no longer sees the rejected link.
        if (!isValid)
        {
            // Reset intent. From now on, the fragment is activated by MainActivity again.
            ((MainActivity) getActivity()).resetIntent();
        }

        return isValid;
    }

    /**
     * Builds a fresh task bound to the current projectConfiguration; the overridden callbacks
     * drive refreshProgress and the request itself fills the lists.
     */
    private ServerRequestTask getServerRequestTask()
    {
        return new ServerRequestTask(getContext(), getActivity(), projectConfiguration)
        {
            @Override
            public void performDataRequest(ServerConfiguration serverConfig, ConfigurationSyncTask syncTask)
            {
                // Project name and language are read when the request runs, so they reflect the
                // fields at that moment.
                final String project = projectConfiguration.getProject().getName();
                final String language = ProjectOverviewFragment.this.language;
                HttpURLConnection httpConnection = null;

                try
                {
                    // The project name is URL-encoded, so "My Proj" is sent as "My+Proj"; the
                    // language code is appended as is.
                    String dataRequestUrl = serverConfig.getServerUrl() + "project/overview?project=" +
                            URLEncoder.encode(project, "UTF-8") + "&lang=" +
                            language;

                    // The access token is appended after logging so that it does not end up in the log
                    ProconLogger.logDebug("Data request url: " + dataRequestUrl, getClass().getName());

                    httpConnection = (HttpURLConnection) new URL(dataRequestUrl + "&auth=" +
                            serverConfig.getAccessToken()).openConnection();
                    httpConnection.setRequestMethod("GET");
                    // Connecting longer than 5000 ms raises SocketTimeoutException, handled below
                    // with the missing-connection toast.
                    httpConnection.setConnectTimeout(5000);
                    httpConnection.connect();

                    int responseCode = httpConnection.getResponseCode();

                    ProconLogger.logDebug("Data request response code: " + responseCode, getClass().getName());

                    // Any other response code leaves both stored data and lists unchanged.
                    if (responseCode == HttpURLConnection.HTTP_OK)
                    {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
                        StringBuffer responseContent = new StringBuffer();
                        String responseLine;

                        // readLine drops the line breaks; joining the lines keeps the JSON
                        // parseable.
                        while ((responseLine = reader.readLine()) != null)
                        {
                            responseContent.append(responseLine);
                        }
                        reader.close();

                        JSONObject requestedData = new JSONObject(responseContent.toString());

                        // A response with neither section returns before deleting anything, so the
                        // old data stays.
                        if(!requestedData.has("general") && !requestedData.has("ring"))
                        {
                            return;
                        }

                        // All stored entries of the project are removed before the new ones are
                        // written, so a section missing from the response ends up empty.
                        ProjectOverviewFragment.this.dataDAO.deleteProconDataByProject(projectConfiguration.getProject().getId());

                        // Update general data
                        List<ProconData> updatedGeneralProconData = new ArrayList<ProconData>();

                        if (requestedData.has("general") && requestedData.getJSONArray("general") != null)
                        {
                            // The ring flag passed here is stored on every written entry and
                            // decides which list it appears in.
                            updatedGeneralProconData.addAll(writeProjectData(requestedData.getJSONArray("general"),false));
                        }

                        // Update ring damage data
                        List<ProconData> updatedRingProconData = new ArrayList<ProconData>();

                        if (requestedData.has("ring") && requestedData.getJSONArray("ring") != null)
                        {
                            updatedRingProconData.addAll(writeProjectData(requestedData.getJSONArray("ring"), true));
                        }

                        // Update recycle views
                        updateRecycleViews(updatedGeneralProconData, updatedRingProconData);
                    }
                }
                catch (UnknownHostException e)
                {
                    // The toast is posted through runOnUiThread so it is shown on the UI thread
                    // whichever thread runs the request.
                    ProjectOverviewFragment.this.getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(ProjectOverviewFragment.this.getContext(),
                                    ProjectOverviewFragment.this.getResources().getString(R.string.error_missing_internet_connection),
                                    Toast.LENGTH_LONG).show();
                            ProconLogger.logDebug("Unknown host exception", getClass().getName());
                        }
                    });

                    ProconLogger.logError(e, ConfigurationSyncTask.class.getName());
                }
                catch (MalformedURLException exception)
                {
                    ProconLogger.logError(exception, ProjectOverviewFragment.class.getName());

                    String message = "Generated Url is not valid: " + exception.getMessage();
                }
                catch (SocketTimeoutException exception)
                {
                    ProconLogger.logError(exception, ProjectOverviewFragment.class.getName());

                    ProjectOverviewFragment.this.getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(ProjectOverviewFragment.this.getContext(),
                                    ProjectOverviewFragment.this.getResources().getString(R.string.error_missing_internet_connection),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
                catch (ProtocolException exception)
                {
                    ProconLogger.logError(exception, ProjectOverviewFragment.class.getName());

                    String message = "Error while querying data from the PROCON server: " + exception.getMessage();
                }
                catch (IOException exception)
                {
                    ProconLogger.logError(exception, ProjectOverviewFragment.class.getName());

                    String message = "Error while querying data from the PROCON server: " + exception.getMessage();
                }
                catch (JSONException exception)
                {
                    ProconLogger.logError(exception, ProjectOverviewFragment.class.getName());

                    String message = "Error while reading data provided by the PROCON server: " + exception.getMessage();
                }
                finally
                {
                    // The connection is closed on every path, including the early return and all
                    // caught errors.
                    if (httpConnection != null)
                    {
                        httpConnection.disconnect();
                    }
                }
            }

            @Override
            public void onDialogInputFailed()
            {
                ProconLogger.logDebug("Dialog input failed", getClass().getName());
                // Hides the progress bar when the task reports failed dialog input.
                ProjectOverviewFragment.this.refreshProgress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onInternetConnectionMissing()
            {
                Toast.makeText(ProjectOverviewFragment.this.getContext(),
                        ProjectOverviewFragment.this.getResources().getString(R.string.error_missing_internet_connection),
                        Toast.LENGTH_LONG).show();
                ProconLogger.logDebug("Missing internet connection on server task", getClass().getName());

                // The request is not made in this case, so the progress bar is hidden here.
                ProjectOverviewFragment.this.refreshProgress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPrepare()
            {
                // Shows the progress bar when the task starts.
                ProjectOverviewFragment.this.refreshProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish()
            {
                // Hides the progress bar when the task reports it has finished.
                ProjectOverviewFragment.this.refreshProgress.setVisibility(View.INVISIBLE);
            }
        };
    }

    /**
     * This method updates the data shown by the two recycle views.
     * <p>
     * The data is sorted by its sort key; entries without a sort key are placed at the end.
     *
     * @param updatedGeneralProconData New general project data.
     * @param updatedRingProconData    New ring damage data.
     */
    private void updateRecycleViews(List<ProconData> updatedGeneralProconData, List<ProconData> updatedRingProconData)
    {
        // Entries without a sort key count as 99999, so keys 3, none, 1 sort as 1, 3, none; a key
        // above 99999 sorts after the keyless entries.
        Comparator<ProconData> comparator = new Comparator<ProconData>()
        {
            @Override
            public int compare(ProconData o1, ProconData o2)
            {
                Long o1Order = o1.getSortkey() == null ? 99999 : o1.getSortkey();
                Long o2Order = o2.getSortkey() == null ? 99999 : o2.getSortkey();
                return Long.compare(o1Order, o2Order);
            }
        };

        // Collections.sort is stable, so entries with equal keys keep the order the server sent.
        Collections.sort(updatedGeneralProconData, comparator);
        Collections.sort(updatedRingProconData, comparator);

        // These are the same ProjectData objects the adapters were built with, so the notification
        // below makes them show the new lists.
        // Notify recycler view that data changed
        FragmentActivity activity = getActivity();
        // Without an attached activity there is no UI thread to post to, and the lists are not
        // updated.
        if (activity == null)
        {
            return;
        }
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Lists are swapped on the UI thread together with the notify calls, so the
                // adapters never see new data without being told.
                generalProjectData.setData(updatedGeneralProconData);
                ringProjectData.setData(updatedRingProconData);
                generalDataAdapter.notifyDataSetChanged();
                ringDataAdapter.notifyDataSetChanged();
                refreshProgress.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * This method writes the requested data from the server and stores it to the local database.
     * <p>
     * This is just an update of project data and no initialization of the database, that means the project has to
     * exist in the database already.
     *
     * @param dataAsJson JSON array possibly being passed by the json object resulting from the server request.
     * @param ringData   <code>True</code> if the passed arrays contain ring damage data.
     * @return List of created data card objects for the project.
     * @see ProconData
     */
    private List<ProconData> writeProjectData(JSONArray dataAsJson, boolean ringData) throws JSONException
    {
        // Each card is written to the database as it is read and also collected for the return
        // value.
        ProconLogger.logDebug("Writing project data: " + dataAsJson.toString(), getClass().getName());

        List<ProconData> proconDataList = new ArrayList<ProconData>();

        // Traverse through cards
        for (int dataCardIndex = 0; dataCardIndex < dataAsJson.length(); dataCardIndex++)
        {
            JSONObject dataCard = dataAsJson.getJSONObject(dataCardIndex);

            // A card without a name throws JSONException, stopping the loop; cards written before
            // it stay in the database.
            String key = dataCard.getString("name");
            String value = dataCard.has("value") ? dataCard.getString("value") : "";
            String unit = dataCard.has("unit") ? dataCard.getString("unit") : "";
            // A missing sort key stays null, which updateRecycleViews sorts to the end.
            Long sortkey = dataCard.has("sortkey") ? dataCard.getLong("sortkey") : null;

            // The entry is tied to the current project's id, so this needs projectConfiguration
            // set.
            ProconData createdProconData = new ProconData(key, value, unit, sortkey, ringData, projectConfiguration.getProject().getId());
            dataDAO.addProconData(createdProconData);
            proconDataList.add(createdProconData);
        }

        return proconDataList;
    }

    /**
     * Returns the dashboard of the configured favorite project, or of the last active one, or
     * null; it blocks the caller until its database thread ends.
     */
    private ProjectDashboard getFavoriteProject()
    {
        // Create reference to database
        ProjectDashboard[] favoriteProject = new ProjectDashboard[1];
        // Runs on a separate thread that is joined below, because database reads are done off the
        // calling thread.
        Thread favoriteProjectThread = new Thread(() ->
        {
            ProconMobileDatabase database = ProconMobileDatabase.getInstance(getContext());

            // Get project list
            List<ProjectConfiguration> myProjects = database.getProjectDAO().getProjects();
            List<ProjectDashboard> myDashboards = database.getProjectDAO().getProjectDashboards();

            // With no projects or no dashboards the result stays null.
            if (myProjects != null && myProjects.size() > 0 && myDashboards != null && myDashboards.size() > 0)
            {
                Configuration projectFavoriteConfiguration = database.getConfigurationDAO().getConfiguration("COMMON");

                if (projectFavoriteConfiguration == null)
                {
                    // Use a default configuration if none exists
                    projectFavoriteConfiguration = new Configuration("COMMON", "{\"favorite_project_id\":" +
                            ConfigurationFragment.LAST_ACTIVE_PROJECT_ID + "}");
                }

                // Favorite project
                Long favoriteProjectId = null;

                try
                {
                    if (projectFavoriteConfiguration.getConfigAsJson().has("favorite_project_id"))
                    {
                        // An unreadable favorite id is logged and treated as absent.
                        favoriteProjectId = projectFavoriteConfiguration.getConfigAsJson().getLong("favorite_project_id");
                    }
                }
                catch (JSONException exception)
                {
                    ProconLogger.logError(exception, getClass().getName());
                }

                // Without a favorite project id, take the first project
                if (favoriteProjectId == null)
                {
                    // Without a favorite id the first stored project is used.
                    favoriteProjectId = myProjects.get(0).getProject().getId();
                }

                // Check for last active project
                if (favoriteProjectId.longValue() == ConfigurationFragment.LAST_ACTIVE_PROJECT_ID.longValue())
                {
                    // The marker means the favorite is whatever project was last active, stored as
                    // active_project_id.
                    JSONObject projectConfigJSON = projectFavoriteConfiguration.getConfigAsJson();

                    if (projectConfigJSON.has("active_project_id"))
                    {
                        Long activeProjectId = null;

                        try
                        {
                            activeProjectId = projectConfigJSON.getLong("active_project_id");
                        }
                        catch (JSONException exception)
                        {
                            ProconLogger.logError(exception, getClass().getName());
                        }

                        if (activeProjectId != null)
                        {
                            // Copied to a final primitive so the lambda below can use it.
                            long finalActiveProjectId = activeProjectId;

                            // A missing dashboard for that id leaves the result null.
                            favoriteProject[0] = myDashboards.stream()
                                    .filter(dashboard -> dashboard.getProject().getId().longValue() == finalActiveProjectId)
                                    .findAny()
                                    .orElse(null);
                        }
                    }
                }
                else
                {
                    // Copied to a final primitive for the filter lambda.
                    long finalFavoriteProjectId = favoriteProjectId;

                    favoriteProject[0] = myDashboards.stream()
                            .filter(dashboard -> dashboard.getProject().getId().longValue() == finalFavoriteProjectId)
                            .findAny()
                            .orElse(null);
                }
            }
        });

        // Start task and wait for project id
        favoriteProjectThread.start();

        try
        {
            // On interruption the error is only logged and whatever the thread had found is
            // returned.
            favoriteProjectThread.join();
        }
        catch (InterruptedException exception)
        {
            ProconLogger.logError(exception, getClass().getName());
        }

        return favoriteProject[0];
    }
}
