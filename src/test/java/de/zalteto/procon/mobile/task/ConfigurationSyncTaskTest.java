/*
 * Runs ConfigurationSyncTask, its dialog and the server request tasks against the server at the
 * inherited url, and checks what they write to the database. setUp stores a server configuration
 * row "server-1", plus a SERVER row that lists it, and keeps the stored row in serverConfig. Most
 * tests first call login, which runs a complete ConfigurationSyncTask and returns the project
 * "Tunnel Nord". They then call a single load, upload or download method, or a task's
 * performDataRequest. projectConfiguration and serverConfiguration wrap serverConfig and a project
 * into the objects those tasks accept. The database and url fields, inBackground and waitFor come
 * from AppTestBase.
 */
package de.zalteto.procon.mobile.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import de.zalteto.procon.mobile.AppTestBase;
import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconNetworkCallback;
import de.zalteto.procon.mobile.io.RingDamageConfigurationImageHandler;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.Project;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.ProjectDashboard;
import de.zalteto.procon.mobile.room.entity.RingDamage;
import de.zalteto.procon.mobile.room.entity.RingDamageCode;
import de.zalteto.procon.mobile.room.entity.RingDamageProcessType;
import de.zalteto.procon.mobile.room.entity.Segment;
import de.zalteto.procon.mobile.room.entity.SegmentStatusChange;
import de.zalteto.procon.mobile.room.entity.SynchronizationItem;
import de.zalteto.procon.mobile.room.entity.SynchronizationItem.SyncItemDataSource;
import de.zalteto.procon.mobile.room.entity.SynchronizationItem.SyncItemDataType;
import de.zalteto.procon.mobile.room.entity.SynchronizationItem.SyncItemOperationType;
import de.zalteto.procon.mobile.ui.components.dialog.ConfigurationSyncDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Date;
import java.util.List;

/**
 * The server jobs of the task layer against the server stand-in.
 */
public class ConfigurationSyncTaskTest extends AppTestBase {

    /**
     * A bare Robolectric Activity, passed as both the activity and the context argument of the
     * tasks and dialogs.
     */
    private Activity activity;
    /**
     * The row read back after insertion. Login writes tokens into this same object, so later
     * helpers see them without reloading it.
     */
    private Configuration serverConfig;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Assigns the inherited database field, so the tasks and the assertions use the same
        // database instance.
        database = ProconMobileDatabase.getInstance(activity);
        // The configuration holds only id, url and username, with no tokens. The first sync
        // therefore has to log in with a password.
        String config = new JSONObject().put("id", "server-1").put("url", url).put("username", "anna").toString();
        serverConfig = inBackground(() -> {
            database.getConfigurationDAO().addConfiguration(new Configuration("server-1", config));
            // The SERVER row lists the ids of the server configuration rows; here the list holds
            // only "server-1".
            database.getConfigurationDAO().addConfiguration(new Configuration("SERVER", "{\"serverConfigs\":[\"server-1\"]}"));
            return database.getConfigurationDAO().getConfiguration("server-1");
        });
    }

    /**
     * Without tokens the dialog asks for the password, then logs in and stores the projects with
     * rights, dashboards, ring damage and segment tracking configuration.
     */
    @Test
    public void syncDialogLogsInAndDownloadsConfiguration() throws Exception {
        // No configuration is passed, so the dialog works from the stored rows.
        ConfigurationSyncDialog dialog = new ConfigurationSyncDialog(activity, activity, null);
        dialog.show();
        waitFor(() -> dialog.findViewById(R.id.config_sync_password_layout).getVisibility() == View.VISIBLE);
        ((EditText) dialog.findViewById(R.id.editText_config_sync_password)).setText("anna123");
        dialog.findViewById(R.id.button_config_sync_login).performClick();
        // Success is reported asynchronously, so the test polls for it before reading the
        // database.
        waitFor(dialog::isSuccess);

        // Projects are looked up by name together with the id of the server configuration they
        // came from.
        Project project = inBackground(() -> database.getProjectDAO().getProject("Tunnel Nord", serverConfig.getId()));
        assertTrue(project.isHasRingDamageDeleteRight());
        assertEquals("Europe/Berlin", project.getProjectTimeZone());
        Long id = project.getId();
        assertEquals(3, (int) inBackground(() -> database.getProjectDAO().getProjectDashboard(id).getDashboards().size()));
        assertEquals("dashboard_group_2", inBackground(() -> database.getDashboardDAO().getDashboard(201L, id).getGroupName()));
        assertEquals(3, (int) inBackground(() -> database.getRingDamageTypeDAO().getAllDamageTypes(id).size()));
        // The key stone image mapper is a JSON object that maps a position key to an image file
        // name; key "6" maps to rd_keystone_6.png.
        assertEquals("rd_keystone_6.png", inBackground(() -> database.getRingDamageConfigurationDAO().getRingDamageConfiguration(id, "Universal")
                .getKeyStonePosImageMapperAsJson().getString("6")));
        assertEquals(10, (int) inBackground(() -> database.getRingKeyStonePositionDAO().getRingKeyStonePositions(id).size()));
        assertEquals("status_version", inBackground(() -> database.getSegmentTrackingConfigurationDAO().getSegmentTrackingConfigurationForProject(id).getStatusVersionColumn()));
        assertNotNull(inBackground(() -> database.getProjectDAO().getProject("Metro Line 2", serverConfig.getId())));
        // The login wrote an access_token into the stored server-1 row.
        assertTrue(inBackground(() -> database.getConfigurationDAO().getConfiguration("server-1").getConfigAsJson().has("access_token")));
        // Created as an anonymous subclass with no overrides; it is used only to resolve a
        // background file path.
        RingDamageConfigurationImageHandler imageHandler = new RingDamageConfigurationImageHandler(activity, activity) {
        };
        // The images may not be stored yet when the dialog reports success, so the test polls
        // until the path of rd_keystone_12.png is not null.
        waitFor(() -> imageHandler.generateFilePathForBackgroundFile(serverConfig, project, "Universal", "rd_keystone_12.png") != null);
    }

    /** A single-server dialog that is told not to load the configuration only checks the login. */
    @Test
    public void syncDialogWithoutConfigLoadsNoProjects() throws Exception {
        inBackground(() -> {
            // Logs in with the password and the configuration flag off, so the server-1 row gets
            // tokens but no project is loaded.
            new ConfigurationSyncTask(activity, activity, serverConfig, "anna123", false, null).runTask();
            return null;
        });
        // The row is read again so that the dialog receives the tokens stored by the run above.
        ConfigurationSyncDialog dialog = new ConfigurationSyncDialog(activity, activity,
                inBackground(() -> database.getConfigurationDAO().getConfiguration("server-1")), false, false);
        dialog.show();
        waitFor(dialog::isSuccess);
        // Neither run loaded configuration, so the project is still missing.
        assertNull(inBackground(() -> database.getProjectDAO().getProject("Tunnel Nord", serverConfig.getId())));
    }

    /**
     * A server job with an expired access token gets a renewed one, which is also stored.
     */
    @Test
    public void serverJobRenewsExpiredToken() throws Exception {
        // Logs in without loading projects; only the tokens are needed here.
        inBackground(() -> login(false));
        JSONObject config = serverConfig.getConfigAsJson();
        // The token is read from serverConfig without reloading, which relies on login having
        // written it into this object.
        String expiredToken = config.getString("access_token");
        // Sets the token date 90,000,000 ms, that is 25 hours, before now; the test expects that
        // age to count as expired.
        serverConfig.setConfigAsJson(config.put("access_token_date", new Date().getTime() - 90000000L));
        // This project is never inserted into the database; the job only needs it to reach its
        // server configuration.
        ProjectConfiguration projectConfiguration = projectConfiguration(new Project("Tunnel Nord", "Europe/Berlin", true, true, true, true,
                serverConfig.getId(), true, true, true, true, true, true, true, true));
        // A one-element array, because the anonymous class cannot assign to a local variable.
        String[] usedToken = new String[1];
        new TaskRunner().executeAsync(new EmptyServerRequestTask(activity, projectConfiguration) {
            @Override
            public void performDataRequest(ServerConfiguration config, ConfigurationSyncTask configSyncTask) {
                // Records the token that the job was given after its preparation step, instead of
                // making a real request.
                usedToken[0] = config.getAccessToken();
            }
        });
        waitFor(() -> usedToken[0] != null);

        // A renewed token differs from the expired one.
        assertNotEquals(expiredToken, usedToken[0]);
        // The renewed token must also be stored in the server-1 row, not only passed to the job.
        assertEquals(usedToken[0], inBackground(() -> database.getConfigurationDAO().getConfiguration("server-1").getConfigAsJson().getString("access_token")));
    }

    /**
     * The ring list refresh replaces key stone positions and loads the server's damages and codes.
     */
    @Test
    public void ringListRefreshLoadsDamages() throws Exception {
        Project project = inBackground(() -> login(true));
        // Has no password, so this task works with the tokens that login stored.
        ConfigurationSyncTask syncTask = new ConfigurationSyncTask(activity, activity, serverConfig, null);
        inBackground(() -> {
            // Clears the positions so that the reload has to create them again.
            database.getRingKeyStonePositionDAO().deleteRingKeyStonePositionByProject(project.getId());
            return null;
        });

        // Both load methods return null here, which the test treats as success.
        assertNull(inBackground(() -> syncTask.loadRingKeystonePositions(projectConfiguration(project))));
        assertNull(inBackground(() -> syncTask.loadRingDamageData(projectConfiguration(project))));
        // Ten positions again, the same number as after the full sync.
        assertEquals(10, (int) inBackground(() -> database.getRingKeyStonePositionDAO().getRingKeyStonePositions(project.getId()).size()));
        List<RingDamage> damages = inBackground(() -> database.getRingDamageDAO().getExistingRingDamages(project.getId()));
        assertTrue(damages.size() > 0);
        assertNotNull(damages.get(0).getProconId());
        // The damage links, through its code row, to a code that carries a server id.
        assertNotNull(inBackground(() -> database.getRingDamageDAO().getRingDamage(damages.get(0).getId()).getCode().getCode().getProconId()));
    }

    /**
     * The manual segment sync sends the pending segment data and status change, then reloads the
     * segments, which now hold the sent data.
     */
    @Test
    public void manualSegmentSyncUploadsAndReloads() throws Exception {
        Project project = inBackground(() -> login(true));
        // Dates are stored in the active project's time zone.
        MainActivity.activeProject = new ProjectDashboard();
        MainActivity.activeProject.setProject(project);
        ConfigurationSyncTask syncTask = new ConfigurationSyncTask(activity, activity, serverConfig, null);
        // Loads the segments first so that segment S-0004 exists locally.
        assertNull(inBackground(() -> syncTask.loadSegmentData(projectConfiguration(project))));
        inBackground(() -> {
            Segment segment = database.getSegmentDAO().getSegmentBySegmentId("S-0004", project.getId());
            JSONArray values = new JSONArray(segment.getDataJsonText());
            // Segment data is a JSON array of name/value objects; status PRODUCED and
            // status_version 1 are appended.
            values.put(new JSONObject().put("name", "status").put("value", "PRODUCED"));
            values.put(new JSONObject().put("name", "status_version").put("value", 1));
            segment.setDataJsonText(values.toString());
            database.getSegmentDAO().updateSegment(segment);
            // The sync item names the changed column in its information JSON.
            addSyncItem(project, SyncItemDataSource.SEGMENT_TRACKING, segment.getId(), SyncItemOperationType.UPDATE, "{\"changed_columns\":[\"status\"]}");
            // The status change uses segment id "S-0004" and status PRODUCED, matching the segment
            // update above.
            long changeId = database.getSegmentStatusChangeDAO().addSegmentStatusChange(new SegmentStatusChange(project.getId(), new Date(), 1, "anna",
                    "S-0004", null, "PRODUCED", null, false));
            // The status change needs its own CREATE item, keyed by the new row id.
            addSyncItem(project, SyncItemDataSource.SEGMENT_STATUS_CHANGE, changeId, SyncItemOperationType.CREATE, null);
            return null;
        });

        // Status changes are uploaded before the segment tracking data.
        assertTrue(inBackground(() -> syncTask.uploadSegmentStatusChangeData(project)));
        assertTrue(inBackground(() -> syncTask.uploadSegmentTrackingData(project)));
        // Both uploads must consume their sync items, so none remain for the project.
        assertEquals(0, (int) inBackground(() -> database.getSynchronizationItemDAO().getSynchronizationItemCount(project.getId())));
        inBackground(() -> {
            // Deletes the local segments, so the following reload shows what the server now holds.
            database.getSegmentDAO().deleteSegmentsByProject(project.getId());
            return null;
        });
        assertNull(inBackground(() -> syncTask.loadSegmentData(projectConfiguration(project))));
        // PRODUCED can only come from the server, because the local rows were deleted before the
        // reload.
        assertTrue(inBackground(() -> database.getSegmentDAO().getSegmentBySegmentId("S-0004", project.getId()).getDataJsonText()).contains("PRODUCED"));
    }

    /**
     * When the network returns, a damage saved offline is sent and gets its server id.
     */
    @Test
    public void networkReturnUploadsPendingDamage() throws Exception {
        Project project = inBackground(() -> login(true));
        Long damageId = inBackground(() -> {
            // The code must exist before the damage, because the damage refers to its row id.
            database.getRingDamageCodeDAO().addRingDamageCode(new RingDamageCode(project.getId(), null, "Crack A1", null, "CR", "CRACK", "Universal", "A1", 1, 10, 10, 1.0));
            // Takes the id of the first existing code, which is the one just added.
            Long codeId = database.getRingDamageCodeDAO().getExistingRingDamageCode(project.getId()).get(0).getId();
            long id = database.getRingDamageDAO().addRingDamage(new RingDamage(null, project.getId(), null, 7, codeId, RingDamageProcessType.TBM_ADVANCE, 2, "offline",
                    "anna", null, false, null, null, null, false, null, null, null, 5, 5, 1.0, false));
            // The CREATE item is what the network callback is expected to send.
            addSyncItem(project, SyncItemDataSource.RING_DAMAGE, id, SyncItemOperationType.CREATE, null);
            return id;
        });

        // Simulates the network coming back; the network argument is null.
        new ProconNetworkCallback(activity).onAvailable(null);
        // The upload runs asynchronously, so the test polls until the project's sync queue is
        // empty.
        waitFor(() -> inBackground(() -> database.getSynchronizationItemDAO().getSynchronizationItemCount(project.getId())) == 0);

        // After the upload, the stored damage carries a server id.
        assertNotNull(inBackground(() -> database.getRingDamageDAO().getRingDamage(damageId).getDamage().getProconId()));
    }

    /**
     * Deleting a server's data leaves no row of its project.
     */
    @Test
    public void deleteProjectDataRemovesAllRows() throws Exception {
        Project project = inBackground(() -> login(true));
        ConfigurationSyncTask syncTask = new ConfigurationSyncTask(activity, activity, serverConfig, null);
        // Loads the segments so that S-0001 exists, which gives the segment assertion below
        // something to check.
        assertNull(inBackground(() -> syncTask.loadSegmentData(projectConfiguration(project))));

        inBackground(() -> {
            // Deletion works on the passed database and project.
            syncTask.deleteProjectData(project, database);
            return null;
        });

        Long id = project.getId();
        assertNull(inBackground(() -> database.getProjectDAO().getProject("Tunnel Nord", serverConfig.getId())));
        assertNull(inBackground(() -> database.getDashboardDAO().getDashboard(101L, id)));
        assertEquals(0, (int) inBackground(() -> database.getRingDamageTypeDAO().getAllDamageTypes(id).size()));
        assertEquals(0, (int) inBackground(() -> database.getRingDamageConfigurationDAO().getRingDamageConfigurationsForProject(id).size()));
        assertEquals(0, (int) inBackground(() -> database.getRingKeyStonePositionDAO().getRingKeyStonePositions(id).size()));
        assertNull(inBackground(() -> database.getSegmentTrackingConfigurationDAO().getSegmentTrackingConfigurationForProject(id)));
        assertNull(inBackground(() -> database.getSegmentDAO().getSegmentBySegmentId("S-0001", id)));
    }

    /**
     * A good status change download reports success and stores the server's changes.
     */
    @Test
    public void statusChangeDownloadReportsSuccess() throws Exception {
        Project project = inBackground(() -> login(true));
        MainActivity.activeProject = new ProjectDashboard();
        MainActivity.activeProject.setProject(project);
        // Empty hooks let the task run without UI; "S-0002" is the segment whose changes are
        // downloaded.
        SegmentStatusChangeDataDownloadTask task = new SegmentStatusChangeDataDownloadTask(activity, activity, projectConfiguration(project), "S-0002", true) {
            @Override
            public void onDialogInputFailed() {
            }

            @Override
            public void onInternetConnectionMissing() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onPrepare() {
            }
        };
        inBackground(() -> {
            // performDataRequest is called directly, with no sync task, so the task finishes
            // before the assertions run.
            task.performDataRequest(serverConfiguration(), null);
            return null;
        });

        assertTrue(task.isSuccess());
        // The server returns two status changes for S-0002.
        assertEquals(2, (int) inBackground(() -> database.getSegmentStatusChangeDAO().getSegmentStatusChangesForSegment("S-0002", project.getId()).size()));
    }

    /**
     * A segment sent with an older status version is refused (409) and the local row takes the
     * server's newer data from the answer.
     */
    @Test
    public void segmentUploadConflictAppliesServerData() throws Exception {
        Project project = inBackground(() -> login(true));
        ConfigurationSyncTask syncTask = new ConfigurationSyncTask(activity, activity, serverConfig, null);
        assertNull(inBackground(() -> syncTask.loadSegmentData(projectConfiguration(project))));
        // The row is read after the load, so it holds the server's current data.
        Segment segment = inBackground(() -> database.getSegmentDAO().getSegmentBySegmentId("S-0003", project.getId()));
        // Replaces the data in memory only, with status_version 2 and status INSPECTED; the
        // database row is not updated.
        segment.setDataJsonText(new JSONArray().put(new JSONObject().put("name", "status_version").put("value", 2))
                .put(new JSONObject().put("name", "status").put("value", "INSPECTED")).toString());
        SegmentDataUploadTask task = new SegmentDataUploadTask(activity, activity, projectConfiguration(project), segment, false) {
            @Override
            public void onDialogInputFailed() {
            }

            @Override
            public void onInternetConnectionMissing() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onPrepare() {
            }
        };
        inBackground(() -> {
            task.performDataRequest(serverConfiguration(), null);
            return null;
        });

        // The 409 answer sets the version error flag rather than failing the test.
        assertTrue(task.isVersionError());
        // DELIVERED comes from the server's answer and was written to the stored row.
        assertTrue(inBackground(() -> database.getSegmentDAO().getSegmentBySegmentId("S-0003", project.getId()).getDataJsonText()).contains("DELIVERED"));
    }

    /**
     * Logs in as anna, optionally downloading all projects; returns the project "Tunnel Nord".
     */
    private Project login(boolean loadDashboardConfig) {
        // With a password the task logs in; loadDashboardConfig decides whether projects and their
        // configuration are downloaded.
        ConfigurationSyncTask syncTask = new ConfigurationSyncTask(activity, activity, serverConfig, "anna123", loadDashboardConfig, null);
        // runTask runs on the calling thread, so the job is finished when it returns.
        syncTask.runTask();
        assertTrue(syncTask.isFinishedJob());
        assertNull(syncTask.getErrorMessage());
        // Returns null when loadDashboardConfig was false, because no project was stored.
        return database.getProjectDAO().getProject("Tunnel Nord", serverConfig.getId());
    }

    private void addSyncItem(Project project, SyncItemDataSource source, long objectId, SyncItemOperationType operation, String information) {
        // Every item added here uses data type DATA.
        database.getSynchronizationItemDAO().addSynchronizationItem(new SynchronizationItem(project.getId(), source, objectId, SyncItemDataType.DATA, operation, information));
    }

    private ServerConfiguration serverConfiguration() throws Exception {
        ServerConfiguration config = new ServerConfiguration();
        // Built from serverConfig's current JSON, so it includes the tokens written by login.
        config.setValuesFromJson(serverConfig.getConfigAsJson());
        return config;
    }

    /**
     * Pairs a project with serverConfig, which is the form the tasks accept.
     */
    private ProjectConfiguration projectConfiguration(Project project) {
        ProjectConfiguration projectConfiguration = new ProjectConfiguration();
        projectConfiguration.setProject(project);
        projectConfiguration.setConfiguration(serverConfig);
        return projectConfiguration;
    }

    /**
     * Gives every UI hook an empty body, so that a test only has to override performDataRequest.
     */
    private abstract static class EmptyServerRequestTask extends ServerRequestTask {
        EmptyServerRequestTask(Activity activity, ProjectConfiguration projectConfiguration) {
            super(activity, activity, projectConfiguration);
        }

        @Override
        public void onDialogInputFailed() {
        }

        @Override
        public void onInternetConnectionMissing() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onPrepare() {
        }
    }
}
