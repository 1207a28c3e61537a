/*
 * Runs the app's single main screen: it starts file logging, builds the toolbar, drawer and
 * navigation host, and fills the drawer's expandable menu from the dashboards of the active
 * project. Database reads go through the configuration and project DAOs on short-lived worker
 * threads, and the calling thread waits for each one with join, so results can be used right after
 * the call. The "COMMON" configuration row is held in commonConfiguration as JSON and shared by
 * every step; the keys read or written here are favorite_project_id, active_project_id,
 * checkStorageSpace and language. The active project is kept in the static activeProject field, so
 * it outlives a single activity instance. Android runs attachBaseContext (locale), then onCreate
 * (views, DAOs, menu), then onStart (storage warning). The drawer and options menu switch screens
 * through changeFragment, which also records a tag so that permission and activity results reach
 * the screen that asked for them.
 */
package de.zalteto.procon.mobile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;

import de.zalteto.procon.mobile.exception.ProconUnhandledException;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.io.ProconNetworkCallback;
import de.zalteto.procon.mobile.io.cipherlab.ReaderManager;
import de.zalteto.procon.mobile.model.IBackButtonListener;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.dao.ConfigurationDAO;
import de.zalteto.procon.mobile.room.dao.ProjectDAO;
import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.Dashboard;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.ProjectDashboard;
import de.zalteto.procon.mobile.ui.DashboardExpandableListAdapter;
import de.zalteto.procon.mobile.ui.components.button.MtcFloatingActionButton;
import de.zalteto.procon.mobile.ui.components.navigation.NavMenuItem;
import de.zalteto.procon.mobile.ui.components.navigation.NavigationMenuManager;
import de.zalteto.procon.mobile.ui.config.ConfigurationFragment;
import de.zalteto.procon.mobile.ui.shift.ProconPageViewFragment;
import de.zalteto.procon.mobile.ui.webview.WebviewFragment;
import de.zalteto.procon.mobile.util.StorageSpaceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity  {

    /**
     * Request codes for ring damage start with 1, segment tracking with 2 and barcode with 3. This
     * activity passes them to the current fragment unchanged in onRequestPermissionsResult and
     * onActivityResult, so each value must stay distinct.
     */
    public final static int MY_CAMERA_PERMISSION_CODE_RING_DAMAGE = 1100;
    public final static int MY_FILEHANDLING_PERMISSION_CODE_RING_DAMAGE = 1200;
    public final static int CAMERA_REQUEST_RING_DAMAGE = 1888;
    public final static int GALLERY_REQUEST_RING_DAMAGE = 1899;

    public final static int MY_CAMERA_PERMISSION_CODE_SEGMENT_TRACKING = 2100;
    public final static int MY_FILEHANDLING_PERMISSION_CODE_SEGMENT_TRACKING = 2200;
    public final static int MY_CAMERA_PERMISSION_CODE_SEGMENT_TRACKING_IMAGE_VIEW = 2101;
    public final static int MY_FILEHANDLING_PERMISSION_CODE_SEGMENT_TRACKING_IMAGE_VIEW = 2201;

    public final static int MY_CAMERA_PERMISSION_CODE_BARCODE = 3100;
    public final static int CAMERA_REQUEST_SEGMENT_TRACKING = 2888;
    public final static int GALLERY_REQUEST_SEGMENT_TRACKING = 2899;
    public final static int CAMERA_REQUEST_SEGMENT_TRACKING_IMAGE_VIEW = 2887;
    public final static int GALLERY_REQUEST_SEGMENT_TRACKING_IMAGE_VIEW = 2898;

    /**
     * Only nav_home is a top-level destination, and the drawer is attached as the openable layout,
     * so the app bar shows the drawer toggle there and an up arrow on every other screen.
     */
    private AppBarConfiguration mAppBarConfiguration;
    private NavController navController;
    private DrawerLayout drawer;
    private NavigationView navigationView;

    private MtcFloatingActionButton floatingButton = null;

    /**
     * Set by changeFragment for five destinations and reset to null for all others. The
     * result-forwarding callbacks look up a fragment under this tag and skip forwarding while it
     * is null.
     */
    private String currentFragmentTag = null;
    /**
     * True after onCreate and after each onResume, and false once changeFragment has run.
     * isJustStarted() exposes it so callers can tell a fresh start or resume from a navigation
     * inside the app.
     */
    private boolean isJustStarted = false;

    // services
    private ConfigurationDAO configService;
    /**
     * Both DAOs come from the shared database instance. Every query in this class runs on a
     * separate worker thread that the caller then joins.
     */
    private ProjectDAO projectService;

    private ImageView titleLogo;
    private TextView title;
    private TextView headerProjectName;
    private Toolbar toolbar;

    /**
     * The "COMMON" configuration row. It is reloaded or replaced from worker threads in
     * attachBaseContext, onStart, onOptionsItemSelected and configureNavigationMenu. When no row
     * exists it is a new Configuration whose getId() is null, which makes the save code insert it
     * instead of updating it.
     */
    private Configuration commonConfiguration;
    /**
     * Built from the active project's dashboards and replaced whenever the project changes. The
     * group-expand and child-click listeners read groups and children from whichever manager is
     * current.
     */
    private NavigationMenuManager manager;
    private ExpandableListView expandableList;
    private DashboardExpandableListAdapter menuAdapter;

    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Static, so the selected project survives when this activity is recreated.
     * configureNavigationMenu starts from it and sets it to null when no projects are stored.
     */
    public static ProjectDashboard activeProject;

    /**
     * Created on first use by getCipherlabReaderManager and reused after that.
     */
    private ReaderManager cipherlabReaderManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finish a launcher-started instance that is not the root of its task
        if (!isTaskRoot() &&
                getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) &&
                getIntent().getAction() != null &&
                getIntent().getAction().equals(Intent.ACTION_MAIN)) {

            // A launcher start with ACTION_MAIN that lands in a task where this activity is not
            // the root is closed before any setup. The return keeps the rest of onCreate from
            // running, which leaves connectivityManager and networkCallback null for onDestroy.
            finish();
            return;
        }

        // Setup logging mechanism
        String path = getBaseContext().getFilesDir().getAbsolutePath();
        // Makes sure exactly one separator comes before the folder name. For example, a files
        // directory "/data/x/files" becomes "/data/x/files/procon_mobile_log/".
        if (!path.endsWith(File.separator)) path += File.separator;
        path += "procon_mobile_log";
        path += File.separator;
        // The location must be set before initLogDirectory runs, because that call creates the
        // directory at this path.
        ProconLogger.internalStorageLocation = path;

        // Create directory after setting the location
        ProconLogger.initLogDirectory();
        ProconLogger.isLoggerInitialized = true;

        // Startup log message
        ProconLogger.logDebug("Starting Procon Mobile version "
                + getResources().getString(R.string.app_version), this.getClass().getName());

        // Setup uncaught exception handler
        Thread.setDefaultUncaughtExceptionHandler(new ProconUnhandledException());


        // Setup services
        ProconMobileDatabase db = ProconMobileDatabase.getInstance(getBaseContext());
        // attachBaseContext runs before onCreate and may already have set configService. This line
        // replaces it with the DAO from the same database instance.
        configService = db.getConfigurationDAO();
        projectService = db.getProjectDAO();

        // Status for on resume function
        isJustStarted = true;

        // Load main layout
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Used without a null check, even though the block below does check getSupportActionBar()
        // for null.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Set custom title
        if (getSupportActionBar() != null) {
            // The custom layout provides the title TextView and the logo ImageView that
            // setAppBarTitle changes later.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.custom_toolbar_title);

            View customView = getSupportActionBar().getCustomView();
            title = customView.findViewById(R.id.text_toolbar_title);
            Log.d("Title debug", "Set title with object " + (title == null ? false : true) + " at " + System.currentTimeMillis());
            titleLogo = customView.findViewById(R.id.image_toolbar_logo);

            if (title != null) {
                title.setText(R.string.menu_project_overview);
            } else {
                Log.e("ToolbarError", "TextView 'title' ist null!");
            }
        } else {
            Log.e("ToolbarError", "getSupportActionBar() returns null!");
        }


        // Setup floating button
        floatingButton = findViewById(R.id.fab);
        // Gives the floating button a reference to this activity. getFloatingButton() hands the
        // same instance to other code.
        floatingButton.setActivity(this);

        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        expandableList = findViewById(R.id.navigationmenu);

        // If the navigation view is missing, headerProjectName stays null, and every later write
        // to it checks for null first.
        if (navigationView != null) {
            setupDrawerContent(navigationView);
            View header = navigationView.inflateHeaderView(R.layout.nav_header_main);
            headerProjectName = header.findViewById(R.id.textView_nav_header_project);
        }

        // The callback is registered only for networks that offer internet access, and onDestroy
        // unregisters it.
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new ProconNetworkCallback(this);

        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();

        connectivityManager.registerNetworkCallback(request, networkCallback);

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home)
                .setOpenableLayout(drawer)
                .build();

        // changeFragment returns early while navController is null, so navigation from this class
        // only works once this point has run.
        NavHostFragment hostFragment =
                (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);

        navController = hostFragment.getNavController();
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        // configureNavigationMenu must run before addListenersToMenuItems can be triggered,
        // because the group-expand and child-click listeners read from manager, which
        // configureNavigationMenu creates.
        configureNavigationMenu();
        addListenersToMenuItems();
    }

    /**
     * If the action bar and both toolbar views are ready, the title is applied at once. Otherwise
     * the work is posted once to the main looper, to run after the current message, and
     * performSetAppBarTitle then checks title for null again.
     */
    public void setAppBarTitle(final String titleText, final boolean showLogo) {
        if (getSupportActionBar() != null && title != null && titleLogo != null) {
            performSetAppBarTitle(titleText, showLogo);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                Log.d("Title debug", "Running handler for setting title to " + titleText + " at " + System.currentTimeMillis());
                performSetAppBarTitle(titleText, showLogo);
            });
        }
    }

    private void performSetAppBarTitle(String titleText, boolean showLogo) {
        ProconLogger.logDebug("Changing app title to: " + titleText + " and show logo: " + showLogo, this.getClass().getName());
        if (title != null) {
            // configureNavigationMenu calls setAppBarTitle from its worker thread. In that case
            // this branch moves the text change onto the UI thread, while the direct branch below
            // runs when the caller is already on the main thread.
            if (!Looper.getMainLooper().isCurrentThread()) {
                runOnUiThread(() -> title.setText(titleText));
            } else {
                title.setText(titleText);
                Log.d("Title debug", "Setting title to " + titleText + " at " + System.currentTimeMillis());
            }
        } else {
            Log.d("Title debug", "Tried to set title to " + titleText + " at " + System.currentTimeMillis() + ", but title is null");
        }

        // The logo's visibility and the title's selected state always change together: the logo is
        // hidden with the title unselected, or shown with the title selected. Both follow the same
        // rule about which thread may touch the views.
        if (!showLogo) {
            if (!Looper.getMainLooper().isCurrentThread()) {
                runOnUiThread(() -> {
                    titleLogo.setVisibility(View.GONE);
                    title.setSelected(false);
                });
            } else {
                titleLogo.setVisibility(View.GONE);
                title.setSelected(false);
            }
        } else {
            if (!Looper.getMainLooper().isCurrentThread()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleLogo.setVisibility(View.VISIBLE);
                        title.setSelected(true);
                    }
                });
            } else {
                titleLogo.setVisibility(View.VISIBLE);
                title.setSelected(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProconLogger.logDebug("On destroy called. Removing network state change listener -> "
                + (connectivityManager == null) + " <--> " + (networkCallback == null), this.getClass().getName());
        // Both fields are still null when onCreate finished early in the launcher case, so
        // unregistering happens only when the callback was actually registered.
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The configuration is loaded only if it is missing. The worker thread keeps the DAO call
        // off the main thread, while join makes the UI thread wait so the code below can read
        // commonConfiguration.
        if(commonConfiguration == null) {
            Thread readConfiguration = new Thread() {
                @Override
                public void run() {
                    commonConfiguration = configService.getConfiguration("COMMON");
                    // With no stored row, a default with favorite_project_id set to
                    // LAST_ACTIVE_PROJECT_ID is used. It is not saved here.
                    commonConfiguration = commonConfiguration == null ?
                            new Configuration("COMMON",
                                    "{\"favorite_project_id\":" + ConfigurationFragment.LAST_ACTIVE_PROJECT_ID + "}")
                            : commonConfiguration;
                }
            };
            readConfiguration.start();

            try {
                readConfiguration.join();
            } catch (InterruptedException e) {
                ProconLogger.logError(e, this.getClass().getName());
            }
        }

        // Execute free storage space check
        boolean checkStorageSpace = true;

        JSONObject config = commonConfiguration.getConfigAsJson();
        if(config != null) {
            if (config.has("checkStorageSpace")) {
                try {
                    checkStorageSpace = config.getBoolean("checkStorageSpace");
                } catch (JSONException e) {
                    ProconLogger.logError(e, this.getClass().getName());
                }
            }
        }

        // The check runs by default and is skipped only when the stored JSON holds
        // checkStorageSpace set to false. A missing key, or a JSON error while reading it, leaves
        // it enabled.
        if(checkStorageSpace) {
            long freeMemory = StorageSpaceUtil.freeMemory(getBaseContext().getFilesDir().getAbsolutePath());
            // The threshold is 100,000,000 in the unit returned by freeMemory. A value of
            // 99,000,000 shows the dialog, and 100,000,000 or more does not.
            if(freeMemory < 100_000_000L) { // 100 MB warning

                Dialog warnDialog = new Dialog(this);
                warnDialog.setContentView(R.layout.dialog_warn_storage);
                warnDialog.setTitle(R.string.global_warning);

                // Adapt text
                TextView spaceLeftText = warnDialog.findViewById(R.id.text_dialog_warn_storage_space_val);
                spaceLeftText.setText(StorageSpaceUtil.humanize(freeMemory, true));

                Switch switchButton = warnDialog.findViewById(R.id.switch_dialog_check_storage);
                // The switch starts checked because the check is enabled whenever the dialog
                // appears. Turning it off stores checkStorageSpace false, so later onStart calls
                // skip the warning.
                switchButton.setChecked(true);
                switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        ProconLogger.logDebug("Changing check storage space switch to status: " + b, this.getClass().getName());
                        JSONObject config = commonConfiguration.getConfigAsJson();
                        if (config != null) {
                            try {
                                config.put("checkStorageSpace", b);
                                commonConfiguration.setConfiguration(config.toString());
                                // The save runs on a worker thread that nobody joins, so it may
                                // finish after the dialog closes. It inserts the row when no
                                // "COMMON" row exists yet and updates it otherwise.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        if(configService.getConfiguration("COMMON") == null) {
                                            configService.addConfiguration(commonConfiguration);
                                        } else {
                                            configService.updateConfiguration(commonConfiguration);
                                        }
                                    }
                                }.start();
                            } catch (JSONException e) {
                                ProconLogger.logError(e, this.getClass().getName());
                            }
                        }
                    }
                });

                // set up of close button
                Button closeButton = warnDialog.findViewById(R.id.button_dialog_storage_ok);
                closeButton.setOnClickListener(view -> warnDialog.dismiss());

                // show dialog last right before return
                warnDialog.show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // getUserProjects always returns a list, which is empty when nothing could be read, so the
        // loop below never gets null.
        List<ProjectConfiguration> projects = getUserProjects();
        ProconLogger.logDebug("Creating " + (projects == null ? "0" : projects.size()) + " projects in options menu." ,
                this.getClass().getName());

        int itemIndex = 0;
        for(ProjectConfiguration pc : projects) {
            // Each project becomes an item in group 1 whose item id is the project id cut to an
            // int, in list order. For example, projects with ids 4 and 7 give items 4 and 7 with
            // orders 0 and 1. onOptionsItemSelected relies on the item id being the project id.
            menu.add(1, pc.getProject().getId().intValue(), itemIndex, pc.getProject().getName());
            ProconLogger.logDebug("Menu project id for project " + pc.getProject()
                    + ": " + pc.getProject().getId().toString(), this.getClass().getName());
            itemIndex++;
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        // The home button on the toolbar opens the drawer from the start edge.
        if(item.getItemId() == android.R.id.home) {
            ProconLogger.logDebug("open menu drawer for item id " + id, this.getClass().getName());
            drawer.openDrawer(GravityCompat.START);
            return true;
        }

        // Any other item whose id differs from the active project's id is treated as a request to
        // switch project. Picking the active project, or any item while activeProject is null,
        // falls through to the superclass.
        if(activeProject != null && id != activeProject.getProject().getId().intValue()) {
            final int itemId = id;
            // Filled by the worker thread. It stays empty when no project dashboard matches the
            // item id.
            final List<Dashboard> topDashboards = new ArrayList<>();

            Thread readProject = new Thread() {
                @Override
                public void run() {
                    // update active project

                    commonConfiguration = configService.getConfiguration("COMMON");
                    commonConfiguration = commonConfiguration == null ?
                            new Configuration("COMMON",
                                    "{\"favorite_project_id\":" + ConfigurationFragment.LAST_ACTIVE_PROJECT_ID + "}")
                            : commonConfiguration;

                    // The menu item id is widened back to a Long and used as the project id for
                    // the lookup.
                    ProjectDashboard pd = projectService.getProjectDashboard(new Long(itemId));
                    if (pd != null) {
                        ProconLogger.logDebug("New Project selected in options menu: " + pd.getProject().getName(),
                                this.getClass().getName());
                        activeProject = pd;

                        JSONObject json = commonConfiguration.getConfigAsJson();
                        try {
                            // active_project_id is stored so that
                            // identifyProjectDashboardForProjectId can later resolve
                            // LAST_ACTIVE_PROJECT_ID to this project.
                            json.put("active_project_id", activeProject.getProject().getId());
                            commonConfiguration.setConfigAsJson(json);

                            // A null id means the row was never stored, so it is inserted.
                            // Otherwise it is updated.
                            if(commonConfiguration.getId() == null) {
                                configService.addConfiguration(commonConfiguration);
                            } else {
                                configService.updateConfiguration(commonConfiguration);
                            }
                        } catch (JSONException e) {
                            ProconLogger.logError(e, MainActivity.class.getName());
                        }

                        if (pd.getDashboards() != null) {
                            topDashboards.addAll(pd.getDashboards());
                        }
                    }
                }
            };

            readProject.start();

            try {
                readProject.join();
            } catch (InterruptedException e) {
                ProconLogger.logError(e, ConfigurationFragment.class.getName());
            }

            // Stored URL parameters belong to the previous project's dashboards, so they are
            // cleared when the project changes.
            if(WebviewFragment.urlParameters != null && WebviewFragment.urlParameters.size() > 0) {
                WebviewFragment.urlParameters.clear();
            }

            // The drawer menu is rebuilt from the new project's top dashboards, and the app then
            // navigates to the home screen. If the lookup failed, the menu gets an empty dashboard
            // list.
            manager = new NavigationMenuManager(this, topDashboards);
            menuAdapter.setNavigationMenuManager(manager, this);
            menuAdapter.notifyDataSetChanged();

            if(headerProjectName != null) {
                headerProjectName.setText(activeProject == null ? "" : activeProject.getProject().getName());
            }

            changeFragment(R.id.nav_home, null);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Navigating up uses the same app bar configuration, so on nav_home it opens the drawer
        // instead of going back.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    /**
     * Setup new content for navigation drawer
     * @param navigationView
     */
    private void setupDrawerContent(NavigationView navigationView) {
        // A picked item is marked as checked and every open drawer is closed. Returning true keeps
        // the item shown as selected.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        menuItem.setChecked(true);
                        drawer.closeDrawers();
                        return true;
                    }
                });
    }

    public void changeFragment(int id, Bundle bundleInput) {
        ProconLogger.logDebug("Changing fragment to " + id, this.getClass().getName());

        // Without a controller, for example before onCreate has set it, the call does nothing and
        // leaves the tag and the flag unchanged.
        if(navController == null) {
            return;
        }

        isJustStarted = false;
        // The tag is cleared on every call, so results are only forwarded to one of the five
        // tagged screens while that screen is the one last opened.
        currentFragmentTag = null;

        if(id == R.id.nav_st_data_add) {
            currentFragmentTag = "stDataInputFragment";
        } else if(id == R.id.nav_st_scan) {
            currentFragmentTag = "stScanSelectionFragment";
        } else if(id == R.id.nav_st_stack) {
            currentFragmentTag = "stSegmentStackFragment";
        } else if(id == R.id.nav_st_image) {
            currentFragmentTag = "stSegmentImageFragment";
        } else if(id == R.id.nav_rd_data) {
            currentFragmentTag = "rdAddDamageFragment";
        }

        super.onPostResume();

        // A null or empty bundle means the destination is opened without arguments.
        if(bundleInput == null || bundleInput.isEmpty()) {
            navController.navigate(id);
        } else {
            Log.d("NAVIGATION" , "Changing fragment to " + id + " with input " + bundleInput.toString());
            navController.navigate(id, bundleInput);
        }
    }

    /**
     * The reader manager is created from the base context on the first call and then cached for
     * later calls.
     */
    public ReaderManager getCipherlabReaderManager() {
        if(cipherlabReaderManager == null) {
            cipherlabReaderManager = ReaderManager.InitInstance(getBaseContext());
        }
        return cipherlabReaderManager;
    }

    /**
     * Add custom listeners to menu items
     */
    private void addListenersToMenuItems() {

        // Group ids are fixed negative values. -13 and -3 toggle their group open or closed; the
        // other known ids open a screen, set the title and close the drawer. Unknown ids are
        // consumed without action. Because every branch returns true, the list's own expand
        // handling never runs for a group click.
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(
                    ExpandableListView parent, View v, int groupPosition, long id) {
                ProconLogger.logDebug("Menu item clicked with id " + id, this.getClass().getName());

                switch((int) id) {
                    case -7:
                        // Page screens share the nav_pr_page destination, and the page path passed
                        // as an argument picks the content.
                        changeFragment(R.id.nav_pr_page, ProconPageViewFragment.getConstructorArguments("pages/PrDownTimePage"));
                        title.setText(R.string.menu_shift_reporting);
                        drawer.closeDrawers();
                        return true;

                    case -23:
                        changeFragment(R.id.nav_pr_page, ProconPageViewFragment.getConstructorArguments("pages/PrEmployeeActivitiesPage"));
                        title.setText(R.string.menu_employee_activities);
                        drawer.closeDrawers();
                        return true;

                    case -13:
                        // expandable group
                        if(expandableList.isGroupExpanded(groupPosition)) {
                            expandableList.collapseGroup(groupPosition);
                        } else {
                            expandableList.expandGroup(groupPosition);
                        }
                        return true;

                    case -9:
                        changeFragment(R.id.nav_rd_view, null);
                        title.setText(R.string.menu_ring_damage);
                        drawer.closeDrawers();
                        return true;

                    case -11:
                        changeFragment(R.id.nav_st_user, null);
                        title.setText(R.string.menu_segment_tracking);
                        drawer.closeDrawers();
                        return true;

                    case -3:
                        // expandable group
                        if (expandableList.isGroupExpanded(groupPosition)) {
                            expandableList.collapseGroup(groupPosition);
                        } else {
                            expandableList.expandGroup(groupPosition);
                        }
                        return true;

                    case -1:
                        changeFragment(R.id.nav_home, null);
                        title.setText(R.string.menu_project_overview);
                        drawer.closeDrawers();
                        return true;

                    case -5:
                        changeFragment(R.id.nav_config, null);
                        title.setText(R.string.menu_config);
                        drawer.closeDrawers();
                        return true;
                }
                return true;
            }
        });

        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // A group with no children collapses again right after it expands, so childless
                // groups never stay open.
                if(!((NavMenuItem) manager.getGroup(groupPosition)).hasChildren()) {
                    expandableList.collapseGroup(groupPosition);
                }
            }
        });

        expandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(
                    ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Long dashboardId;

                // Child ids -19, -15, -17 and -21 open fixed page screens. Any other child is
                // treated as a dashboard: its id comes from manager.getChildId for that group and
                // child position, it opens in nav_slideshow through WebviewFragment's arguments,
                // and its menu name becomes the title.
                switch((int) id) {
                    case -19:
                        changeFragment(R.id.nav_pr_page, ProconPageViewFragment.getConstructorArguments("pages/PrBucketAdminPage"));
                        title.setText(R.string.menu_cutter_bucket);
                        drawer.closeDrawers();
                        break;

                    case -15:
                        changeFragment(R.id.nav_pr_page, ProconPageViewFragment.getConstructorArguments("pages/PrDiscAdminPage"));
                        title.setText(R.string.menu_cutter_disc);
                        drawer.closeDrawers();
                        break;

                    case -17:
                        changeFragment(R.id.nav_pr_page, ProconPageViewFragment.getConstructorArguments("pages/PrScraperAdminPage"));
                        title.setText(R.string.menu_cutter_scraper);
                        drawer.closeDrawers();
                        break;

                    case -21:
                        changeFragment(R.id.nav_pr_page, ProconPageViewFragment.getConstructorArguments("pages/PrRegistrationNumberPage"));
                        title.setText(R.string.menu_cutter_inventory);
                        drawer.closeDrawers();
                        break;

                    default:
                        dashboardId = manager.getChildId(groupPosition, childPosition);
                        ProconLogger.logDebug("Opening dashboard with dashboard id: " + dashboardId, this.getClass().getName());
                        changeFragment(R.id.nav_slideshow, WebviewFragment.getConstructorArguments(dashboardId, null));
                        title.setText(((NavMenuItem) manager.getChild(groupPosition, childPosition)).getName());
                        drawer.closeDrawers();
                }
                // Always reports the click as handled.
                return true;
            }
        });
    }

    public MtcFloatingActionButton getFloatingButton() {
        return floatingButton;
    }

    /**
     * Runs before onCreate, so configService is usually still null here and is fetched from the
     * database for newBase. The "COMMON" row is read on a worker thread and joined. If its JSON
     * has a language key, the base context is wrapped with that locale, for example
     * {"language":"de"} gives new Locale("de"). Otherwise newBase is used as is.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = null;

        Thread readConfiguration = new Thread() {
            @Override
            public void run() {
                if(configService == null) {
                    configService = ProconMobileDatabase.getInstance(newBase).getConfigurationDAO();
                }
                commonConfiguration = configService.getConfiguration("COMMON");
            }
        };

        readConfiguration.start();
        try {
            readConfiguration.join();
        } catch (InterruptedException e) {
            ProconLogger.logError(e, ConfigurationFragment.class.getName());
        }

        // When no row exists, commonConfiguration stays null here, and onStart later creates the
        // default.
        if(commonConfiguration != null) {
            JSONObject config = commonConfiguration.getConfigAsJson();

            if(config.has("language")) {
                try {
                    ProconLogger.logDebug("Change language to " + config.getString("language"), MainActivity.class.getName());
                    context = MtcContextWrapper.wrap(newBase, new Locale(config.getString("language")));
                } catch (JSONException e) {
                    ProconLogger.logError(e, ConfigurationFragment.class.getName());
                }
            }
        }

        super.attachBaseContext(context == null ? newBase : context);
    }

    /**
     * Invalidating makes the framework call onCreateOptionsMenu again, which reloads the project
     * list.
     */
    public void configureProjectMenu() {
        // reset menu for project changes
        invalidateOptionsMenu();
    }

    /**
     * Helper method to reset the intent data
     */
    public void resetIntent() {
        // Changes the current intent in place. Its action becomes "", so a later
        // configureNavigationMenu call no longer sees ACTION_VIEW and does not apply the same link
        // again.
        ProconLogger.logDebug("Resetting intent ", MainActivity.class.getName());
        Intent emptyIntent = getIntent();
        emptyIntent.replaceExtras(new Bundle());
        emptyIntent.setAction("");
        emptyIntent.setData(null);
        emptyIntent.setFlags(0);
    }

    /**
     * Picks the active project and rebuilds the drawer menu from its dashboards. pd is a holder
     * filled by the worker thread; the join makes it safe to read afterwards. Selection order is:
     * a project id taken from an ACTION_VIEW link, else the current activeProject's id, and, if
     * neither resolves to a dashboard, the favorite project.
     */
    public void configureNavigationMenu() {
        ProconLogger.logDebug("Configuring navigation menu", MainActivity.class.getName());
        ProjectDashboard pd = new ProjectDashboard();

        Thread readProject = new Thread() {
            @Override
            public void run() {
                super.run();

                List<ProjectConfiguration> projects = projectService.getProjects();

                // With no projects, no project is active, pd stays empty and the menu is built from
                // pd's dashboards as they are.
                if(projects == null || projects.size() <= 0) {
                    activeProject = null;
                    if(headerProjectName != null) headerProjectName.setText("");
                    return;
                }

                commonConfiguration = configService.getConfiguration("COMMON");
                commonConfiguration = commonConfiguration == null ?
                        new Configuration("COMMON",
                                "{\"favorite_project_id\":" + ConfigurationFragment.LAST_ACTIVE_PROJECT_ID + "}")
                        : commonConfiguration;

                List<ProjectDashboard> projectDashboards = projectService.getProjectDashboards();
                ProjectDashboard projectDashboard = null;
                ProconLogger.logDebug("Active project is null: " + (activeProject == null), this.getClass().getName());
                // Starting from the current activeProject keeps the same project selected when the
                // activity is recreated.
                Long activeProjectId = activeProject == null ? null : activeProject.getProject().getId();

                // A link replaces the current id. If extractProjectId finds nothing,
                // activeProjectId becomes null even when a project was active, and selection falls
                // back to the favorite.
                if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
                    // App has been opened via link

                    Uri link = getIntent().getData();
                    ProconLogger.logDebug("App opened via link with url " +
                            link, this.getClass().getName());
                    activeProjectId = extractProjectId(link);
                    ProconLogger.logDebug("Identified project id " +
                            activeProjectId + " from url", this.getClass().getName());
                }

                // Determine active project
                if(activeProjectId != null) {
                    try {
                        // LAST_ACTIVE_PROJECT_ID resolves to the stored active_project_id. The id
                        // is then saved as active_project_id exactly as given, even when no
                        // matching dashboard was found.
                        projectDashboard = identifyProjectDashboardForProjectId(activeProjectId, projectDashboards);

                        ProconLogger.logDebug("Identified project " +
                                (projectDashboard == null ? "Unknown" : projectDashboard.getProject().getName()), this.getClass().getName());

                        JSONObject json = commonConfiguration.getConfigAsJson();
                        json.put("active_project_id", activeProjectId);
                        commonConfiguration.setConfigAsJson(json);

                        if(commonConfiguration.getId() == null) {
                            configService.addConfiguration(commonConfiguration);
                        } else {
                            configService.updateConfiguration(commonConfiguration);
                        }
                    } catch (JSONException e) {
                        ProconLogger.logError(e, MainActivity.class.getName());
                    }
                }

                // Also reached when there was no id at all, or when the id matched no project
                // dashboard.
                if(projectDashboard == null) {
                    projectDashboard = readProjectDashboardFromFavoriteProject(projectDashboards, projects);
                    ProconLogger.logDebug("Identified from favorite project: " +
                            (projectDashboard != null ? projectDashboard.getProject().getName() : "Unknown"), this.getClass().getName());
                }

                ProconLogger.logDebug("Set active project " + (projectDashboard == null ? "none" : projectDashboard.getProject().getId()), this.getClass().getName());
                // True when there was no previous project, no project now, or the ids differ. For
                // example, active 5 and resolved 5 give false, so stored URL parameters are kept.
                boolean newProjectSelected = activeProject == null
                        || projectDashboard == null
                        || activeProject.getProject().getId().longValue() != projectDashboard.getProject().getId().longValue();

                if(WebviewFragment.urlParameters != null && newProjectSelected) {
                    WebviewFragment.urlParameters.clear();
                }

                activeProject = projectDashboard;

                if(headerProjectName != null) {
                    headerProjectName.setText(activeProject == null ? "" : activeProject.getProject().getName());
                }

                // With no project, the title and pd stay untouched, and the menu below is built
                // from pd's empty dashboard list.
                if(projectDashboard == null) return;

                // Called on this worker thread; performSetAppBarTitle moves the view changes onto
                // the UI thread.
                setAppBarTitle(activeProject.getProject().getName(), true);
                pd.setProject(projectDashboard.getProject());
                pd.setDashboards(projectDashboard.getDashboards());
            }

            /**
             * Check if project id can be extracted by link sent from server
             */
            private Long extractProjectId(Uri link) {
                // The link's activeProject query value is a project name. Candidates with that
                // name are checked in order, and the first whose configured server URL matches the
                // link wins. Null is returned for no link, no parameter, no candidates or no
                // match.
                if (link == null) return null;

                String projectName = link.getQueryParameter("activeProject");
                if(projectName == null) return null;

                List<ProjectConfiguration> possibleProjects = projectService.getProjectsByName(projectName);
                if(possibleProjects == null || possibleProjects.size() <= 0) {
                    return null;
                }

                String path = link.getPath() == null ? "" : link.getPath();
                for(ProjectConfiguration projectConfiguration : possibleProjects) {

                    ServerConfiguration sc = new ServerConfiguration();
                    try {
                        sc.setValuesFromJson(projectConfiguration.getConfiguration().getConfigAsJson());
                        Uri server = Uri.parse(sc.getServerUrl());
                        // compare host, port and path
                        if(server.getHost() != null && server.getHost().equalsIgnoreCase(link.getHost())
                                && server.getPort() == link.getPort() && path.startsWith(server.getPath() == null ? "" : server.getPath())) {
                            return projectConfiguration.getProject().getId();
                        }
                    } catch (JSONException e) {
                        // A candidate whose configuration is not valid JSON is logged and skipped,
                        // and the loop moves on to the next name match.
                        ProconLogger.logError(e, this.getClass().getName());
                    }
                }
                return null;
            }

            // Resolves the favorite project to a dashboard and saves any defaults it has to
            // choose. configs is never empty here, because run returns earlier when there are no
            // projects.
            private ProjectDashboard readProjectDashboardFromFavoriteProject(List<ProjectDashboard> projectDashboards,
                                                                             List<ProjectConfiguration> configs) {
                ProjectDashboard dashboardForFavoriteProject;
                Long favoritProjectId = null;

                try {
                    favoritProjectId = commonConfiguration.getConfigAsJson().has("favorite_project_id")
                            ? commonConfiguration.getConfigAsJson().getLong("favorite_project_id")
                            : null;

                    if(favoritProjectId == null)  {
                        // fall back to first project and store it as favorite
                        favoritProjectId = configs.get(0).getProject().getId();
                        JSONObject json = commonConfiguration.getConfigAsJson();
                        json.put("favorite_project_id", favoritProjectId);
                        commonConfiguration.setConfigAsJson(json);
                        if(commonConfiguration.getId() == null) {
                            configService.addConfiguration(commonConfiguration);
                        } else {
                            configService.updateConfiguration(commonConfiguration);
                        }
                    }

                    dashboardForFavoriteProject = null;

                    // With no project dashboards, null is returned even though a favorite may just
                    // have been saved.
                    if(projectDashboards == null || projectDashboards.size() <= 0) {
                        return dashboardForFavoriteProject;
                    }

                    // identify favorite dashboard
                    dashboardForFavoriteProject = identifyProjectDashboardForProjectId(favoritProjectId, projectDashboards);

                    // When the favorite matches no dashboard, the first dashboard is used. The
                    // favorite is reset to LAST_ACTIVE_PROJECT_ID and active_project_id points at
                    // that dashboard's project, so the next start resolves to it through the
                    // sentinel.
                    if(dashboardForFavoriteProject == null) {
                        // use first from list if favorite does not exist
                        dashboardForFavoriteProject = projectDashboards.get(0);
                        JSONObject json = commonConfiguration.getConfigAsJson();
                        json.put("favorite_project_id", ConfigurationFragment.LAST_ACTIVE_PROJECT_ID);
                        json.put("active_project_id", dashboardForFavoriteProject.getProject().getId());
                        commonConfiguration.setConfigAsJson(json);
                        if(commonConfiguration.getId() == null) {
                            configService.addConfiguration(commonConfiguration);
                        } else {
                            configService.updateConfiguration(commonConfiguration);
                        }
                    }
                } catch (JSONException e) {
                    ProconLogger.logError(e, MainActivity.class.getName());
                    // On a JSON error, a new empty ProjectDashboard is returned instead of null.
                    return new ProjectDashboard();
                }

                return dashboardForFavoriteProject;
            }
        };

        readProject.start();
        try {
            readProject.join();
        } catch (InterruptedException e) {
            ProconLogger.logError(e, MainActivity.class.getName());
        }

        ProconLogger.logDebug("Setting navigation manager with number of dashboards: "
                + String.valueOf(pd.getDashboards() == null ? 0 : pd.getDashboards().size()), this.getClass().getName());

        // The dashboard list may be null when no project was found. The adapter is created and
        // attached once; later calls only swap in the new manager.
        manager = new NavigationMenuManager(this, pd.getDashboards());
        if(menuAdapter == null) {
            menuAdapter = new DashboardExpandableListAdapter(getBaseContext(), manager, expandableList);
            expandableList.setAdapter(menuAdapter);
        } else {
            menuAdapter.setNavigationMenuManager(manager, this);
        }
    }

    /**
     * projectId must be non-null because it is unboxed. LAST_ACTIVE_PROJECT_ID is first replaced
     * by the stored active_project_id, and null is returned when that key is absent. The list is
     * then scanned for the first dashboard with an equal project id. For example, the sentinel
     * with active_project_id 12 returns the dashboard of project 12.
     */
    private ProjectDashboard identifyProjectDashboardForProjectId(Long projectId, List<ProjectDashboard> projectDashboards)
            throws JSONException {

        if(projectId.longValue() == ConfigurationFragment.LAST_ACTIVE_PROJECT_ID.longValue()) {
            JSONObject json = commonConfiguration.getConfigAsJson();
            if(!json.has("active_project_id")) return null;
            projectId = json.getLong("active_project_id");
        }

        for(ProjectDashboard pd : projectDashboards) {
            if(projectId.longValue() == pd.getProject().getId().longValue()) {
                return pd;
            }
        }

        return null;
    }

    /**
     * Always returns a list. It is empty when the DAO gives null or the wait for the worker thread
     * is interrupted.
     */
    private List<ProjectConfiguration> getUserProjects() {
        List<ProjectConfiguration> res = new ArrayList<>();
        Thread readProjects = new Thread() {
            @Override
            public void run() {
                super.run();
                List<ProjectConfiguration> configs = projectService.getProjects();
                if(configs != null) {
                    res.addAll(configs);
                }
            }
        };

        readProjects.start();
        try {
            readProjects.join();
        } catch (InterruptedException e) {
            ProconLogger.logError(e, this.getClass().getName());
        }
        return res;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("DEBUG", "MainActivity onRequestPermissionsResult fired");
        // The result goes to the fragment stored under currentFragmentTag, if the fragment manager
        // holds one under that tag, and then to the superclass.
        if(currentFragmentTag != null) {
            // Get current fragment
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
            if(currentFragment != null) {
                currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding happens after the superclass call, and only while one of the tagged screens
        // is current.
        if(currentFragmentTag != null) {
            // Get current fragment
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
            if(currentFragment != null) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        ProconLogger.logDebug("on activity result executed with request code "
                + requestCode + " and result code " + resultCode, this.getClass().getName());
    }

    public boolean isJustStarted() {
        return isJustStarted;
    }

    @Override
    protected void onResume() {
        // Set before the superclass call, so code that runs during resume already sees the flag as
        // true.
        isJustStarted = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The screen shown in the nav host handles back when it implements IBackButtonListener.
        // Otherwise the default back behaviour applies.
        Fragment navHostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        // In the listener branch super.onBackPressed() is not called, so backButtonPressed must do
        // any navigation or closing itself.
        if(navHostFragment != null && navHostFragment instanceof IBackButtonListener) {
            ProconLogger.logDebug("BACK BUTTON -> Fragment is not null ans instance of I back button listener", this.getClass().getName());
            ((IBackButtonListener) navHostFragment).backButtonPressed();
        } else {
            ProconLogger.logDebug("BACK BUTTON -> Fragment is null: " + (navHostFragment == null), this.getClass().getName());
            super.onBackPressed();
        }
    }
}
