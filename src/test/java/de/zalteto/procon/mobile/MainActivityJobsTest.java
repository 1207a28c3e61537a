package de.zalteto.procon.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.ui.components.navigation.NavMenuItem;
import de.zalteto.procon.mobile.ui.config.ConfigurationFragment;
import de.zalteto.procon.mobile.ui.ringdamage.RingDamageDetailsFragment;
import de.zalteto.procon.mobile.ui.ringdamage.RingDamageFragment;
import de.zalteto.procon.mobile.ui.shift.ProconPageViewFragment;
import de.zalteto.procon.mobile.ui.webview.WebviewFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start, the navigation and the housekeeping jobs, run from MainActivity against the server stand-in.
 */
public class MainActivityJobsTest extends AppTestBase {

    private MainActivity activity;

    @Before
    public void newProcess() {
        MainActivity.activeProject = null;
        WebviewFragment.urlParameters = null;
    }

    /**
     * A favourite that is gone opens the first project and leaves the last active project to decide; the next start
     * opens the last active project.
     */
    @Test
    public void startOpensLastActiveProject() throws Exception {
        syncServer("anna", "anna123");
        storeCommon("{\"favorite_project_id\":999}");
        start(null);
        assertEquals(R.id.nav_home, navController().getCurrentDestination().getId());
        assertEquals(ConfigurationFragment.LAST_ACTIVE_PROJECT_ID.longValue(), common().getLong("favorite_project_id"));

        String other = MainActivity.activeProject.getProject().getName().equals("Tunnel Nord") ? "Metro Line 2" : "Tunnel Nord";
        storeCommon(common().put("active_project_id", projectId(other)).toString());
        restart(null);
        assertEquals(other, MainActivity.activeProject.getProject().getName());
        assertEquals(other, ((TextView) activity.findViewById(R.id.textView_nav_header_project)).getText().toString());
    }

    /**
     * The drawer shows the project's dashboard groups and the screens it has the rights for (no tablet pages on a
     * phone) and opens them.
     */
    @Test
    public void drawerShowsItemsByRightsAndGroups() throws Exception {
        start("Tunnel Nord");
        assertEquals(Arrays.asList(text(R.string.menu_project_overview), "Production", "Quality", text(R.string.menu_segment_tracking),
                text(R.string.menu_ring_damage), text(R.string.menu_config)), drawerItems());

        tapDrawer("Production");
        assertEquals(2, drawer().getExpandableListAdapter().getChildrenCount(1));
        assertTrue(drawer().isGroupExpanded(1));
        tapDrawer(text(R.string.menu_ring_damage));
        assertTrue(currentFragment() instanceof RingDamageFragment);
        assertEquals(text(R.string.menu_ring_damage), title());
    }

    /**
     * The toolbar menu lists the projects; choosing the active one changes nothing, choosing another makes it active
     * with its own drawer.
     */
    @Test
    public void toolbarMenuSwitchesActiveProject() throws Exception {
        start("Tunnel Nord");
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        long metro = projectId("Metro Line 2");
        assertEquals("Metro Line 2", menu.findItem((int) metro).getTitle().toString());

        tapDrawer(text(R.string.menu_config));
        menu.performIdentifierAction((int) projectId("Tunnel Nord"), 0);
        assertEquals(R.id.nav_config, navController().getCurrentDestination().getId());

        menu.performIdentifierAction((int) metro, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.nav_home, navController().getCurrentDestination().getId());
        assertEquals(metro, common().getLong("active_project_id"));
        assertEquals("Metro Line 2", ((TextView) activity.findViewById(R.id.textView_nav_header_project)).getText().toString());
        assertEquals(Arrays.asList(text(R.string.menu_project_overview), "Production", text(R.string.menu_config)), drawerItems());
    }

    /**
     * A dashboard from the drawer opens in the web view and is shared without the token, also when opened from the
     * configuration screen or another dashboard, whose floating button is shown; a shared link to a dashboard
     * the device does not know asks for a synchronisation, one of another project switches to it.
     */
    @Test
    public void dashboardOpensInWebViewAndIsShared() throws Exception {
        start("Tunnel Nord");
        tapDrawer("Production");
        tapDrawer("Advance rate");
        assertTrue(currentFragment() instanceof WebviewFragment);
        String dashboard = url + "pages/dashboard?activeProject=Tunnel+Nord&dashBoardId=101";
        waitFor(() -> loadedUrl() != null);
        assertTrue(loadedUrl().startsWith(dashboard + "&auth="));
        assertEquals("Advance rate", title());

        assertSharedAfterAnimations("101");

        tapDrawer("Ring build");
        assertSharedAfterAnimations("102");
        tapDrawer(text(R.string.menu_config));
        tapDrawer("Quality");
        tapDrawer("Segment quality");
        assertSharedAfterAnimations("201");

        restart(url + "pages/dashboard?activeProject=Tunnel%20Nord&dashBoardId=999");
        assertTrue(currentFragment() instanceof WebviewFragment);
        assertEquals(text(R.string.webview_url_error), ShadowToast.getTextOfLatestToast());

        restart(url + "pages/dashboard?activeProject=Metro%20Line%202&dashBoardId=301");
        assertEquals("Metro Line 2", MainActivity.activeProject.getProject().getName());
    }

    /**
     * On a tablet the drawer opens the shift-report, cutter and employee pages of the project; offline with an
     * expired token the page says so.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletOpensShiftCutterAndEmployeePages() throws Exception {
        start("Tunnel Nord");
        tapDrawer(text(R.string.menu_shift_reporting));
        assertPage("pages/PrDownTimePage");
        tapDrawer(text(R.string.menu_cutter_data));
        tapDrawer(text(R.string.menu_cutter_disc));
        assertPage("pages/PrDiscAdminPage");
        tapDrawer(text(R.string.menu_employee_activities));
        assertPage("pages/PrEmployeeActivitiesPage");

        expireToken();
        server.stop();
        tapDrawer(text(R.string.menu_shift_reporting));
        waitFor(() -> text(R.string.error_missing_internet_connection).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(loadedUrl());
    }

    /**
     * A shared link of a project the user does not have is refused; a ring link opens that ring, before and after its
     * damages are loaded by a visit to the ring list.
     */
    @Test
    public void sharedRingLinkOpensThatRing() throws Exception {
        start("Tunnel Nord");
        restart(url + "pages/PrRingDamagePage?activeProject=Tunnel%20Nord&ring=3");
        assertTrue(currentFragment() instanceof RingDamageDetailsFragment);
        tapDrawer(text(R.string.menu_ring_damage));
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerView_rd_ring)).getAdapter().getItemCount() == 1);
        restart(url + "pages/PrRingDamagePage?activeProject=Other&ring=3");
        assertEquals(text(R.string.link_error_project), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.nav_home, navController().getCurrentDestination().getId());

        restart(url + "pages/PrRingDamagePage?activeProject=Tunnel%20Nord&ring=3");
        assertTrue(currentFragment() instanceof RingDamageDetailsFragment);
        assertEquals(3, currentFragment().getArguments().getInt("ring"));
        assertEquals("", activity.getIntent().getAction());
    }

    /**
     * The back key reaches the shown screen: the web view ends the app instead of going back in the navigation.
     */
    @Test
    public void backKeyReachesShownScreen() throws Exception {
        start("Tunnel Nord");
        tapDrawer("Production");
        tapDrawer("Advance rate");

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    /**
     * With enough space no warning comes; with little space the warning shows it, and switched off there it stays
     * off at the next start.
     */
    @Test
    public void storageWarningSwitchStopsChecking() throws Exception {
        String files = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();
        ShadowStatFs.registerStats(files, 100_000, 100_000, 100_000);
        start(null);
        assertNull(ShadowDialog.getLatestDialog());

        ShadowStatFs.registerStats(files, 100_000, 10_000, 10_000);
        restart(null);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("41.0 MB", ((TextView) warning.findViewById(R.id.text_dialog_warn_storage_space_val)).getText().toString());
        ((Switch) warning.findViewById(R.id.switch_dialog_check_storage)).setChecked(false);
        warning.findViewById(R.id.button_dialog_storage_ok).performClick();
        assertFalse(warning.isShowing());
        waitFor(() -> !common().optBoolean("checkStorageSpace", true));

        ShadowDialog.reset();
        restart(null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * The app logs into procon_mobile_log under the files folder and moves a full log file to ".bak".
     */
    @Test
    public void logFileUnderFilesFolder() throws Exception {
        start(null);
        File log = new File(activity.getFilesDir(), "procon_mobile_log/procon_mobile_log.log");
        assertTrue(Files.readString(log.toPath()).contains(" DEBUG in MainActivity: Starting Procon Mobile version 1.2.1"));

        try (RandomAccessFile file = new RandomAccessFile(log, "rw")) {
            file.setLength(50_000_001L);
        }
        restart(null);
        assertTrue(new File(log.getPath() + ".bak").length() > 50_000_000L);
        assertFalse(log.exists() && log.length() > 50_000_000L);
    }

    /**
     * Starts the app; with a project name, after a sync of anna's projects with that project as favourite.
     */
    private void start(String favourite) throws Exception {
        if (favourite != null) {
            syncServer("anna", "anna123");
            storeCommon("{\"favorite_project_id\":" + projectId(favourite) + "}");
        }
        startApp();
        activity = controller.get();
    }

    /**
     * Ends the app and starts it again in a new process, opened by the link when given.
     */
    private void restart(String link) throws Exception {
        controller.pause().stop().destroy();
        MainActivity.activeProject = null;
        if (link == null) {
            startApp();
        } else {
            controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
            ShadowLooper.idleMainLooper();
        }
        activity = controller.get();
    }

    private long projectId(String name) throws Exception {
        return inBackground(() -> {
            for (ProjectConfiguration project : database.getProjectDAO().getProjects()) {
                if (project.getProject().getName().equals(name)) {
                    return project.getProject().getId();
                }
            }
            throw new AssertionError(name);
        });
    }

    private void storeCommon(String json) throws Exception {
        inBackground(() -> {
            Configuration common = database.getConfigurationDAO().getConfiguration("COMMON");
            if (common == null) {
                database.getConfigurationDAO().addConfiguration(new Configuration("COMMON", json));
            } else {
                common.setConfiguration(json);
                database.getConfigurationDAO().updateConfiguration(common);
            }
            return null;
        });
    }

    private JSONObject common() throws Exception {
        return inBackground(() -> database.getConfigurationDAO().getConfiguration("COMMON").getConfigAsJson());
    }

    private void expireToken() throws Exception {
        inBackground(() -> {
            Configuration serverConfig = database.getConfigurationDAO().getConfiguration("server-1");
            serverConfig.setConfigAsJson(serverConfig.getConfigAsJson().put("access_token_date", 0L));
            database.getConfigurationDAO().updateConfiguration(serverConfig);
            return null;
        });
    }

    private String text(int id) {
        return activity.getString(id);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.text_toolbar_title)).getText().toString();
    }

    private String loadedUrl() {
        return shadowOf((WebView) currentFragment().getView().findViewById(R.id.webView_web_view)).getLastLoadedUrl();
    }

    /**
     * Runs the main looper past the floating button's animations; the button then shares that dashboard without the
     * token.
     */
    private void assertSharedAfterAnimations(String dashboardId) throws Exception {
        waitFor(() -> loadedUrl().contains("dashBoardId=" + dashboardId + "&auth="));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.getFloatingButton().getVisibility());
        activity.getFloatingButton().performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(url + "pages/dashboard?activeProject=Tunnel%20Nord&dashBoardId=" + dashboardId, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private void assertPage(String suffix) throws Exception {
        assertTrue(currentFragment() instanceof ProconPageViewFragment);
        waitFor(() -> loadedUrl() != null);
        assertTrue(loadedUrl().startsWith(url + suffix + "?activeProject=Tunnel+Nord&auth="));
    }

    private ExpandableListView drawer() {
        return activity.findViewById(R.id.navigationmenu);
    }

    private List<String> drawerItems() {
        ExpandableListAdapter adapter = drawer().getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            names.add(((NavMenuItem) adapter.getGroup(group)).getName());
        }
        return names;
    }

    /**
     * Taps the drawer entry of that name: a group, or a child of an open group.
     */
    private void tapDrawer(String name) {
        ExpandableListView list = drawer();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            if (name.equals(((NavMenuItem) adapter.getGroup(group)).getName())) {
                tap(list, ExpandableListView.getPackedPositionForGroup(group));
                return;
            }
            for (int child = 0; list.isGroupExpanded(group) && child < adapter.getChildrenCount(group); child++) {
                if (name.equals(((NavMenuItem) adapter.getChild(group, child)).getName())) {
                    tap(list, ExpandableListView.getPackedPositionForChild(group, child));
                    return;
                }
            }
        }
        throw new AssertionError(name + " not in the drawer");
    }

    private static void tap(ExpandableListView list, long packedPosition) {
        list.performItemClick(null, list.getFlatListPosition(packedPosition), 0);
        ShadowLooper.idleMainLooper();
    }
}
