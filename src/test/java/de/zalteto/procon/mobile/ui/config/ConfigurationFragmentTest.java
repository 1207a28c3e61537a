/*
 * Drives MainActivity's configuration screen the way a user would: clicking buttons, filling in
 * fields, flipping switches and selecting spinner items. It then checks the stored configuration
 * rows and the views. The overridden startApp also asserts that ConfigurationFragment is shown.
 * restartApp clears the static MainActivity.activeProject first, so the next start picks its
 * project again. serverRows reads the SERVER row followed by each server configuration it lists,
 * and common reads the JSON of the COMMON row. Asynchronous results are awaited with waitFor, the
 * inherited url and database, and looper idling.
 */
package de.zalteto.procon.mobile.ui.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.AppTestBase;
import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconNetworkCallback;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.dao.ConfigurationDAO;
import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.Project;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.task.ConfigurationSyncTask;
import de.zalteto.procon.mobile.ui.components.dialog.ConfigurationSyncDialog;
import de.zalteto.procon.mobile.ui.segmenttracking.StUserFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The jobs of the configuration screen, from the app's start against the server stand-in.
 */
public class ConfigurationFragmentTest extends AppTestBase {

    /**
     * Replaced on every start or restart, so view lookups always go to the current activity.
     */
    private MainActivity activity;

    /**
     * A new user adds the server (URL without its trailing "/"), tries an empty password, logs in
     * and finds the project in the drawer and the stored favourite on the screen.
     */
    @Test
    public void addServerLogsInAndFillsDrawer() throws Exception {
        startApp();
        // The url ends with "/" and is passed here without it; the assertion below expects the
        // slash to be stored again.
        ConfigurationSyncDialog dialog = addServer(url.substring(0, url.length() - 1), "anna");

        // Clicking with no password only shows a toast.
        dialog.findViewById(R.id.button_config_sync_login).performClick();
        assertEquals(activity.getString(R.string.config_sync_empty_password), ShadowToast.getTextOfLatestToast());
        login(dialog, "anna123");

        // Index 1 is the first server listed in the SERVER row.
        assertEquals(url, new JSONObject(serverRows()[1].getConfiguration()).getString("url"));
        assertEquals(MainActivity.activeProject.getProject().getName(), ((TextView) activity.findViewById(R.id.textView_nav_header_project)).getText().toString());
        assertEquals(url, ((TextView) activity.findViewById(R.id.text_config_link_value_card)).getText().toString());
        // The spinner's selected item id equals favorite_project_id from the COMMON row.
        assertEquals(common().getLong("favorite_project_id"), ((Spinner) activity.findViewById(R.id.spinner_config_favorite_project)).getSelectedItemId());
    }

    /**
     * A wrong URL is kept as a server, but the login fails and no project arrives.
     */
    @Test
    public void addServerWithWrongUrlFailsLogin() throws Exception {
        startApp();
        ConfigurationSyncDialog dialog = addServer(url + "wrong", "anna");
        ((EditText) dialog.findViewById(R.id.editText_config_sync_password)).setText("anna123");
        dialog.findViewById(R.id.button_config_sync_login).performClick();
        // The login counts as failed once the wrong-password text is shown.
        waitFor(() -> dialog.findViewById(R.id.text_config_sync_wrong_pw).getVisibility() == View.VISIBLE);

        assertFalse(dialog.isSuccess());
        assertNull(MainActivity.activeProject);
        // The wrong URL is stored with a "/" appended, for example url + "wrong" is stored as url
        // + "wrong/".
        assertEquals(url + "wrong/", new JSONObject(serverRows()[1].getConfiguration()).getString("url"));
    }

    /**
     * With a logged-in server and no project yet, the user picks one project to synchronise, then
     * synchronises all servers.
     */
    @Test
    public void syncPickedProjectsThenAll() throws Exception {
        Configuration serverConfig = storeServer();
        inBackground(() -> {
            // Runs with no activity and the application as context, and with the configuration
            // flag off, so the server gets tokens but no projects.
            ConfigurationSyncTask syncTask = new ConfigurationSyncTask(null, RuntimeEnvironment.getApplication(), serverConfig, "anna123", false, null);
            syncTask.runTask();
            return syncTask.isFinishedJob();
        });
        // Starts the app only after the login, so the screen finds a logged-in server with no
        // project.
        startApp();

        activity.findViewById(R.id.button_config_sync_projects).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking the list item marks that project; its position is found by matching the label
        // prefix.
        choice.getListView().performItemClick(null, projectPosition(choice, "Tunnel Nord"), 0);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the sync dialog that the choice opens and for its success.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfigurationSyncDialog && ((ConfigurationSyncDialog) ShadowDialog.getLatestDialog()).isSuccess());
        // Lets the work posted after success update the views.
        ShadowLooper.idleMainLooper();

        assertNotNull(project("Tunnel Nord", serverConfig));
        // Only the chosen project was synchronised.
        assertNull(project("Metro Line 2", serverConfig));
        assertEquals("Tunnel Nord", MainActivity.activeProject.getProject().getName());
        // The last sync text no longer shows the "never" wording.
        assertFalse(((TextView) activity.findViewById(R.id.text_config_last_sync)).getText().toString().contains(activity.getString(R.string.config_last_sync_never)));

        // Synchronising all servers also brings in the project that was not chosen.
        activity.findViewById(R.id.button_config_sync_all).performClick();
        waitFor(() -> ((ConfigurationSyncDialog) ShadowDialog.getLatestDialog()).isSuccess());
        assertNotNull(project("Metro Line 2", serverConfig));
    }

    /**
     * The chosen favourite project is the one the app opens with.
     */
    @Test
    public void favouriteProjectOpensAtStart() throws Exception {
        addServerAndLogin();
        // Chooses whichever of the two projects is not active, so the restart must change the
        // project.
        String other = MainActivity.activeProject.getProject().getName().equals("Tunnel Nord") ? "Metro Line 2" : "Tunnel Nord";
        Spinner favourite = activity.findViewById(R.id.spinner_config_favorite_project);
        for (int i = 0; i < favourite.getCount(); i++) {
            if (((ProjectConfiguration) favourite.getItemAtPosition(i)).getProject().getName().equals(other)) {
                // Uses select so that the spinner's listener stores the favourite.
                select(favourite, i);
            }
        }

        restartApp();
        assertEquals(other, MainActivity.activeProject.getProject().getName());
    }

    /**
     * Choosing German stores the language and the recreated app speaks German.
     */
    @Test
    public void languageRecreatesActivity() throws Exception {
        startApp();
        // Position 0 of the language spinner is German, as the stored "de" shows.
        select(activity.findViewById(R.id.spinner_config_language), 0);

        assertEquals("de", common().getString("language"));
        restartApp();
        // The restarted activity's locale and strings are German.
        assertEquals("de", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Server hinzufügen", ((TextView) activity.findViewById(R.id.button_config_add)).getText().toString());
    }

    /**
     * With automatic upload off, a returning network starts no synchronisation (which would drop
     * the server list's stale entry); switched on again, it does.
     */
    @Test
    public void autoSyncSwitchControlsNetworkSync() throws Exception {
        storeServer();
        inBackground(() -> {
            ConfigurationDAO dao = ProconMobileDatabase.getInstance(RuntimeEnvironment.getApplication()).getConfigurationDAO();
            Configuration holder = dao.getConfiguration("SERVER");
            // Adds the id "gone" to the SERVER list; no configuration row exists for it.
            holder.setConfigAsJson(holder.getConfigAsJson().put("serverConfigs", holder.getConfigAsJson().getJSONArray("serverConfigs").put("gone")));
            dao.updateConfiguration(holder);
            return null;
        });
        startApp();
        ProconNetworkCallback callback = new ProconNetworkCallback(activity);

        ((Switch) activity.findViewById(R.id.switch_config_auto_sync)).setChecked(false);
        callback.onAvailable(null);
        // No event can be awaited here, so the test idles for about 1 second (100 rounds of 10 ms)
        // before checking that nothing ran.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(serverRows()[0].getConfiguration().contains("gone"));

        ((Switch) activity.findViewById(R.id.switch_config_auto_sync)).setChecked(true);
        callback.onAvailable(null);
        // Once switched on, the network return starts a sync, which removes the "gone" entry.
        waitFor(() -> !serverRows()[0].getConfiguration().contains("gone"));
    }

    /**
     * On a segment-tracking device the app opens with the segment-tracking users.
     */
    @Test
    public void segmentTrackingDeviceOpensUsers() throws Exception {
        addServerAndLogin();
        ((Switch) activity.findViewById(R.id.switch_config_segment_tracking_device)).setChecked(true);

        restartApp();
        // After the restart, the segment-tracking users screen opens instead of the configuration
        // screen.
        assertTrue(currentFragment() instanceof StUserFragment);
    }

    /**
     * With automatic deletion on, opening segment tracking removes the project's old images.
     */
    @Test
    public void autoDeleteImagesRemovesOldImages() throws Exception {
        Configuration serverConfig = addServerAndLogin();
        ((Switch) activity.findViewById(R.id.switch_config_auto_delete_images)).setChecked(true);
        // the project with segment tracking, chosen in the toolbar menu
        activity.onOptionsItemSelected(new RoboMenuItem(project("Tunnel Nord", serverConfig).getId().intValue()));
        File image = image(serverConfig, "Tunnel Nord");
        // Back-dates the image by 2 × 86,400,000 ms, that is two days.
        image.setLastModified(System.currentTimeMillis() - 2 * 86400000L);

        // Opening segment tracking starts the deletion, which the test awaits.
        activity.changeFragment(R.id.nav_st_user, null);
        waitFor(() -> !image.exists());
    }

    /**
     * With the storage check off, a start with little free space shows no warning.
     */
    @Test
    public void storageCheckSwitchSilencesWarning() throws Exception {
        startApp();
        // The first start shows the storage dialog, which contains its own check switch.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.switch_dialog_check_storage));
        ((Switch) activity.findViewById(R.id.switch_config_check_storage)).setChecked(false);

        // Resets the recorded dialogs, so a null latest dialog after the restart means no warning
        // was shown.
        ShadowDialog.reset();
        restartApp();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Resetting a server drops its tokens and asks for the password, which logs in again.
     */
    @Test
    public void resetServerAsksForPassword() throws Exception {
        addServerAndLogin();
        activity.findViewById(R.id.button_config_reset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the reset shows the sync dialog again so that the user can log in.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfigurationSyncDialog && ShadowDialog.getLatestDialog().isShowing());

        // The reset removed the stored access token.
        assertFalse(serverRows()[1].getConfigAsJson().has("access_token"));
        login((ConfigurationSyncDialog) ShadowDialog.getLatestDialog(), "anna123");
        assertTrue(serverRows()[1].getConfigAsJson().has("access_token"));
    }

    /**
     * Deleting the server removes it, its projects, the favourite (back to the last active
     * project) and the active project; the server added again brings them back.
     */
    @Test
    public void deleteServerRemovesItsProjects() throws Exception {
        Configuration serverConfig = addServerAndLogin();
        // The login stored a favourite project id greater than 0.
        assertTrue(common().getLong("favorite_project_id") > 0);
        activity.findViewById(R.id.button_config_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion is asynchronous; the emptied server list marks its end.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerView_config_servers)).getAdapter().getItemCount() == 0);

        assertEquals(0, serverRows()[0].getConfigAsJson().getJSONArray("serverConfigs").length());
        assertNull(project("Tunnel Nord", serverConfig));
        // The favourite falls back to the constant that stands for the last active project.
        assertEquals(ConfigurationFragment.LAST_ACTIVE_PROJECT_ID.longValue(), common().getLong("favorite_project_id"));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView_config_servers)).getAdapter().getItemCount());
        assertNull(MainActivity.activeProject);
        assertEquals("", ((TextView) activity.findViewById(R.id.textView_nav_header_project)).getText().toString());

        // Adding the same server again and logging in restores the active project and its header.
        login(addServer(url, "anna"), "anna123");
        assertEquals(MainActivity.activeProject.getProject().getName(), ((TextView) activity.findViewById(R.id.textView_nav_header_project)).getText().toString());
    }

    /**
     * The clean-up opens from here and lists the images of the project chosen in its spinner,
     * here one of a second server, not those of the active project's server.
     */
    @Test
    public void cleanUpListsImagesOfChosenProject() throws Exception {
        Configuration first = addServerAndLogin();
        // A second server at the same url with a different user becomes serverRows()[2].
        login(addServer(url, "ben"), "ben123");
        Configuration second = serverRows()[2];
        // The active project still belongs to the first server.
        assertEquals(first.getId(), MainActivity.activeProject.getProject().getConfigId());
        // Only the second server's project gets an image, so a list of one image proves that the
        // spinner choice is used.
        image(second, "Tunnel Nord");

        activity.findViewById(R.id.button_config_clean_images).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(currentFragment() instanceof ConfigurationCleanFragment);
        Spinner projects = activity.findViewById(R.id.spinner_config_clean_project);
        for (int i = 0; i < projects.getCount(); i++) {
            if (((ProjectConfiguration) projects.getItemAtPosition(i)).getConfiguration().getId().equals(second.getId())) {
                select(projects, i);
            }
        }
        // Exactly one image, the one created for the second server.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerView_config_clean_images)).getAdapter().getItemCount() == 1);
    }

    @Override
    protected MainActivity startApp() throws Exception {
        activity = super.startApp();
        // Every start through this method must land on the configuration screen.
        assertTrue(currentFragment() instanceof ConfigurationFragment);
        return activity;
    }

    private void restartApp() throws Exception {
        // The static active project would otherwise survive into the new activity.
        MainActivity.activeProject = null;
        activity = super.startApp();
    }

    private Configuration addServerAndLogin() throws Exception {
        startApp();
        login(addServer(url, "anna"), "anna123");
        // Returns the first listed server, the one just added.
        return serverRows()[1];
    }

    /**
     * Stores the stand-in as the only server, as the add-server form does.
     */
    private Configuration storeServer() throws Exception {
        return inBackground(() -> {
            ConfigurationDAO dao = ProconMobileDatabase.getInstance(RuntimeEnvironment.getApplication()).getConfigurationDAO();
            // Uses the same JSON that ServerConfiguration produces, plus the id, with no tokens.
            dao.addConfiguration(new Configuration("server-1", new ServerConfiguration(url, "anna").convertToJson().put("id", "server-1").toString()));
            dao.addConfiguration(new Configuration("SERVER", "{\"serverConfigs\":[\"server-1\"]}"));
            return dao.getConfiguration("server-1");
        });
    }

    private Project project(String name, Configuration serverConfig) throws Exception {
        return inBackground(() -> database.getProjectDAO().getProject(name, serverConfig.getId()));
    }

    private JSONObject common() throws Exception {
        return inBackground(() -> database.getConfigurationDAO().getConfiguration("COMMON").getConfigAsJson());
    }

    /**
     * An image file of the project's segment S-0001, stored as the segment tracking screens do.
     */
    private File image(Configuration serverConfig, String projectName) throws Exception {
        // The path is files dir, Segment_Tracking_Files, the server id, the project name and the
        // segment S-0001.
        File folder = new File(activity.getFilesDir(), "Segment_Tracking_Files/" + serverConfig.getId() + "/" + projectName + "/S-0001");
        // mkdirs returns false if the folder already exists, so the helper works once per server
        // and project in a test.
        assertTrue(folder.mkdirs());
        File image = new File(folder, "old.jpg");
        // Three bytes are enough to make the file exist.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        return image;
    }

    private static int projectPosition(AlertDialog dialog, String name) {
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            // Labels are matched by prefix, because a label may carry more than the project name.
            if (dialog.getListView().getItemAtPosition(i).toString().startsWith(name)) {
                return i;
            }
        }
        // Fails the test if no label starts with the name.
        throw new AssertionError(name + " not offered");
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Calls the listener directly with the adapter's item id, then idles the looper so that
        // work it posts runs.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, spinner.getAdapter().getItemId(position));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Fills in the add-server form and returns the password dialog it opens.
     */
    private ConfigurationSyncDialog addServer(String serverUrl, String username) {
        ((EditText) activity.findViewById(R.id.editText_config_url)).setText(serverUrl);
        ((EditText) activity.findViewById(R.id.editText_config_username)).setText(username);
        // The add button opens the sync dialog; idling lets it show before it is read.
        activity.findViewById(R.id.button_config_add).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfigurationSyncDialog);
        return (ConfigurationSyncDialog) dialog;
    }

    private void login(ConfigurationSyncDialog dialog, String password) throws Exception {
        ((EditText) dialog.findViewById(R.id.editText_config_sync_password)).setText(password);
        dialog.findViewById(R.id.button_config_sync_login).performClick();
        // The dialog closes after the login, whether or not it succeeded, so success is asserted
        // separately.
        waitFor(() -> !dialog.isShowing());
        assertTrue(dialog.isSuccess());
        // Lets the views update after the dialog closes.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The SERVER row, then the server configurations it lists, in order.
     */
    private Configuration[] serverRows() throws Exception {
        return inBackground(() -> {
            Configuration holder = database.getConfigurationDAO().getConfiguration("SERVER");
            JSONArray ids = holder.getConfigAsJson().getJSONArray("serverConfigs");
            // One slot for the SERVER row plus one for each listed id, in list order.
            Configuration[] rows = new Configuration[ids.length() + 1];
            rows[0] = holder;
            for (int i = 0; i < ids.length(); i++) {
                rows[i + 1] = database.getConfigurationDAO().getConfiguration(ids.getString(i));
            }
            return rows;
        });
    }
}
